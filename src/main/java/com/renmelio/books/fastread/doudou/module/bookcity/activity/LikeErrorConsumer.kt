/*
 * Reports a failed like request to the user as a toast.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import io.reactivex.functions.Consumer
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

object LikeErrorConsumer : Consumer<Throwable> {

    override fun accept(result: Throwable) {
        // Passes a fixed fallback string to the message extension for the toast text.
        ToastUtil.showMessage(result.message("网络不给力"))
    }

}
