package com.renmelio.books.fastread.doudou.module.book.fragment

import a.a.d.d_2

import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.event.BookCommentPraiseEvent
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

import org.greenrobot.eventbus.c_2

/**
 * Handles a successful praise request by showing a toast, then posting an event for the praised
 * comment.
 */
class BookCommentPraiseConsumer(private val bean: BookCommentBean) : d_2<BaseResult<Any>> {
    override fun accept(data: BaseResult<Any>) {
        data.data()
        ToastUtil.showMessage("点赞成功")
        c_2.a().d(BookCommentPraiseEvent(bean))
    }
}
