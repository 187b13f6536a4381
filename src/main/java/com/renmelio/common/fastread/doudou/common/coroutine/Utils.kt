/*
 * Turns RxJava Observable and callback APIs into suspend functions. suspendObservableUntilResult
 * waits for the first item, turns errors and empty completion into exceptions, and disposes the
 * subscription on cancellation. The other helpers build on it to unwrap BaseResult or read a
 * ResponseBody as text.
 */
package com.renmelio.common.fastread.doudou.common.coroutine

import com.google.gson.reflect.TypeToken
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import io.reactivex.Observable
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
<pre>
@Description : 携程相关协助类
</pre>
 */


suspend fun <T> suspendObservableUntilResult(observable: Observable<T>): T {
    return suspendCancellableCoroutine { cont ->
        val dispose = observable.firstElement().subscribe({
            try {
                cont.resume(it)
            } catch (e: Throwable) {
                cont.resumeWithException(e)
            }
        }, {
            cont.resumeWithException(it)
        }, {
            // An Observable that completes with no item fails with InvalidDataException code
            // -11282.
            val e = InvalidDataException(-11282, "没有数据")
            cont.resumeWithException(e)
        })
        // Cancelling the caller disposes the subscription, so the upstream stops.
        cont.invokeOnCancellation {
            // 取消订阅
            dispose.dispose()
        }
    }
}

/**
 * Waits for the first BaseResult and returns what its data() yields.
 */
suspend fun <T> Observable<BaseResult<T>>.suspendUntilResult(): T =
    suspendObservableUntilResult(this).data()

suspend fun Observable<ResponseBody>.suspendResponseBodyUntilResult(): String {
    val body = suspendObservableUntilResult(this)

    return suspendCoroutine { cont ->
        try {
            // string() reads the whole body into memory. An I/O failure is rethrown to the caller.
            cont.resume(body.string())
        } catch (e: Throwable) {
            cont.resumeWithException(e)
        }
    }
}

/**
 * 这里的T，一定要传对
 */
suspend inline fun <reified T> Observable<ResponseBody>.suspendResponseBodyUntilResultType() =
    MMKVDefaultManager.gson.fromJson<T>(
        suspendResponseBodyUntilResult(),
        object : TypeToken<T>() {}.type
    )


/**
 * The function must call exactly one callback, once. A second resume throws IllegalStateException,
 * and with no call the caller never resumes.
 */
suspend fun <T> suspendUntilResult(function: (INetCommCallback<T>) -> Unit): T =
    suspendCoroutine { cont ->
        function.invoke(object : INetCommCallback<T> {
            override fun onResponse(result: T) {
                cont.resume(result)
            }

            override fun onError(code: Int, message: String?) {
                // The error code and message are wrapped in InvalidDataException.
                cont.resumeWithException(InvalidDataException(code, message))
            }
        })
    }
