/*
 * Binds a coroutine context to a Lifecycle. register adds the scope as an observer on the main
 * thread and hooks job completion. After that, a DESTROYED state cancels the context, and each
 * exit path clears the shared cache.
 */
package com.renmelio.common.fastread.doudou.common.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
<pre>
@Description : 带生命周的携程作用域
</pre>
 */
class LifecycleCoroutineScope(val lifecycle: Lifecycle,override val coroutineContext: CoroutineContext) : LifecycleObserver,
    CoroutineScope {

    init {
        // If the lifecycle is already destroyed, the context is cancelled at once, so coroutines
        // launched in the scope are cancelled straight away.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            coroutineContext.cancel()
            concurrentHashMap.remove(lifecycle,this)
        }
    }
    fun register() :LifecycleCoroutineScope{
        // Observers must be added on the main thread. Every state except DESTROYED is at least
        // INITIALIZED, so the else branch handles a lifecycle destroyed before this runs.
        this.launch(Dispatchers.Main){
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                //在主线程中注册
                lifecycle.addObserver(this@LifecycleCoroutineScope)
            }else{
                this@LifecycleCoroutineScope.coroutineContext.cancel()
                concurrentHashMap.remove(lifecycle,this@LifecycleCoroutineScope)
            }
        }
        // Here `this` is the scope, and the two-argument remove only deletes the entry if it still
        // maps to this scope.
        coroutineContext[Job]?.invokeOnCompletion {
            // 作业结束时从缓存中移除本作用域
            concurrentHashMap.remove(lifecycle, this)
        }
        return this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onStateChanged() {
        // Runs on every event, but only DESTROYED passes, since no state is lower.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
            // Removes the key whichever scope it maps to.
            concurrentHashMap.remove(lifecycle)
        }
    }
}
