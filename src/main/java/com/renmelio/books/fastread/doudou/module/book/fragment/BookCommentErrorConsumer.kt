/*
 * A stateless singleton that shows a toast for every error it receives, using the imported message
 * extension with a fixed default text.
 */
package com.renmelio.books.fastread.doudou.module.book.fragment

import io.reactivex.functions.Consumer

import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

object BookCommentErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        ToastUtil.showMessage(it.message("网络不给力"))
    }
}
