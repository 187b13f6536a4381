/*
 * Holds process-wide helpers around BookData: a tagged launch that keeps at most one running job
 * per tag in each scope, a factory that replaces the current BookData, and a check for net books.
 * The job maps and the current-instance reference are shared by all callers.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.data

import android.content.Intent
import com.renmelio.books.fastread.doudou.module.reader.data.NetBookData
import com.renmelio.books.fastread.doudou.module.reader.data.TxtBookData
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseActivity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private val singleCoroutineMap = ConcurrentHashMap<CoroutineScope, ConcurrentHashMap<String, Job>>()

/**
 * 启动协程，tag 不为空时取消同 key 的上一个任务
 */
fun BookData.launch(
    tag: String,
    block: suspend CoroutineScope.(BookData) -> Unit
) {
    val boundBlock: suspend CoroutineScope.() -> Unit = { block(this@launch) }
    // An empty tag launches plainly, with no cancelling and no bookkeeping.
    if (tag.isEmpty()) {
        launch(block = boundBlock)
    } else {
        // The map is created once per scope. The hook removes it when the scope's Job completes,
        // and putIfAbsent keeps whichever map another thread stored first.
        val cancelMap = singleCoroutineMap[this] ?: run {
            coroutineContext[Job]?.invokeOnCompletion {
                singleCoroutineMap.remove(this)
            }
            ConcurrentHashMap<String, Job>().let {
                singleCoroutineMap.putIfAbsent(this, it) ?: it
            }
        }
        synchronized(cancelMap) {
            val job = launch(block = boundBlock)
            // Launching twice with tag "load" cancels the first job when the second is put.
            // remove(tag, job) clears the entry only while it still holds this job, so a cancelled
            // older job cannot remove the newer one.
            cancelMap.put(tag, job)?.cancel()
            job.invokeOnCompletion {
                cancelMap.remove(tag, job)
            }
        }
    }
}

private val bookDataRef = AtomicReference<BookData>()

fun createBookData(bookReaderActivity: BaseActivity, intent: Intent): BookData {
    // Destroys the previously created BookData before the new one replaces it.
    bookDataRef.get()?.destroy()
    val type = intent.getStringExtra("book_type")
    // A missing or any other book_type yields NetBookData.
    val result = if (type == "txt") TxtBookData(bookReaderActivity) else NetBookData(bookReaderActivity)
    result.parseIntent(intent)
    bookDataRef.lazySet(result)
    return result
}

fun BookData?.isOurBook() = this?.bookType == "net"
