/*
 * Reports a failed like request by showing the throwable's extracted message as a toast, without
 * logging it.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import io.reactivex.functions.Consumer
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

object LikeErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ToastUtil.showMessage(e.message())
    }
}
