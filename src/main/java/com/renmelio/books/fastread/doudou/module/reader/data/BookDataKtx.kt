/*
 * Creates the reader's BookData from an Intent and lets a BookData scope launch coroutines,
 * optionally at most one per key. Keyed launches share singleCoroutineMap, which holds one
 * key-to-Job map for each scope.
 */
package com.renmelio.books.fastread.doudou.module.reader.data

import android.content.Intent
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun BookData.launch(
    singleCoroutineKey: String,
    block: suspend CoroutineScope.(book: BookData) -> Unit
) {
    val blockFunc: suspend CoroutineScope.() -> Unit = { block(this@launch) }
    // An empty key means no deduplication: the block just runs as a plain child coroutine.
    if (singleCoroutineKey.isEmpty()) {
        launch(block = blockFunc)
    } else {
        // one job map per scope, dropped once the scope's job completes
        val map = singleCoroutineMap.getOrPut(this) {
            this.coroutineContext[Job]?.invokeOnCompletion {
                singleCoroutineMap.remove(this)
            }
            ConcurrentHashMap<String, Job>()
        }
        synchronized(map) {
            val newJob = launch(block = blockFunc)
            // Within the lock, launching under key "a" cancels whatever job "a" held before, so
            // one keyed job per key stays mapped.
            map.put(singleCoroutineKey, newJob)?.cancel()
            newJob.invokeOnCompletion {
                // The two-argument remove clears the entry only if it still points to this job, so
                // a finished old job can't evict its replacement.
                map.remove(singleCoroutineKey, newJob)
            }
        }
    }
}

fun createBookData(bookReaderActivity: BaseActivity, intent: Intent): BookData {
    // The previous instance is destroyed before the new one replaces it in bookDataRef.
    bookDataRef.get()?.destroy()
    val bookType = intent.getStringExtra("book_type")
    val bookData = when (bookType) {
        "txt" -> {
            TxtBookData(bookReaderActivity)
        }
        else -> {
            NetBookData(bookReaderActivity)
        }
    }
    bookData.parseIntent(intent)
    bookDataRef.lazySet(bookData)
    return bookData
}

val BookData?.isOurBook: Boolean
    get() = this?.bookType == "net"

private val bookDataRef = AtomicReference<BookData>()

private val singleCoroutineMap = ConcurrentHashMap<CoroutineScope, ConcurrentHashMap<String, Job>>()
