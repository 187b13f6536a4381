/*
 * Lets the user drag the chapter seek bar to pick a chapter. A drag is accepted only once the
 * chapter list is loaded; otherwise a toast explains why. While dragging, a panel that replaces
 * the tab row shows the chosen chapter's title and position. On release the bar is hidden and the
 * page loader jumps to that chapter.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.BookUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ktutils.VisibleSetUtilKt.visibleSet

import me.drakeet.support.toast.ToastCompat

class ChapterSeekBarListener(private val layout: BookReadBottomLayout) : SeekBar.OnSeekBarChangeListener {
    /**
     * True only during a drag that began with chapters loaded; it gates both the preview updates
     * and the jump on release.
     */
    private var mStartProgress: Boolean = false

    /**
     * Built lazily once and reused, so each message is set into the same toast.
     */
    val toast by lazy {
        ToastCompat.makeText(layout.context, "", Toast.LENGTH_SHORT)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        LogUtils.logi("start progress:$progress max:${seekBar.max}")
        if (!mStartProgress) {
            return
        }
        val chapterCount = layout.pageLoader?.invoke()?.chapterCount ?: return
        // Progress is read as 1-based and clamped to a valid index, e.g. 0 or 1 gives index 0, and
        // 12 with 10 chapters gives 9.
        val chapterPos = Math.min(Math.max(progress - 1, 0), chapterCount - 1)
        val chapterBean = layout.bookChapterList?.invoke()?.getOrNull(chapterPos) ?: return
        layout.findViewById<TextView>(R.id.chapter_progress_name).text = chapterBean.title
        // The shown position uses the same clamp, kept within 1 to chapterCount.
        layout.findViewById<TextView>(R.id.chapter_progress_txt).text = BookUtils.getReadProgress(Math.min(Math.max(progress, 1), chapterCount).toString(), chapterCount.toString())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        val chapterList = layout.bookChapterList?.invoke()
        if (chapterList == null || chapterList.isEmpty()) {
            var s = "正在加载章节数据，请稍后。"
            layout.pageLoader?.invoke()?.let { pageLoader ->
                // page status 8: the book is offline
                if (pageLoader.pageStatus == 8) {
                    s = "书籍已下线"
                }
            }
            toast.setText(s)
            toast.show()
            mStartProgress = false
            return
        }
        visibleSet(layout.findViewById<ConstraintLayout>(R.id.tab_layout)).visible(layout.findViewById<LinearLayout>(R.id.chapter_progress_container)).apply()
        mStartProgress = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (mStartProgress) {
            mStartProgress = false
            layout.hideReadBar?.invoke(true)
            visibleSet(layout.findViewById<ConstraintLayout>(R.id.tab_layout)).gone(layout.findViewById<LinearLayout>(R.id.chapter_progress_container)).apply()
            layout.uploadSkipChapter?.invoke()
            // The raw progress is passed without clamping, with 1 used when no bar is given.
            layout.pageLoader?.invoke()?.skipToChapter(seekBar?.progress ?: 1, true)
        }
    }
}
