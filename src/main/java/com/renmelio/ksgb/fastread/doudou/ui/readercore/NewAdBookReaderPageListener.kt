/*
 * Handles page and chapter events from PageLoader for NewAdBookReaderActivity, reading and
 * updating the activity's bookData, pageLoader, autoReadHelper and readTimeReport. Most handlers
 * do nothing until bookData reports initBookSuccess. Chapter work runs as tagged jobs through
 * bookData.launch. A failed chapter load is shown on the page and passed to the activity's error
 * handler. Each shown page saves the reading record, reports progress in the background, and
 * resumes auto-reading if it was started but is not running.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.widget.Toast
import com.renmelio.common.fastread.doudou.common.net.exception.getCode
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.doudou.ui.readercore.data.isOurBook
import com.renmelio.ksgb.fastread.doudou.ui.readercore.data.launch
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ktutils.CoroutineErrorHandlerKt.getCoroutineErrorHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.drakeet.support.toast.ToastCompat

class NewAdBookReaderPageListener(private val activity: NewAdBookReaderActivity) : PageLoader.OnPageChangeListener {
    override fun onChapterChange(pos: Int) {
        if ((activity.bookData?.initBookSuccess == true)) {
            // The job reads chapterPos when it runs, so it checks the cache of the current
            // chapter, which may differ from pos.
            activity.bookData?.launch(tag = "checkChapterCache") {
                activity.pageLoader?.chapterPos?.let {
                    activity.bookData?.checkChapterCache(it)
                }
            }
            activity.autoReadHelper?.onChapterChange(pos)
        }
    }

    override fun requestChapter(chapterIndex: Int) {
        if ((activity.bookData?.initBookSuccess == true)) {
            activity.bookData?.launch(tag = "requestChapter") {
                // After a fetch, the total chapter count is refreshed. The page is redrawn only if
                // the reader is still on the requested chapter, so a late response cannot pull the
                // reader back to it.
                try {
                    it.requestChapter(chapterIndex)
                    activity.pageLoader?.chapterCount = it.chapterCount
                    if (activity.pageLoader?.chapterPos == chapterIndex) {
                        activity.pageLoader?.skipToChapter(chapterIndex, true)
                    }
                } catch (ex: Throwable) {
                    // Failures are ignored once the reader has moved to another chapter or
                    // pageStatus is not 1. This keeps a stale error from replacing a page that is
                    // already shown.
                    if (activity.pageLoader?.chapterPos == chapterIndex && activity.pageLoader?.pageStatus == 1) {
                        activity.pageLoader?.chapterError(message(ex, "加载失败"))
                        activity.handleBookError(getCode(ex), message(ex, "章节加载失败"))
                    }
                }
            }
        }
    }

    override fun onPageCountChange(count: Int, flag: Boolean) {
        if ((activity.bookData?.initBookSuccess == true)) {
            // A change in page count reports position 0 of the current chapter to the read-time
            // tracker.
            activity.readTimeReport?.onPageChange(0, activity.pageLoader!!.chapterPos)
        }
    }

    override fun onPageChange(pos: Int, flag: Boolean) {
        if ((activity.bookData?.initBookSuccess == true)) {
            activity.readTimeReport?.onPageChange(pos, activity.pageLoader!!.chapterPos)
        }
    }

    /**
     * The toast is built on first use and then reused, so repeated taps share one instance.
     */
    private val toastCompat: ToastCompat by lazy {
        ToastCompat.makeText(ApplicationContext.context(), "没有上一页啦", Toast.LENGTH_SHORT)
    }

    override fun onNoPrev() {
        // Feedback is shown only when chapterPos is 1; other chapters show nothing here.
        if (activity.pageLoader?.chapterPos == 1) {
            toastCompat.show()
        }
    }

    override fun onNoNext() {
        activity.bookData.isOurBook()
    }

    override fun onShowPage(txtPage: TxtPage) {
        if ((activity.bookData?.initBookSuccess == true)) {
            // The record is saved first. The progress report then runs on GlobalScope with the
            // shared error handler, so closing the activity does not cancel it. It falls back to
            // chapter 1 when pageLoader is null.
            activity.pageLoader?.saveRecord()
            GlobalScope.launch(context = getCoroutineErrorHandler()) {
                activity.bookData?.reportReadProgress(activity.pageLoader?.chapterPos ?: 1)
            }
            // A null helper fails both checks, so nothing restarts without an auto-read helper.
            if (activity.autoReadHelper?.isRunning() == false && activity.autoReadHelper?.isStarted() == true) {
                activity.autoReadHelper?.startAutoRead()
            }
        }
    }
}
