/*
 * Wraps android.util.Log at the debug, error, info, warning and verbose levels behind static
 * helpers that Kotlin and Java can both call. Each level has a full tag-and-message method, plus
 * message-only forms that pass DEFAULT_TAG to it. The full method first asks isPrintLog, which
 * combines the isEnable switch with non-empty tag and message checks. It then picks the Log
 * overload with or without a throwable.
 */
package com.renmelio.ksgb.fastread.commonlib.utils

import android.text.TextUtils
import android.util.Log

/**
 * @Description 日志
 */
class LogUtils{
    companion object{
        /**
         * The setter is private, so this is read-only outside the companion; every message-only
         * overload logs under this tag.
         */
        var DEFAULT_TAG:String = "[DOUDOU]"
            private set

        /**
         * Both tag and message must be non-empty, so a call such as logd("A", "") or logd(null,
         * "x") is dropped silently and never reaches Log.
         */
        private fun isPrintLog(tag: String?, msg: String?): Boolean {
            return (isEnable()
                            && !TextUtils.isEmpty(tag)
                            && !TextUtils.isEmpty(msg))
        }

        /**
         * JvmOverloads gives Java callers both a two-argument and a three-argument form; the
         * message-only overloads lack it, so Java sees only their declared signatures.
         */
        @JvmStatic
        @JvmOverloads
        fun logd(tag: String?, msg: String?, throwable: Throwable? = null) {
            if (!isPrintLog(tag, msg)) {
                return
            }

            when {
                throwable != null -> {
                    Log.d(tag, msg, throwable)
                }
                // Past the guard, msg is non-empty, so this branch runs whenever throwable is
                // null.
                msg != null -> {
                    Log.d(tag, msg)
                }
            }
        }

        @JvmStatic
        fun logd(msg: String?,throwable: Throwable? = null) {
            // Passes DEFAULT_TAG to the full method, so the emptiness check there then depends
            // only on msg.
            logd(DEFAULT_TAG, msg, throwable)
        }

        @JvmStatic
        fun logd(msg: String?) {
            logd(DEFAULT_TAG, msg)
        }

        @JvmStatic
        @JvmOverloads
        fun loge(tag: String?, msg: String?, throwable:Throwable? = null) {
            // Uses the same guard and throwable branching as logd, but writes through Log.e.
            if (!isPrintLog(tag, msg)) {
                return
            }

            when {
                throwable != null -> {
                    Log.e(tag, msg, throwable)
                }
                msg != null -> {
                    Log.e(tag, msg)
                }
            }
        }

        @JvmStatic
        fun loge(msg: String?, throwable: Throwable? = null) {
            loge(DEFAULT_TAG, msg, throwable)
        }

        @JvmStatic
        fun loge(msg: String?) {
            loge(DEFAULT_TAG, msg)
        }

        @JvmStatic
        @JvmOverloads
        fun logi(tag: String?, msg: String?, throwable: Throwable? = null) {
            if (!isPrintLog(tag, msg)) {
                return
            }

            when {
                throwable != null -> {
                    Log.i(tag, msg, throwable)
                }
                msg != null -> {
                    Log.i(tag, msg)
                }
            }
        }

        @JvmStatic
        fun logi(msg: String?, throwable: Throwable? = null) {
            logi(DEFAULT_TAG, msg, throwable)
        }

        @JvmStatic
        fun logi(msg: String?) {
            logi(DEFAULT_TAG, msg)
        }

        @JvmStatic
        @JvmOverloads
        fun logw(tag: String?, msg: String?, throwable: Throwable? = null) {
            if (!isPrintLog(tag, msg)) {
                return
            }

            when {
                throwable != null -> {
                    Log.w(tag, msg, throwable)
                }
                msg != null -> {
                    Log.w(tag, msg)
                }
            }
        }

        @JvmStatic
        fun logw(msg: String?, throwable: Throwable? = null) {
            logw(DEFAULT_TAG, msg, throwable)
        }

        @JvmStatic
        fun logw(msg: String?) {
            logw(DEFAULT_TAG, msg)
        }

        @JvmStatic
        @JvmOverloads
        fun logv(tag: String?, msg: String?, throwable: Throwable? = null) {
            if (!isPrintLog(tag, msg)) {
                return
            }

            when {
                throwable != null -> {
                    Log.v(tag, msg, throwable)
                }
                msg != null -> {
                    Log.v(tag, msg)
                }
            }
        }

        @JvmStatic
        fun logv(msg: String?, throwable: Throwable? = null) {
            logv(DEFAULT_TAG, msg, throwable)
        }

        @JvmStatic
        fun logv(msg: String?) {
            logv(DEFAULT_TAG, msg)
        }

        /**
         * Always returns true, so logging is gated only by the emptiness checks in isPrintLog.
         */
        @JvmStatic
        fun isEnable():Boolean{
            return true
        }

        // Does nothing; only the message argument is required to be non-null
        @Suppress("UNUSED_PARAMETER")
        fun logd(s: String, i: Int) {
        }
    }
}
