/*
 * Turns RxJava Observables and callback-style requests into suspend functions.
 * suspendObservableUntilResult waits for the first element, and the next three functions build on
 * it to unwrap HttpResult.source, read a ResponseBody as a String, or parse that String with Gson.
 * The callback variant fails with InvalidDataException when onError fires.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ktutils

import com.google.gson.reflect.TypeToken
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.ksgb.fastread.commonlib.network.HttpResult
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody

suspend fun <T> Observable<T>.suspendObservableUntilResult(): T {
    return suspendCancellableCoroutine {
        val contin = it
        // firstElement yields at most one item; a stream that completes empty ends in
        // InvalidDataException with code -11282.
        val subscribe = this.firstElement().subscribe({
            try {
                contin.resume(it)
            } catch (e: Throwable) {
                contin.resumeWithException(e)
            }
        }, {
            contin.resumeWithException(it)
        }, {
            contin.resumeWithException(InvalidDataException(-11282, "没有数据"))
        })
        // Cancelling the coroutine disposes the subscription, so the Rx chain is released.
        contin.invokeOnCancellation {
            subscribe.dispose()
        }
    }


}

suspend fun <T> Observable<HttpResult<T>>.suspendUntilResult(): T? {
    val observableUntilResult = this.suspendObservableUntilResult()
    return observableUntilResult.source
}


suspend fun Observable<ResponseBody>.suspendResponseBodyUntilResult(): String {
    return this.suspendObservableUntilResult().string()
}

suspend inline fun <reified T> Observable<ResponseBody>.suspendResponseBodyUntilResultType(): T {
    // The reified TypeToken keeps generic arguments, so a type such as List<Foo> parses correctly.
    return SettingManager.gson.fromJson(this.suspendResponseBodyUntilResult(), object :
        TypeToken<T>() {}.type)
}

/**
 * 将回调式请求转换为挂起函数,onError时抛出[InvalidDataException]
 */
suspend fun <T> suspendUntilResult(block: (INetCommCallback<T>) -> Unit): T {
    // Not cancellable: the coroutine waits until block calls onResponse or onError.
    return suspendCoroutine { continuation ->
        block(object : INetCommCallback<T> {
            override fun onResponse(data: T) {
                continuation.resume(data)
            }

            override fun onError(code: Int, errDesc: String?) {
                continuation.resumeWithException(InvalidDataException(code, errDesc))
            }
        })
    }
}
