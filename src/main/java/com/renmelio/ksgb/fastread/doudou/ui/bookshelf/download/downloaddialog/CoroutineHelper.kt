/*
 * Runs a loader on a two-thread background pool and hands its result to a callback on the main
 * thread. The load is cancelled when its lifecycle owner is destroyed. Pass the Deferred from load
 * to then: the load is lazy and starts only when then awaits it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.downloaddialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext

/**
 * 协程工具类
 */
class CoroutineHelper {

    companion object {
        /**
         * Every load body runs on one of these two threads named "bg".
         */
        val background = newFixedThreadPoolContext(2, "bg")
        val ui = Dispatchers.Main

        fun <T> load(owner: LifecycleOwner, loader: () -> T): Deferred<T> {
            // LAZY means nothing runs until the Deferred is awaited or started.
            val deferred = GlobalScope.async(background, CoroutineStart.LAZY) {
                loader()
            }
            owner.lifecycle.addObserver(CoroutineLifecycleListener(deferred))
            return deferred
        }

        fun <T> then(deferred: Deferred<T>, block: (T) -> Unit): Job = GlobalScope.launch(ui) {
            // If the lifecycle observer has cancelled the Deferred, await throws and block is
            // never called.
            block(deferred.await())
        }
    }

    class CoroutineLifecycleListener(val deferred: Deferred<*>) : LifecycleObserver {
        @Suppress("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun cancelCoroutine() {
            if (!deferred.isCancelled) {
                deferred.cancel()
            }
        }
    }
}
