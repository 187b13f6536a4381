/*
 * For an activity that is closing, reads three private InputMethodManager fields by reflection.
 * Each field that holds a view whose context is that activity is set to null. Fields holding other
 * activities' views, null or non-View values are left alone.
 */
package com.renmelio.common.fastread.doudou.common.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Clears the input method manager's references to a closing activity's views, which would keep it alive. */
object CleanLeakUtils {
    fun fixInputMethodManagerLeak(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        for (name in arrayOf("mCurRootView", "mServedView", "mNextServedView")) {
            // A field that is missing or blocked on the running Android release throws here, and
            // the empty catch moves on to the next name.
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                val view = field.get(imm) as? View ?: continue
                // Compares by identity, so a view whose context only wraps the activity is not
                // cleared.
                if (view.context === activity) {
                    field.set(imm, null)
                }
            } catch (e: Throwable) {
            }
        }
    }
}
