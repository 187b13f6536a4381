package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Runs the block on the main thread and returns its result. */
suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

/** Runs the block on the IO threads and returns its result. */
suspend fun <T> withIo(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

/** The latest job of each tag, per lifecycle. */
private val taggedJobs = ConcurrentHashMap<Lifecycle, ConcurrentHashMap<String, Job>>()

/**
 * Starts the block off the main thread in the owner's lifecycle scope (cancelled when the owner
 * is destroyed). A tag cancels the job that was started under the same tag before.
 */
fun LifecycleOwner.launch(tag: String = "", block: suspend CoroutineScope.() -> Unit): Job {
    val owner = lifecycle
    val job = owner.coroutineScope.launch(Dispatchers.IO, block = block)
    if (tag.isNotEmpty()) {
        var previous: Job? = null
        taggedJobs.compute(owner) { _, jobs ->
            (jobs ?: ConcurrentHashMap()).also { previous = it.put(tag, job) }
        }
        previous?.cancel()
        job.invokeOnCompletion {
            taggedJobs.computeIfPresent(owner) { _, jobs ->
                jobs.remove(tag, job)
                if (jobs.isEmpty()) null else jobs
            }
        }
    }
    return job
}
