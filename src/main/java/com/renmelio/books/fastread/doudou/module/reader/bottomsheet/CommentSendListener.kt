/*
 * Sends a reply to an existing comment when the send button of a Pop input is clicked. It builds
 * the request from the comment attached to the Pop data and from the fragment's current content
 * and paragraph. CommentSendSuccessConsumer and CommentSendErrorConsumer handle the result. Both
 * reach the fragment back through this listener.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import android.annotation.SuppressLint
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.AddBookCommentParams
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt.mobclickReportBookComment
import com.renmelio.books.fastread.doudou.module.reader.view.Pop
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.util.untilDestroy

class CommentSendListener internal constructor(internal val fragment: BookReaderCommentDialogFragment) : Pop.SendClickListener<BookCommentBean> {
  /**
   * The Disposable returned by subscribe is discarded, which is the lint check suppressed here.
   */
  @SuppressLint("CheckResult")
  override fun onClick(input: Pop<BookCommentBean>, data: Pop.Data<BookCommentBean>, comment: String) {
    // The click event is logged before the null check. It is therefore recorded even when no
    // comment is attached.
    AdPresenter.touTiaoEvent("comment_send", "where", "duanpingfc", "act", "click")
    // Without an attached comment there is no reply target, so the click is dropped with no
    // feedback.
    val ext = data.ext ?: return
    AddBookCommentParams(
        ext.book_id,
        ext.comment_type,
        comment,
        fragment.content_id,
        ext.id,
        fragment.paragraph,
        fragment.paragraph_index
    ).let {
      // The replied-to comment's id is also stored as parent_id on the params after construction.
      it.parent_id = ext.id
      RetrofitHelper.getInstance()
          .createService(BookService::class.java)
          .addBookComment(it)
          .compose(untilDestroy(fragment))
          .subscribe(CommentSendSuccessConsumer(this, input), CommentSendErrorConsumer(this))
      // This report runs right after subscribing, before the request finishes. It is therefore
      // sent whether or not the comment succeeds.
      mobclickReportBookComment(ext.book_id, "UM_Key_Chapter", ext.content_id)
    }
  }
}
