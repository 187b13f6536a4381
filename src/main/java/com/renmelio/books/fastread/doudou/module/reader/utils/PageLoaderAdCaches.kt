/*
 * Holds six reader ad caches, each built from the same activity with its own position and cache
 * count, and gives them one shared close listener that forwards to the watch-video-free hook. The
 * independent-ad cache gets its own back-ad handling. refreshUi fans out to all six caches, and
 * destroyAllAd runs once, when the activity reaches ON_DESTROY.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.fragment.app.FragmentActivity

import com.renmelio.books.fastread.doudou.module.book.utils.WatchVideoFreeAds
import com.renmelio.common.fastread.doudou.common.business.ad.AbstractAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdCache
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils

class PageLoaderAdCaches(activity: FragmentActivity) {

    /**
     * This is read at each ad close rather than at construction, so it can be set later; if it or
     * its result is null, the close notice is skipped.
     */
    var watchVideoFreeAds: (() -> WatchVideoFreeAds?)? = null

    val pageInnerAdCache = AdCache(activity, ADConfigBean.POSITION_READER_TWO_PAGE, false, cacheCount = 7)
    val chapterEndAdCache = AdCache(activity, ADConfigBean.POSITION_READER_PAGE_END, false, cacheCount = 8)
    val fullScreenAdCache = AdCache(activity, ADConfigBean.POSITION_READER_FULL_SCREEN, false, cacheCount = 6)
    val independentAdCache = AdCache(activity, ADConfigBean.POSITION_READER_PAGE_INDEPENDENT_AD, false, cacheCount = 3)
    val adCacheChapter_5 = AdCache(activity, ADConfigBean.POSITION_READER_BETWEEN_CHAPTER_5, false, cacheCount = 3)
    val adCacheChapter = AdCache(activity, ADConfigBean.POSITION_READER_BETWEEN_CHAPTER, false, cacheCount = 3)

    init {
        // One listener object is shared by five caches, and the independent cache's listener
        // delegates to it.
        val listener = object : AbstractAdListener() {
            override fun onADClosed() {
                super.onADClosed()
                watchVideoFreeAds?.invoke()?.onClickCloseAd("read_adx")
            }
        }
        pageInnerAdCache.adListener = listener
        chapterEndAdCache.adListener = listener
        fullScreenAdCache.adListener = listener
        // Same callbacks as the shared listener, plus opening the VIP page on back-ad
        independentAdCache.adListener = object : BaseAdListener by listener {
            override fun onBackAd(ad: Any) {
                ARouterUtils.toVipActivity("read_detail", "read_ad")
            }
        }
        adCacheChapter_5.adListener = listener
        adCacheChapter.adListener = listener
        // The observer is registered in init against the constructor's activity, so cleanup
        // follows that activity's lifecycle and callers cannot trigger it, since destroyAllAd is
        // private.
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                destroyAllAd()
            }
        })
    }

    /**
     * This touches all six caches; a new cache has to be added both here and in destroyAllAd.
     */
    fun refreshUi() {
        chapterEndAdCache.refreshUi()
        pageInnerAdCache.refreshUi()
        fullScreenAdCache.refreshUi()
        independentAdCache.refreshUi()
        adCacheChapter_5.refreshUi()
        adCacheChapter.refreshUi()
    }

    private fun destroyAllAd() {
        chapterEndAdCache.destroyAllAd()
        pageInnerAdCache.destroyAllAd()
        fullScreenAdCache.destroyAllAd()
        independentAdCache.destroyAllAd()
        adCacheChapter_5.destroyAllAd()
        adCacheChapter.destroyAllAd()
    }
}
