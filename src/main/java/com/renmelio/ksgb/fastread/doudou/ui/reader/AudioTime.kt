package com.renmelio.ksgb.fastread.doudou.ui.reader

import java.util.Locale
import java.util.concurrent.TimeUnit

/** A play time as the player shows it: "mm:ss", or "h:mm:ss" from an hour on; null reads as 0. */
fun toTime(time: Number?, unit: TimeUnit = TimeUnit.MILLISECONDS): String {
    val seconds = unit.toSeconds(time?.toLong() ?: 0L)
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
}

@JvmName("numberToTime") fun Number?.toTime(unit: TimeUnit = TimeUnit.MILLISECONDS): String = toTime(this, unit)
