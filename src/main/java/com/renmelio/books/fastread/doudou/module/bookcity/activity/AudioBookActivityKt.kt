package com.renmelio.books.fastread.doudou.module.bookcity.activity

import java.util.concurrent.TimeUnit

const val KEY_BOOK_ID = "book_id"

const val KEY_AUDIO_COMMENT_ID = "comment_id"

/**
 * Null or non-numeric input yields "00:00"; "90" with SECONDS becomes 90000 ms before formatting.
 */
fun String?.toTime(unit: TimeUnit = TimeUnit.MILLISECONDS): String {
    var time:String = "00:00"
    try {
        time = unit.toMillis(this!!.toLong()).toTime()
    } catch (e: Exception) {
        // missing or unparsable input keeps the default
    }
    return time
}
