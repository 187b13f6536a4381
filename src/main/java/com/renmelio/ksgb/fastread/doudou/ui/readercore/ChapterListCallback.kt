/*
 * Bridges the callback-based chapter list request into a coroutine by resuming the given
 * continuation with the list or with an error.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ChapterListCallback(
    val continuation: CancellableContinuation<List<SimpleChapterBean?>>
) : INetCommCallback<List<SimpleChapterBean?>> {

    override fun onResponse(bean: List<SimpleChapterBean?>?) {
        // A null response resumes with an empty list, so callers never receive null.
        continuation.resume(bean ?: listOf())
    }

    override fun onError(code: Int, errDesc: String?) {
        // A null description becomes an empty message.
        continuation.resumeWithException(InvalidDataException(code, errDesc ?: ""))
    }
}
