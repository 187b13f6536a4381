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
val KEY_AUDIO_ID = "audio_id"
val KEY_COMMENT_ID = "comment_id"
val KEY_SHOW_COMMENT = "key_show_comment"

/** A duration in milliseconds as mm:ss, e.g. 125000 gives "02:05"; null gives "00:00". */
fun Long?.toTime(): String {
    if (this == null) {
        return "00:00"
    }
    val minutes = this / 60000
    val seconds = this / 1000 % 60
    return (if (minutes >= 10) "$minutes" else "0$minutes") + ":" + (if (seconds >= 10) "$seconds" else "0$seconds")
}

/** The screen's calls in function form. */
@JvmName("timeOf")
fun toTime(time: String?, unit: TimeUnit = TimeUnit.MILLISECONDS): String = time.toTime(unit)

@JvmName("timeOf")
fun toTime(time: Long?): String = time.toTime()
