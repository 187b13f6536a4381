package com.renmelio.ksgb.fastread.doudou.ui.reader

import androidx.fragment.app.FragmentActivity
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo
import java.lang.ref.WeakReference

/** The activity that hosts the mini player (held weakly) and the listened book's chapters with their lock states. */
object AudioBookPlayUtils {
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var chapterList: List<AudioBookInfo.Chapter> = emptyList()

    fun setActivity(activity: FragmentActivity) {
        activityRef = WeakReference(activity)
    }

    fun setChapterList(list: List<AudioBookInfo.Chapter>) {
        chapterList = list.toList()
    }
}
