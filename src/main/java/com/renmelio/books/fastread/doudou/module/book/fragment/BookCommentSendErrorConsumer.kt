package com.renmelio.books.fastread.doudou.module.book.fragment

import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import io.reactivex.functions.Consumer

/** A reply that failed: the input stays open with its text. */
class BookCommentSendErrorConsumer(private val listener: BookCommentSendListener) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        listener.fragment.dismissLoading()
        ToastUtil.showMessage(e.message("网络不给力"))
    }
}
