/*
 * Maps an error to a display message and code; only InvalidDataException supplies its own, and
 * null or any other error gets the default text and code -1.
 */
@file:JvmName("InvalidDataExceptionKt")

package com.renmelio.common.fastread.doudou.common.net.exception

@JvmOverloads
fun message(e: Throwable?, def: String = "网络不给力，请检查网络设置"): String {
    return if (e is InvalidDataException) {
        e.message ?: def
    } else {
        def
    }
}

/** The same as message(e, def), called on the error. */
@JvmName("messageOf")
fun Throwable?.message(def: String = "网络不给力，请检查网络设置"): String = message(this, def)

/**
 * An InvalidDataException whose own code is -1 also counts as a network error.
 */
fun isNetErr(e: Throwable?): Boolean = getCode(e) == -1

fun getCode(e: Throwable?): Int {
    return if (e is InvalidDataException) {
        e.code
    } else {
        -1
    }
}
