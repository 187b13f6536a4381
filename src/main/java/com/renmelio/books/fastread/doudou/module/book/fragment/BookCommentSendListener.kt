/*
 * Sends a reply to a book comment when the input's send button is clicked. It logs an ad-platform
 * click event, shows the fragment's loading state, builds request parameters from the bean, and
 * posts them through BookService using the fragment's async transformer. The success consumer
 * receives this listener and the input, and the error consumer receives this listener. The
 * analytics report runs right after subscribing, so it fires before any response arrives.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import android.annotation.SuppressLint

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.retrofit.requestparams.AddBookCommentParams
import com.renmelio.books.fastread.doudou.module.book.utils.MobclickStaticsUtilKt.mobclickReportBookComment
import com.renmelio.books.fastread.doudou.module.bookcity.view.BookCommentInput
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper

class BookCommentSendListener(internal val fragment: BookCommentFragment) : BookCommentInput.SendClickListener {
    @SuppressLint("CheckResult")
    override fun onClick(input: BookCommentInput, bean: BookCommentBean, comment: String) {

        AdPresenter.touTiaoEvent(
            "comment_send",
            "where",
            "shuping_detail",
            "act",
            "click"
        )
        fragment.showLoading("")
        val sendCommentParams =
            AddBookCommentParams(bean.book_id, "2", comment)
        // Links the new comment to the clicked comment by copying that comment's id into
        // parent_id.
        sendCommentParams.parent_id = bean.id
        RetrofitHelper.getInstance().createService(BookService::class.java).addBookComment(sendCommentParams)
            .compose(fragment.asyncRequest())
            .subscribe(BookCommentSendSuccessConsumer(this, input), BookCommentSendErrorConsumer(this))
        mobclickReportBookComment(bean.book_id,
            "UM_Key_Chapter",
            bean.content_id)
    }
}
