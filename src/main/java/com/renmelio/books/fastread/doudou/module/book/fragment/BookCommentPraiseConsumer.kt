/*
 * Handles a successful praise response for one comment. It reads the result data, shows a
 * confirmation toast, then posts a praise event carrying the constructor's bean on the default
 * EventBus.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import io.reactivex.functions.Consumer

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.event.BookCommentPraiseEvent
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

import org.greenrobot.eventbus.EventBus

class BookCommentPraiseConsumer(private val bean: BookCommentBean) : Consumer<BaseResult<Any>> {
    override fun accept(data: BaseResult<Any>) {
        data.data()
        ToastUtil.showMessage("点赞成功")
        EventBus.getDefault().post(BookCommentPraiseEvent(bean))
    }
}
