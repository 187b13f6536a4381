/*
 * Shows a cached ad between two chapters of the reader, with the chapter title, a link to watch a
 * video instead of ads, and an optional countdown. Each page draw calls tryLoadAd and restyles the
 * texts; if the cache has no ad yet, a listener on the cache retries while the view is attached.
 * Becoming visible starts a repeating countdown task, and hiding or detaching cancels it. When the
 * countdown reaches zero, chapterIndex is added to the page loader's fiveChapterCountDownEnd set;
 * recycleCallback clears the per-chapter state so the view can be reused.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.MainPool
import com.renmelio.ksgb.fastread.commonlib.utils.ViewGoneAndShowUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.AdCache
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.AdViewGroup
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageStyles
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.WatchVideoFreeAds
import kotlinx.android.synthetic.main.layout_ad_between_chapters_view.view.*
import java.util.concurrent.atomic.AtomicReference

class AdBetweenChaptersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var isAttached = false
    var adCache: AdCache? = null
    var showCountDown: Boolean = false
    var chapterIndex = -1
    var pageLoader: PageLoader? = null
    var watchVideoFreeAds: WatchVideoFreeAds? = null
    /**
     * Seconds left on the countdown, loaded from fiveChapterShowTime and decremented by the task;
     * only recycleCallback reloads it, so showing the view again without a recycle resumes from
     * the remaining value, or skips the countdown if it already reached 0.
     */
    private var time: Long

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_ad_between_chapters_view, this, true)
        val freeAdPatternIsChapter = MMKVDefaultManager.getInstance().freeAdPatternIsChapter
        val ad_time_unit_str = if (freeAdPatternIsChapter) "章节" else "分钟"
        // The unit is chapters or minutes depending on freeAdPatternIsChapter; with
        // freeAdChapterNum 5 in chapter mode the text reads "看视频免5章节广告 >".
        free_ad.text = "看视频免${MMKVDefaultManager.getInstance().freeAdChapterNum}${ad_time_unit_str}广告 >"
        free_ad.setOnClickListener {
            watchVideoFreeAds?.onClickCloseAd(freeReward = true)
        }
        time = MMKVDefaultManager.getInstance().fiveChapterShowTime.toLong()
    }

    /**
     * DisposableHelper.set disposes whatever it replaces, so at most one countdown task is live at
     * a time.
     */
    private val countdownDispose = AtomicReference<Disposable>()

    private fun startCountDown() {
        if (!showCountDown) {
            LogUtils.logi("不显示倒计时")
            ViewGoneAndShowUtils.getInstance().gone(countdown_view)
            return
        }
        if (time == 0L) {
            LogUtils.logi("配置时长为0")
            ViewGoneAndShowUtils.getInstance().gone(countdown_view)
            return
        }
        // The chapter counts as unfinished again until this new countdown reaches zero.
        pageLoader?.fiveChapterCountDownEnd?.remove(chapterIndex)
        ViewGoneAndShowUtils.getInstance().visible(countdown_view)
        LogUtils.logi("${time}秒后，继续阅读下一章")
        countdown_view.text = "${time}秒后，继续阅读下一章"
        val disposable = MainPool.submit(Runnable {
            // With time 3 the ticks show 2, 1 and 0, and the fourth tick hides the text, cancels
            // the task and records the chapter.
            if (time == 0L) {
                ViewGoneAndShowUtils.getInstance().invisible(countdown_view)
                DisposableHelper.set(countdownDispose, null)
                pageLoader?.fiveChapterCountDownEnd?.add(chapterIndex)
                return@Runnable
            }
            time -= 1
            countdown_view.text = "${time}秒后，继续阅读下一章"
        }, 1000, 1000)

        DisposableHelper.set(countdownDispose, disposable)
    }

    private val AD_STATUS_IDLE = 0
    private val AD_STATUS_LOADING = 1
    private val AD_STATUS_SUCCESS = 2

    private var status = AD_STATUS_IDLE

    /**
     * status blocks re-entry: only IDLE starts a load. On a cache miss it returns to IDLE and the
     * listener stays registered, so the next cache fill calls this again. On success the listener
     * is removed.
     */
    private fun tryLoadAd() {
        if (status == AD_STATUS_IDLE) {
            status = AD_STATUS_LOADING
            val independentContainer = findViewById<FrameLayout>(R.id.independent_container2)
            if (independentContainer != null) {
                adCache?.addAdCachedListener(adCachedListener)
                if (adCache?.showAd(this, independentContainer) == true) {
                    LogUtils.logi("缓存获取章节衔接广告成功")
                    adCache?.removeAdCachedListener(adCachedListener)

                    status = AD_STATUS_SUCCESS
                } else {
                    LogUtils.logi("缓存获取章节衔接广告失败")
                    status = AD_STATUS_IDLE
                }
            }
        }
    }

    /**
     * Called by the cache when an ad becomes available; ignored while detached, so no ad is placed
     * into a view that is off screen.
     */
    private val adCachedListener = {
        if (isAttached) {
            tryLoadAd()
        }
    }

    fun setChapterTitle(title: String) {
        chapter_title?.text = title
    }

    /**
     * Runs on every draw of the page holding this view; the status check keeps repeated draws from
     * showing the ad twice.
     */
    val onDrawContent = { page: TxtPage ->
        tryLoadAd()
        setPageStyle()
    }

    /**
     * Returns the view to its constructed state: drops the cache listener, hands the ad view back
     * to the cache and resets status and time so the next chapter starts fresh.
     */
    var recycleCallback: (AdViewGroup) -> Unit = {
        adCache?.removeAdCachedListener(adCachedListener)
        val findViewById = findViewById<FrameLayout>(R.id.independent_container2)
        if (findViewById != null) {
            adCache?.recycleAdView(findViewById)
        }
        adCache = null
        watchVideoFreeAds = null
        pageLoader = null
        chapterIndex = -1
        status = AD_STATUS_IDLE
        time = MMKVDefaultManager.getInstance().fiveChapterShowTime.toLong()
    }

    private fun setPageStyle() {
        val currentPageStyle = PageStyles.getCurrentPageStyle()
        chapter_title.setTextColor(currentPageStyle.titleTextColor)
        free_ad.setTextColor(currentPageStyle.contentTextColor)
        countdown_view.setTextColor(currentPageStyle.tipTextColor)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
    }

    /**
     * Cancels the countdown without recording the chapter as finished.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
        DisposableHelper.set(countdownDispose, null)
    }


    /**
     * Each change to VISIBLE restarts the countdown from the current time; any other visibility
     * cancels it.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        LogUtils.logi("showCountDown:" + showCountDown + " VISIBLE:" + (visibility == View.VISIBLE))
        if (visibility == View.VISIBLE) {
            startCountDown()
        } else {
            DisposableHelper.set(countdownDispose, null)
        }
    }
}
