package com.renmelio.books.fastread.doudou.module.book.utils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * D's read-aloud state as the reader's timers see it (ReadTime, ReadTimeReport,
 * RestAwhileDialogUtil): whether the text is being voiced, and listeners told of each status change.
 */
class SpeechWrapper {
    var statusListener: CopyOnWriteArrayList<(SpeechWrapper, Int) -> Unit> = CopyOnWriteArrayList()

    var currentStatus: Int = STATUS_IDLE
        set(value) {
            field = value
            statusListener.forEach { it(this, value) }
        }

    /** Paused or being set up also counts as listening; only idle does not. */
    fun isListening(): Boolean = currentStatus != STATUS_IDLE

    companion object {
        const val STATUS_IDLE = 0
    }
}
