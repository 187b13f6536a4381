/*
 * Handles a successful reply. It clears and closes the input, shows a toast, ends the loading, has
 * the fragment reload its whole list, and finally posts a BookCommentEvent carrying the returned
 * bean to other subscribers.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.event.BookCommentEvent
import com.renmelio.books.fastread.doudou.module.bookcity.view.BookCommentInput
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/** A reply sent from the book comment page: the input closes, the list reloads, others hear of it. */
class BookCommentSendSuccessConsumer(
    private val listener: BookCommentSendListener,
    private val input: BookCommentInput
) : Consumer<BaseResult<BookCommentBean>> {
    override fun accept(result: BaseResult<BookCommentBean>) {
        val bean = result.data()
        input.cleanInputText()
        input.dismiss()
        ToastUtil.showMessage("评论发布成功")
        listener.fragment.dismissLoading()
        // The list is rebuilt by a fresh request rather than by inserting the returned bean, so
        // the new reply appears in the server's order.
        listener.fragment.initData()
        // Posted last, after the local list has started reloading. The bean is the one taken from
        // the result before the input closed.
        EventBus.getDefault().post(BookCommentEvent(false, false, bean))
    }
}
