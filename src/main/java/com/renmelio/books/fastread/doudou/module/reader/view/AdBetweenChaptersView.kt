/*
 * A FrameLayout shown between chapters that inflates a layout with a chapter title, a free-ad
 * link, a countdown label and an ad container. Each content draw tries to place a cached ad in the
 * container. A listener is registered on the cache so that a later cache fill retries while the
 * view is attached. Becoming visible starts a one-second countdown that, on reaching zero, adds
 * chapterIndex to the page loader's fiveChapterCountDownEnd. Hiding or detaching cancels it, and
 * recycleCallback resets the view for reuse.
 */
package com.renmelio.books.fastread.doudou.module.reader.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.utils.WatchVideoFreeAds
import com.renmelio.books.fastread.doudou.module.reader.page.AdViewGroup
import com.renmelio.books.fastread.doudou.module.reader.page.PageLoader
import com.renmelio.books.fastread.doudou.module.reader.page.TxtPage
import com.renmelio.books.fastread.doudou.module.reader.utils.PageStyles
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache
import com.renmelio.common.fastread.doudou.common.business.ad.utils.MainPool
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import kotlinx.android.synthetic.main.layout_ad_between_chapters_view.view.*
import sjj.alog.Log
import java.util.concurrent.atomic.AtomicReference

class AdBetweenChaptersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * When null, showAd cannot return true, so tryLoadAd falls back to idle without showing an ad.
     */
    var adCache: AdCache? = null

    var pageLoader: PageLoader? = null

    /**
     * 显示倒计时
     */
    var showCountDown = false

    var watchVideoFreeAds: WatchVideoFreeAds? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
        // DisposableHelper.set disposes whatever task was stored, so a detached view keeps no
        // running countdown.
        DisposableHelper.set(countdownDispose, null)
    }

    /**
     * -1 marks an unassigned view and is restored by recycleCallback.
     */
    var chapterIndex = -1

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_ad_between_chapters_view, this, true)
        val freeAdPatternIsChapter = MMKVDefaultManager.getInstance().freeAdPatternIsChapter
        val str = if (freeAdPatternIsChapter) "章节" else "分钟"
        // For example, with freeAdChapterNum 3 in chapter mode the link reads "看视频免3章节广告 >".
        free_ad.text = "看视频免${MMKVDefaultManager.getInstance().freeAdChapterNum}${str}广告 >"
        free_ad.setOnClickListener {
            //点击跳转广告
            watchVideoFreeAds?.onClickCloseAd(null,true)
        }
    }


    private var isAttached = false

    private val countdownDispose = AtomicReference<Disposable>()
    private fun startCountDown() {
        if (!showCountDown) {
            Log.i("不显示倒计时")
            DisplayUtils.gone(countdown_view)
            return
        }
        // The countdown decrements time in place and only recycleCallback restores it, so a view
        // shown again after finishing also takes this branch and hides the label.
        if (time == 0L) {
            Log.i("配置时长为0")
            DisplayUtils.gone(countdown_view)
            return
        }
        // The index is removed first so a restarted countdown has to finish again before it
        // counts.
        pageLoader?.fiveChapterCountDownEnd?.remove(chapterIndex)
        DisplayUtils.visible(countdown_view)
        //倒计时
        Log.i("${time}秒后，继续阅读下一章")
        countdown_view.text = "${time}秒后，继续阅读下一章"
        // Ticks start after one second and repeat every second: with time 5 the label goes 5, 4,
        // …, 0, and the tick after 0 (at six seconds) hides it and records the chapter.
        val submit = MainPool.submit(Runnable {
            if (time == 0L) {
                //倒计时结束了
                DisplayUtils.invisible(countdown_view)
                DisposableHelper.set(countdownDispose, null)
                //倒计时完成 计数
                pageLoader?.fiveChapterCountDownEnd?.add(chapterIndex)
                return@Runnable
            }
            countdown_view.text = "${--time}秒后，继续阅读下一章"
        }, 1000, 1000)
        // Replacing the stored disposable disposes the previous task, so at most one countdown
        // runs per view.
        DisposableHelper.set(countdownDispose, submit)
    }

    private var time = MMKVDefaultManager.getInstance().fiveChapterShowTime
    private fun tryLoadAd() {
        // Only an idle view loads; LOADING keeps a cache callback from re-entering while showAd
        // runs.
        if (status == AD_STATUS_IDLE) {
            status = AD_STATUS_LOADING
            val independentContainer = findViewById<FrameLayout>(R.id.independent_container2)
            if (independentContainer != null) {
                // Registered before showAd so a cache that is still empty can trigger a retry
                // later; it is removed only on success.
                adCache?.addAdCachedListener(adCachedListener)
                if (adCache?.showAd(this, independentContainer) == true) {
                    Log.i("缓存获取章节衔接广告成功")
                    adCache?.removeAdCachedListener(adCachedListener)
                    status = AD_STATUS_SUCCESS
                } else {
                    Log.i("缓存获取章节衔接广告失败")
                    // Returning to idle lets the next draw or cache callback try again.
                    status = AD_STATUS_IDLE
                }
            }
        }
    }


    private var AD_STATUS_IDLE = 0
    private val AD_STATUS_LOADING = 1
    private val AD_STATUS_SUCCESS = 2
    private var status = AD_STATUS_IDLE

    /**
     * The explicit Unit gives the lambda the () -> Unit type the listener methods take.
     */
    private val adCachedListener = {
        if (isAttached) {
            tryLoadAd()
        }
        Unit
    }

    fun setChapterTitle(title: String) {
        chapter_title?.text = title
    }

    /**
     * 绘制内容时加载广告并刷新样式
     */
    val onDrawContent: (TxtPage) -> Unit = {
        tryLoadAd()
        setPageStyle()
    }

    /**
     * 设置文字颜色
     */
    private fun setPageStyle() {
        // Colors follow the current page style, so they are reapplied on every draw to track theme
        // changes.
        val currentPageStyle = PageStyles.getCurrentPageStyle()
        chapter_title.setTextColor(currentPageStyle.titleTextColor)
        free_ad.setTextColor(currentPageStyle.contentTextColor)
        countdown_view.setTextColor(currentPageStyle.tipTextColor)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        Log.i("showCountDown:$showCountDown VISIBLE:${visibility == View.VISIBLE}")
        // Each time the view becomes visible the countdown restarts from the current time value.
        if (visibility == View.VISIBLE) {
            //开始倒计时
            startCountDown()
        } else {
            //切断任务
            DisposableHelper.set(countdownDispose, null)
        }
    }

    /**
     * The listener is removed and the container recycled before adCache is cleared, since after
     * that no cache reference remains to release them.
     */
    var recycleCallback: (AdViewGroup) -> Unit = {
        adCache?.removeAdCachedListener(adCachedListener)
        findViewById<FrameLayout>(R.id.independent_container2)?.let {
            adCache?.recycleAdView(it)
        }
        //回收广告位置
        adCache = null
        watchVideoFreeAds = null
        pageLoader = null
        chapterIndex = -1
        status = AD_STATUS_IDLE
        time = MMKVDefaultManager.getInstance().fiveChapterShowTime
    }

}
