/*
 * Handles a successful comment send. It reads the created comment from the result, clears and
 * closes the input popup, and stops the fragment's loading state. It then calls initData on the
 * fragment and posts a BookCommentEvent carrying the new comment.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import io.reactivex.functions.Consumer
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.event.BookCommentEvent
import com.renmelio.books.fastread.doudou.module.reader.view.Pop
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import org.greenrobot.eventbus.EventBus

internal class CommentSendSuccessConsumer(
    private val listener: CommentSendListener,
    private val input: Pop<BookCommentBean>
) : Consumer<BaseResult<BookCommentBean>> {

  override fun accept(result: BaseResult<BookCommentBean>) {
    // data() is read first. If it throws, the input keeps its text and stays open.
    val bean = result.data()
    input.cleanInputText()
    input.dismiss()
    ToastUtil.showMessage("评论发布成功")
    listener.fragment.dismissLoading()
    // initData runs after the loading state is cleared.
    listener.fragment.initData()
    // The event's two flags are true and false, with the new comment as its bean.
    BookCommentEvent(
        true,
        false,
        bean
    ).let {
      EventBus.getDefault().post(it)
    }
  }
}
