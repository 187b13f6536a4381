/*
 * Previews and performs chapter jumps from the reader's bottom seek bar. When a drag starts, it
 * checks that a chapter list exists; if not, it shows a toast and ignores the drag. If the list
 * exists, it shows the chapter progress panel. While dragging, the progress value is mapped to a
 * chapter, whose title and position are shown. On release, the listener hides the read bar and the
 * panel, then asks the page loader to skip to that chapter. mStartProgress keeps the progress and
 * stop callbacks inert unless the start succeeded.
 */
package com.renmelio.books.fastread.doudou.module.reader.view

import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.renmelio.books.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.utils.BookUtils
import com.renmelio.common.fastread.doudou.common.util.VisibleSetUtilKt.visibleSet
import me.drakeet.support.toast.ToastCompat
import sjj.alog.Log

class ChapterSeekListener(val layout: BookReadBottomLayout) : SeekBar.OnSeekBarChangeListener {
    // Set only when dragging started with chapter data available
    private var mStartProgress = false

    /**
     * One instance is created on first use and reused for every message.
     */
    val toast: ToastCompat by lazy { ToastCompat.makeText(layout.context, "", Toast.LENGTH_SHORT) }


    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        Log.i("start progress:$progress max:${seekBar.max}")
        if (!mStartProgress) {
            return
        }
        val pageLoader = layout.pageLoader?.invoke() ?: return
        val max = pageLoader.chapterCount
        // Progress is treated as 1-based and clamped to a valid index, e.g. with 20 chapters
        // progress 0 gives 0 and 25 gives 19; with 0 chapters it gives -1, so getOrNull returns
        // null and nothing updates.
        val pro = Math.min(Math.max(progress - 1, 0), max - 1)
        val chapterList = layout.bookChapterList?.invoke() ?: return
        val chapterBean = chapterList.getOrNull(pro) ?: return
        val chapterName = layout.findViewById<TextView>(R.id.chapter_progress_name)
        chapterName.text = chapterBean.title
        val chapterProgress = layout.findViewById<TextView>(R.id.chapter_progress_txt)
        // The shown position is clamped to 1..max, so progress 0 displays as 1.
        chapterProgress.text =
                BookUtils.getReadProgress(
                        Math.min(Math.max(progress, 1), max).toString(),
                        max.toString()
                )
    }

    override fun onStartTrackingTouch(bar: SeekBar?) {
        val chapterList = layout.bookChapterList?.invoke()
        if (chapterList.isNullOrEmpty()) {
            var toastText = "正在加载章节数据，请稍后。"
            // Page status 8: the book has been taken offline
            if (layout.pageLoader?.invoke()?.pageStatus == 8) {
                toastText = "书籍已下线"
            }
            toast.setText(toastText)
            toast.show()
            mStartProgress = false
            return
        }
        visibleSet(layout.findViewById<ConstraintLayout>(R.id.tab_layout))
                .visible(layout.findViewById<LinearLayout>(R.id.chapter_progress_container))
                .apply()
        mStartProgress = true
    }

    override fun onStopTrackingTouch(bar: SeekBar?) {
        if (mStartProgress) {
            mStartProgress = false
            layout.hideReadBar?.invoke(true)
            visibleSet(layout.findViewById<ConstraintLayout>(R.id.tab_layout))
                    .gone(layout.findViewById<LinearLayout>(R.id.chapter_progress_container))
                    .apply()
            layout.pageLoader
                    ?.invoke()
                    ?.skipToChapter(bar?.progress ?: 1, true)

            AdPresenter.touTiaoEvent("jindu", "where", "read_detail", "act", "click")
        }
    }
}
