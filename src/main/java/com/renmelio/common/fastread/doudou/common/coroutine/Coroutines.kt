package com.renmelio.common.fastread.doudou.common.coroutine

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Runs the block on the main thread and returns its result. */
suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

/** Starts the block off the main thread in the owner's lifecycle scope (cancelled when the owner is destroyed). */
fun LifecycleOwner.launch(block: suspend CoroutineScope.() -> Unit): Job =
    lifecycle.coroutineScope.launch(Dispatchers.IO, block = block)
