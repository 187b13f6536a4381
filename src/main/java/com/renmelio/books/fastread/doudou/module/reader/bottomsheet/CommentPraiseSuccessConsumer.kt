/*
 * Handles a successful comment praise. It checks the result, tells the user, and broadcasts the
 * praised comment over the default EventBus.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import io.reactivex.functions.Consumer
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.event.BookCommentPraiseEvent
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import org.greenrobot.eventbus.EventBus

internal class CommentPraiseSuccessConsumer(private val bean: BookCommentBean) : Consumer<BaseResult<Any>> {
  override fun accept(result: BaseResult<Any>) {
    // validates the result; the data itself is not used
    result.data()
    // The toast and the event come after data(), so they run only if that call returns normally.
    ToastUtil.showMessage("点赞成功")
    // The event carries the same bean this consumer was built with, not anything taken from the
    // result.
    EventBus.getDefault().post(BookCommentPraiseEvent(bean))
  }
}
