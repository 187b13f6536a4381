/*
 * Attaches a main-thread LifecycleCoroutineScope backed by a SupervisorJob to a Lifecycle.
 * coroutineScope caches one scope per Lifecycle in a shared map, while newCoroutineScope builds a
 * fresh, uncached one on every call.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.coroutine

import androidx.lifecycle.Lifecycle
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Concurrent map, since the coroutineScope getter may be read from several threads.
 */
internal val concurrentHashMap = ConcurrentHashMap<Lifecycle, LifecycleCoroutineScope>()

/**
 * jetpack lifecycle可以得到[Lifecycle]
 * 将[Lifecycle]与[LifecycleCoroutineScope]关联
 * 防止懒加载LifecycleCoroutineScope浪费资源
 * @see LifecycleCoroutineScope
 * @see [CoroutineScope]
 */
val Lifecycle.coroutineScope: LifecycleCoroutineScope
    get() {
        // Fast path: return the stored scope without building anything.
        val get = concurrentHashMap[this]
        if (get != null) {
            return get
        }
        // If two threads race here, getOrPut on a ConcurrentMap may build two scopes but stores
        // only the first and returns it to both.
        return concurrentHashMap.getOrPut(this) {
            LifecycleCoroutineScope(this, SupervisorJob() + Dispatchers.Main).register()
        }
    }

/**
 * 在Dispatchers.Main下开启[LifecycleCoroutineScope]
 */
val Lifecycle.newCoroutineScope: LifecycleCoroutineScope
    get() = LifecycleCoroutineScope(this, SupervisorJob() + Dispatchers.Main).register()
