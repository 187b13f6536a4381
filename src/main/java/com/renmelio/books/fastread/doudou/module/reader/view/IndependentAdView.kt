package com.renmelio.books.fastread.doudou.module.reader.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.book.utils.WatchVideoFreeAds
import com.renmelio.books.fastread.doudou.module.reader.page.AdViewGroup
import com.renmelio.books.fastread.doudou.module.reader.page.TxtPage
import com.renmelio.books.fastread.doudou.module.reader.utils.PageStyles
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import sjj.alog.Log

/**
 * Reader page that shows a feed ad from the independent ad cache in independent_container2, with a
 * label offering to skip ads by watching a video (D's twin of B's readercore IndependentAdView).
 * Status goes idle, loading, success; a failed show goes back to idle so the next draw or cache
 * notice retries.
 */
class IndependentAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var watchVideoFreeAds: WatchVideoFreeAds? = null
    var independentAdCache: AdCache? = null
    private var status = AD_STATUS_IDLE
    private var isAttached = false

    /** Retries when the cache reports a new ad, while the view is on screen. */
    private val adCachedListener: () -> Unit = {
        if (isAttached) {
            tryLoadAd()
        }
    }

    /** Called for each drawn page: tries to show an ad and takes the page style's title colour. */
    val onDrawContent: (TxtPage) -> Unit = {
        tryLoadAd()
        setPageStyle()
    }

    /** Called when the page is recycled: gives the ad view back to the cache and drops both references. */
    var recycleCallback: (AdViewGroup) -> Unit = {
        independentAdCache?.removeAdCachedListener(adCachedListener)
        findViewById<FrameLayout>(R.id.independent_container2)?.let { independentAdCache?.recycleAdView(it) }
        independentAdCache = null
        watchVideoFreeAds = null
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_independent_ad_view, this, true)
        val unit = if (MMKVDefaultManager.getInstance().freeAdPatternIsChapter) "章节" else "分钟"
        val freeAd = findViewById<TextView>(R.id.free_ad)
        freeAd.text = "看视频免${MMKVDefaultManager.getInstance().freeAdChapterNum}${unit}广告>"
        freeAd.setOnClickListener { watchVideoFreeAds?.onClickCloseAd("read_ad", true) }
    }

    private fun tryLoadAd() {
        if (status != AD_STATUS_IDLE) {
            return
        }
        status = AD_STATUS_LOADING
        val container = findViewById<FrameLayout>(R.id.independent_container2) ?: return
        // Registered before the show, so that an empty cache calls back once an ad arrives.
        independentAdCache?.addAdCachedListener(adCachedListener)
        if (independentAdCache?.showAd(this, container) == true) {
            Log.i("缓存获取独立信息流广告成功")
            independentAdCache?.removeAdCachedListener(adCachedListener)
            status = AD_STATUS_SUCCESS
        } else {
            Log.e("缓存获取独立信息流广告失败")
            status = AD_STATUS_IDLE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isAttached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isAttached = false
    }

    private fun setPageStyle() {
        findViewById<TextView>(R.id.free_ad).setTextColor(PageStyles.getCurrentPageStyle().titleTextColor)
    }

    private companion object {
        const val AD_STATUS_IDLE = 0
        const val AD_STATUS_LOADING = 1
        const val AD_STATUS_SUCCESS = 2
    }
}
