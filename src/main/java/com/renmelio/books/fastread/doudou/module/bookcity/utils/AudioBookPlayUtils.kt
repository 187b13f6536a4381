package com.renmelio.books.fastread.doudou.module.bookcity.utils

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/** Remembers the activity that hosts the mini audio player, without keeping it alive. */
object AudioBookPlayUtils {
    private var activityRef: WeakReference<FragmentActivity>? = null

    fun setActivity(activity: FragmentActivity) {
        activityRef = WeakReference(activity)
    }
}
