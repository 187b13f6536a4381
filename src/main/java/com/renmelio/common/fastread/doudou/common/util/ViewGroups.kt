package com.renmelio.common.fastread.doudou.common.util

import android.view.View
import android.view.ViewGroup

/** Runs action on each child of the group with its index, front to back as they were added. */
inline fun foreach(group: ViewGroup, action: (View, Int) -> Unit) {
    for (i in 0 until group.childCount) {
        action(group.getChildAt(i), i)
    }
}
