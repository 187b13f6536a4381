/*
 * Creates the reader's six AdCache instances, each bound to one position number and adStyle, and
 * gives them common close handling. A shared AbstractAdListener keeps the base close behaviour,
 * then tells the WatchVideoFreeAds supplied by watchVideoFreeAds that the ad was closed. The
 * position-20 cache delegates to the same listener but drops onBackAd. refreshUi and the
 * ON_DESTROY lifecycle observer each visit all six caches, so a new cache must be added to both.
 */
package com.renmelio.ksgb.fastread.doudou.advertising

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.WatchVideoFreeAds

class PageLoaderAdCaches(activity: FragmentActivity) {

    /**
     * 页面内广告
     */
    val pageInnerAdCache: AdCache = activity.let {
        AdCache(it, 17, false, adStyle = 7)
    }
    /**
     * 章节末尾广告
     */
    val chapterEndAdCache: AdCache = activity.let {
        AdCache(it, 18, false, adStyle = 8)
    }

    /**
     * 阅读器全屏广告
     */
    val fullScreenAdCache: AdCache = activity.let {
        AdCache(it, 131, false, adStyle = 6)
    }

    /**
     * 独立广告
     */
    val independentAdCache: AdCache = activity.let {
        AdCache(it, 20, false, adStyle = 3)
    }

    /**
     *章节末尾广告
     */
    val adCacheChapter_5: AdCache = activity.let {
        AdCache(it, 109, false, adStyle = 3)
    }

    val adCacheChapter: AdCache = activity.let {
        AdCache(it, 111, false, adStyle = 3)
    }

    /**
     * Looked up at every close rather than at construction, so it may be set afterwards. While it
     * is null, closes are not forwarded.
     */
    var watchVideoFreeAds: (() -> WatchVideoFreeAds)? = null

    init {
        // 需要关注广告的关闭
        val adCacheListener = object :AbstractAdListener(){
            override fun onADClosed() {
                super.onADClosed()
                // 广告关闭时同时通知看视频免广告
                watchVideoFreeAds?.invoke()?.onClickCloseAd("read_adx")
            }
        }
        pageInnerAdCache.adListener = adCacheListener
        chapterEndAdCache.adListener = adCacheListener
        fullScreenAdCache.adListener = adCacheListener
        // Kotlin delegation sends every BaseAdListener method to adCacheListener, except onBackAd,
        // which is overridden to do nothing.
        independentAdCache.adListener = object : BaseAdListener by adCacheListener{
            override fun onBackAd(ad: Any) {
                //重写一个空实现
            }
        }
        adCacheChapter_5.adListener = adCacheListener
        adCacheChapter.adListener = adCacheListener
        activity.lifecycle.addObserver(object :LifecycleObserver{
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                destroyAllAd()
            }
        })
    }

    fun refreshUi(){
        chapterEndAdCache.refreshUi()
        pageInnerAdCache.refreshUi()
        fullScreenAdCache.refreshUi()
        independentAdCache.refreshUi()
        adCacheChapter_5.refreshUi()
        adCacheChapter.refreshUi()
    }
    private fun destroyAllAd() {
        // 销毁广告
        chapterEndAdCache.destroyAllAd()
        pageInnerAdCache.destroyAllAd()
        fullScreenAdCache.destroyAllAd()
        independentAdCache.destroyAllAd()
        adCacheChapter_5.destroyAllAd()
        adCacheChapter.destroyAllAd()
    }
}
