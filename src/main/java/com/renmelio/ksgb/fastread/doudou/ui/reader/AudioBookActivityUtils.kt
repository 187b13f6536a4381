/*
 * Formats durations as zero-padded "mm:ss" text, returning "00:00" for null or unparsable input,
 * and holds two intent key constants.
 */
@file:JvmName("AudioBookActivityKt")

package com.renmelio.ksgb.fastread.doudou.ui.reader

import java.util.concurrent.TimeUnit

fun String?.toTime(unit: TimeUnit = TimeUnit.MILLISECONDS): String = try {
    unit.toMillis(this?.toLong() ?: throw NullPointerException()).toTime()
} catch (e: Exception) {
    "00:00"
}

fun Long?.toTime(): String {
    if (this == null) return "00:00"
    // Minutes are not capped at 60; for example, 3,725,000 ms gives 62 minutes and 5 seconds, so
    // "62:05".
    val minuteValue = (this / (60 * 1000)).let {
        if (it >= 10) it.toString() else "0" + it
    }
    val secondValue = (this / 1000 % 60).let {
        if (it >= 10) it.toString() else "0" + it
    }
    return "$minuteValue:$secondValue"
}

const val KEY_BOOK_ID = "book_id"
const val KEY_AUDIO_COMMENT_ID = "comment_id"
