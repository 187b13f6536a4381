/*
 * Receives page loader callbacks and mirrors them into the reader activity's fields. Chapter
 * changes reset counters, upload reading time and save progress at page 0, while page changes save
 * progress at the shown page and drive head-page and reader statistics. `requestChapter` resolves
 * a chapter's content id locally or over the network before the activity loads content. One
 * BookRecordBean is reused for all saves, and `lastChapter`, `lastBookId` and `lastLaunchTime`
 * persist between callbacks.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.INetCommCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Displays
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.SettingManager
import com.renmelio.ksgb.fastread.model.reader.BookRecordBean
import com.renmelio.ksgb.fastread.model.reader.SimpleChapterBean
import me.drakeet.support.toast.ToastCompat

class PageChangeListener(private val activity: AdBookReaderActivity) :
    PageLoader.OnPageChangeListener {
    /**
     * Reused for every progress save: each save overwrites bookId, chapter and pagePos on this one
     * instance.
     */
    private val mRecordBean = BookRecordBean()
    /**
     * Holds -1 until onShowPage first runs, so the first shown page always counts as a chapter
     * change.
     */
    private var lastChapter = -1
    private var lastBookId = ""
    private val lastReportChapter = -1
    var lastLaunchTime: Long = 0
    var toastCompat: ToastCompat? = null
    override fun onChapterChange(chapterIndex: Int) {
        activity.getAutoReadHelper()!!.onChapterChange(chapterIndex)
        // The seekbar count stays 0 until onPageCountChange supplies the new chapter's count.
        activity.mSeekbarListenerPageCount = 0
        activity.mCurChapterIndexFlag = chapterIndex
        LogUtils.logi("PageChangeListener onChapterChange mCurChapterIndexFlag:" + activity.mCurChapterIndexFlag)
        // Uploads reading time once per change of chapter id. A null id is stored as an empty
        // string.
        if (!TextUtils.equals(activity.mCurrentChapterPos, activity.mCurChapterId)) {
            activity.uploadReadTime(false, "0", 0L, true)
            activity.mCurrentChapterPos = activity.mCurChapterId ?: ""
        }
        // This comparison runs before mCurChapterIndex is updated below, so only forward moves
        // (such as 3 to 4) force the interval ad.
        if (chapterIndex > activity.mCurChapterIndex) {
            activity.setForceIntervalAd()
        }
        activity.downLastAndNextContent(chapterIndex)
        if (activity.mCurChapterIndex != chapterIndex) {
            activity.mCurChapterIndex = chapterIndex
        } else {
            if (!activity.mIsFirstRender) {
                activity.mCurChapterIndex = chapterIndex
                activity.mIsFirstRender = true
            }
        }
        // Chapter changes save progress at page 0. A null page still saves; only a full-screen ad
        // first page is skipped.
        val page = activity.pageLoader!!.getPage(activity.mCurChapterIndex, 0)
        if (page == null || !page.isFullScreenAd) { //处于全屏广告页时，不保存
            mRecordBean.bookId = activity.mBookId
            mRecordBean.chapter = activity.mCurChapterIndex
            mRecordBean.pagePos = 0
            SettingManager.getInstance().saveReadProgress(mRecordBean)
        }
        // For new users, each chapter change adds to the read-chapter total and shows the banner
        // wrapper if the banner is open.
        if (MMKVUserManager.getInstance().getIsNew() == 1) {//新用户
            MMKVDefaultManager.getInstance().addUserReadChapterTotal()
            if (activity.mBookReaderAdBanner != null && activity.mBookReaderAdBanner!!.isOpen) {
                Displays.visible(activity.mWrapAdContainer)
            }
        }
    }

    /**
     * Uses locally stored chapter info if present and otherwise downloads it. Both paths set the
     * same activity fields and call readContentByNetOrLocal.
     */
    override fun requestChapter(chapter: Int) {
        LogUtils.logi("PageChangeListener requestChapter 获取第" + chapter + "章")
        val simpleChapterInfo =
            SettingManager.getInstance().getSimpleChapterInfo(activity.mBookId, chapter)
        if (simpleChapterInfo == null) { //如果本地没有章节内容就先去网络接口拉取章节列表
            activity.downloadSimpleChapter(chapter, object : INetCommCallback<SimpleChapterBean> {
                override fun onResponse(bean: SimpleChapterBean?) {
                    // A null bean leaves the id and title null, but content is still requested.
                    activity.mCurChapterId = bean?.contentId
                    activity.mCurChapterName = bean?.title
                    LogUtils.logi("requestChapter pos:" + chapter + "content_id" + activity.mCurChapterId)
                    activity.mStartRead = false
                    activity.mCurChapterIndex = chapter
                    activity.readContentByNetOrLocal()
                }

                override fun onError(code: Int, errDesc: String) {
                    // Reports an error only if the failed chapter is still the one onChapterChange
                    // last recorded, so errors for chapters the reader has left stay silent.
                    if (chapter == activity.mCurChapterIndexFlag) {
                        activity.handleBookError(-1)
                    }
                }
            })
        } else {
            activity.mCurChapterId = simpleChapterInfo.contentId
            activity.mCurChapterName = simpleChapterInfo.title
            LogUtils.logi("PageChangeListener requestChapter pos:" + chapter + "content_id" + activity.mCurChapterId)
            activity.mStartRead = false
            activity.mCurChapterIndex = chapter
            activity.readContentByNetOrLocal()
        }
    }

    override fun onPageCountChange(pageCount: Int, fromUserFlipPage: Boolean) {
        if (!TextUtils.equals(activity.mCurReadChapterId, activity.mCurChapterId)) {
            LogUtils.logi("upLoadRepeatChapter  id ->" + activity.mCurReadChapterId + "  id -> " + activity.mCurChapterId)
            activity.mCurReadChapterId = activity.mCurChapterId
        }
        activity.mCurrentChapterCount = pageCount
        activity.mSeekbarListenerPageCount = pageCount
        LogUtils.logi("PageChangeListener onPageCountChange ： pagecount $pageCount fromUserFlipPage:$fromUserFlipPage")
        // A new page count reports position 0 of the current chapter to the read-time tracker.
        activity.readTimeReport?.onPageChange(0, activity.mCurChapterIndex)
    }

    override fun onPageChange(pos: Int, fromUserFlipPage: Boolean) {
        activity.mSeekbarListenerPageCount = activity.mCurrentChapterCount
        // Reaching the last page of a multi-page chapter uploads read time. With 5 pages, pos 4
        // triggers it; a one-page chapter never does here.
        if (activity.mCurrentChapterCount > 1) {
            if (activity.mCurrentChapterCount - 1 == pos) {
                activity.uploadReadTime(true, "0")
            }
        }
        LogUtils.logi("PageChangeListener onPageChange ： pos $pos fromUserFlipPage:$fromUserFlipPage")
        activity.readTimeReport?.onPageChange(pos, activity.mCurChapterIndex)
        // A position equal to the page count lies past the last page, so nothing is saved for it.
        if (pos == activity.mCurrentChapterCount) {
            return
        }
        val page = activity.pageLoader!!.getPage(activity.mCurChapterIndex, pos)
        if (page != null) {
            if (page.isFullScreenAd) {//处于全屏广告页时，不保存
                LogUtils.logd("翻页：当前是独立页全屏广告")
            } else {
                mRecordBean.bookId = activity.mBookId
                mRecordBean.chapter = activity.mCurChapterIndex
                mRecordBean.pagePos = pos
                SettingManager.getInstance().saveReadProgress(mRecordBean)
                // 保存记忆断点
                activity.saveAiCurrentReadText(page)
            }
            // Both head-page flags are reset on every page and set again only for a head page.
            activity.currentPageIsHeadPage = false
            activity.currentHeadPageIsReport = false
            if (page.isHeadpage) {
                activity.currentPageIsHeadPage = true
                // Without book details, the head-page stat is not sent, and
                // currentHeadPageIsReport is set instead.
                if (activity.mBookDetail != null) {
                    activity.UmengHeadPage()
                } else {
                    activity.currentHeadPageIsReport = true
                }

                if (activity.firstIn) {
                    DisplayUtils.visible(activity.findViewById<TextView>(R.id.swipe_left_to_start_reading_tv))
                    activity.showReadBar()
                }
            } else if (activity.mUmengReported) {
                return
            } else {
                if (activity.mBookDetail != null) {
                    activity.UmengReader()
                }
            }
            activity.firstIn = false
        }
    }

    override fun onNoPrev() {
        // The toast appears only when the loader's chapterPos is 1; other positions end silently.
        if (activity.pageLoader!!.chapterPos == 1) {
            ToastUtil.showMessage("没有上一页啦")
        }
    }

    override fun onNoNext() {
        // Debounce: a call within 2000 ms of the last launch is ignored. For example, with
        // lastLaunchTime = 10000, a call at 11500 is dropped.
        if (System.currentTimeMillis() - lastLaunchTime < 2000) {
            return
        }
        lastLaunchTime = System.currentTimeMillis()
        activity.startActivity(
            Intent(activity, PrivateRecommendationActivity::class.java)
                .putExtra("book_id", activity.mBookId)
        )
    }

    override fun onShowPage(txtPage: TxtPage) {
        // Restarts auto-read only when the helper exists, is started and is not running.
        if (activity.getAutoReadHelper() != null && !activity.getAutoReadHelper()!!.isRunning()) {
            if (activity.getAutoReadHelper() != null && activity.getAutoReadHelper()!!.isStarted()) {
                activity.getAutoReadHelper()?.startAutoRead()
            }
        }
        // A chapter change within the same book looks up the recommend position id and the
        // previous chapter's info, but the results are only logged.
        if (lastChapter != txtPage.chapterIndex) {
            if (TextUtils.equals(lastBookId, activity.mBookId)) {
                val postionId = MMKVDefaultManager.getInstance().getBookRecommendPostionId(activity.mBookId)
                LogUtils.logi("统计位置postionId:$postionId")
                if (!TextUtils.isEmpty(postionId)) {
                    val chapterInfo = SettingManager.getInstance().getSimpleChapterInfo(activity.mBookId, lastChapter)
                    if (chapterInfo == null) {
                        LogUtils.logi("未获取到书籍信息 lastChapter:$lastChapter currentChapter:" + txtPage.chapterIndex)
                    }
                }
            }
        }
        // The trackers are updated after the comparison above, so that comparison sees the
        // previous values.
        lastBookId = activity.mBookId ?: ""
        lastChapter = txtPage.chapterIndex
        activity.getChapterCommentData(txtPage.chapterIndex)
        activity.watchVideoFreeAds?.onChapterChange(txtPage.chapterIndex)
        LogUtils.logi("当前显示页面：$txtPage")
        when(txtPage.contentType) {
            // These content types stop the banner with argument 16, show the mask and set the page
            // background to the mask colour. Among them, only 32 and 1024 keep the AI play button.
            2, 16, 32, 64, 1024, 2048 -> {
                //独立页
                activity.mBookReaderAdBanner?.stop(16)
                DisplayUtils.visible(activity.mBannerMask, activity.mBannerMaskBg);
                PageStyles.getCurrentPageStyle().setBackgroundColor(activity.mBannerMaskBg)
                if (txtPage.contentType == 32 || txtPage.contentType == 1024) {
                    activity.setPlayAiToCurrentPageBtn(true)
                } else {
                    activity.setPlayAiToCurrentPageBtn(false)
                }

            }
            else -> {
                // All other pages restart the banner, but the mask is hidden only if the banner
                // reports active; otherwise the mask is left as it was.
                activity.mBookReaderAdBanner?.start(16)
                if (activity.mBookReaderAdBanner != null && activity.mBookReaderAdBanner!!.isActive) {
                    //加载成功，非独立页
                    DisplayUtils.invisible(activity.mBannerMask, activity.mBannerMaskBg)
                }
                activity.setPlayAiToCurrentPageBtn(true)
            }
        }
    }

}
