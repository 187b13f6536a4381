/*
 * Logs a failed chapter-info request with its throwable and shows the error's message() text as a
 * toast, for use as an RxJava error consumer.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import sjj.alog.Log

internal object PlayEventErrorHandler : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.let {
            Log.e("章节信息获取失败，$it", it)
            ToastUtil.showMessage(it.message())
        }
    }
}
