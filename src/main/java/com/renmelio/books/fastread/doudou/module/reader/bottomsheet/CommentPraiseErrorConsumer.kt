/*
 * Reports a failed comment praise by showing a toast built from the throwable.
 */
package com.renmelio.books.fastread.doudou.module.reader.bottomsheet

import io.reactivex.functions.Consumer
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

internal object CommentPraiseErrorConsumer : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    // A fixed fallback text is passed to the message helper alongside the error.
    ToastUtil.showMessage(e.message("网络不给力"))
  }
}
