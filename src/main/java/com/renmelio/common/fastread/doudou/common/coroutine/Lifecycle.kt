/*
 * Gives each Lifecycle a main-thread coroutine scope with a SupervisorJob. The shared map caches
 * one scope per lifecycle, and the scope removes its own entry when it ends or the lifecycle is
 * destroyed.
 */
package com.renmelio.common.fastread.doudou.common.coroutine

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.ConcurrentHashMap

/**
<pre>
@Description : 生命周期相关
</pre>
 */
internal val concurrentHashMap =
    ConcurrentHashMap<Lifecycle, LifecycleCoroutineScope>()

val Lifecycle.coroutineScope: LifecycleCoroutineScope
    get() {
        // A hit returns at once. A miss builds and registers a scope inside getOrPut, so later
        // reads get the stored scope.
        return concurrentHashMap[this]
            ?: concurrentHashMap.run {
                getOrPut(this@coroutineScope) { LifecycleCoroutineScope(
                    this@coroutineScope,
                    SupervisorJob() + Dispatchers.Main
                ).register() }
            }
    }

/**
 * Builds a new scope on every access and never puts it in the map.
 */
val Lifecycle.newCoroutineScope: LifecycleCoroutineScope
    get() {
        return LifecycleCoroutineScope(
            this@newCoroutineScope,
            SupervisorJob() + Dispatchers.Main
        ).register()
    }
