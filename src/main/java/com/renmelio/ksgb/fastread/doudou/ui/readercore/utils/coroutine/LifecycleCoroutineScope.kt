/*
 * Ties a coroutine scope to an Android Lifecycle, so the scope's context is cancelled once the
 * lifecycle reaches DESTROYED, and the scope's entry in concurrentHashMap is removed when it ends.
 * register must be called to add the observer and the completion hook.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class LifecycleCoroutineScope(val lifecycle: Lifecycle, override val coroutineContext: CoroutineContext) : LifecycleObserver,
        CoroutineScope {
    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {//如果已经被销毁了 那么就直接取消 继续执行的话也不会有效果的
            coroutineContext.cancel()
            concurrentHashMap.remove(lifecycle, this)
        }
    }

    /**
     * 注册监听
     */
    fun register(): LifecycleCoroutineScope {
        // Adds the observer from the main dispatcher; if the scope is already cancelled, this
        // block never runs.
        launch(Dispatchers.Main) {
            if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                lifecycle.addObserver(this@LifecycleCoroutineScope)
            } else {
                this@LifecycleCoroutineScope.coroutineContext.cancel()
                concurrentHashMap.remove(lifecycle, this@LifecycleCoroutineScope)
            }
        }
        // Removes the map entry however the Job ends; a context without a Job gets no such
        // cleanup.
        coroutineContext[Job]?.invokeOnCompletion {
            concurrentHashMap.remove(lifecycle, this)
        }
        return this
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onStateChanged() {
        // DESTROYED is the lowest state, so this only matches on destruction.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {//如果生命周期被销毁了 那么就直接取消 继续执行的话也不会有效果的
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
            concurrentHashMap.remove(lifecycle)
        }
    }


}
