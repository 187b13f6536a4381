/*
 * Handles a failed comment send by clearing the loading state and showing an error toast.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import io.reactivex.functions.Consumer
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

internal class CommentSendErrorConsumer(private val listener: CommentSendListener) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    // The fragment is reached through the listener, so the error path acts on the same fragment
    // that sent the comment.
    listener.fragment.dismissLoading()
    ToastUtil.showMessage(e.message("网络不给力"))
  }
}
