/*
 * Success handler for comment deletion. It hides loading, shows a success toast, and has the
 * dialog reload its comments through initData(). It then posts a BookCommentEvent carrying the
 * deleted comment on the default EventBus, so other subscribers can react.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import io.reactivex.functions.Consumer
import com.renmelio.books.fastread.doudou.module.book.bean.BookCommentBean
import com.renmelio.books.fastread.doudou.module.book.event.BookCommentEvent
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * 移除评论成功的 consumer
 */
class DeleteCommentSuccessConsumer(
        private val fragment: BookReaderCommentDialogFragment,
        private val bookCommentBean: BookCommentBean
) : Consumer<BaseResult<Any>> {
    override fun accept(result: BaseResult<Any>) {
        result.data()
        fragment.dismissLoading()
        ToastUtil.showMessage("评论删除成功")
        fragment.initData()
        EventBus.getDefault().post(BookCommentEvent(true, true, bookCommentBean))
    }
}
