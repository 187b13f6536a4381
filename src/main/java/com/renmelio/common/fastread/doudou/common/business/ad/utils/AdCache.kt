package com.renmelio.common.fastread.doudou.common.business.ad.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.INightModeCallback

/**
 * D's cache of feed ads for one ad position (written from its callers and B's twin): up to
 * cacheCount ads are loaded ahead into their own frames; showAd moves a loaded one into the
 * caller's container, and the frame goes back to the cache when the container or its host is
 * recycled. Each ad container gets the shown CacheAdBean as its R.id.ad_cache tag.
 */
class AdCache @JvmOverloads constructor(
    val context: Activity,
    val position: Int,
    enable: Boolean = true,
    private val cacheCount: Int = 1,
    adCachedNotify: () -> Unit = {}
) {
    constructor(context: Activity, position: Int, cacheCount: Int, adCachedNotify: () -> Unit) :
            this(context, position, true, cacheCount, adCachedNotify)

    var adListener: BaseAdListener? = null
    var cacheEnable = enable
        set(value) {
            field = value
            if (value) checkCache()
        }
    private val listeners = mutableListOf<() -> Unit>()
    private val cached = mutableListOf<CacheAdBean>()
    private val hosts = mutableMapOf<Any, MutableSet<FrameLayout>>()
    private var exit = false

    init {
        addAdCachedListener(adCachedNotify)
        checkCache()
    }

    fun addAdCachedListener(listener: () -> Unit) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeAdCachedListener(listener: () -> Unit) {
        listeners.remove(listener)
    }

    /** Loads ads until cacheCount of them are loaded or loading. */
    private fun checkCache() {
        if (!cacheEnable || exit) return
        while (cached.count { it.status != CacheAdBean.STATUS_USED } < cacheCount) {
            val bean = cached.firstOrNull { it.status == CacheAdBean.STATUS_IDLE } ?: CacheAdBean(FrameLayout(context)).also { cached.add(it) }
            load(bean)
        }
    }

    private fun load(bean: CacheAdBean) {
        bean.status = CacheAdBean.STATUS_LOADING
        AdUtils.fetchAdUtil(context, bean.adView, null, position, 3, 0, object : BaseAdListener {
            override fun onAdLoadSucceeded(view: View?) {
                if (bean.status != CacheAdBean.STATUS_LOADING) return
                bean.status = CacheAdBean.STATUS_LOADED
                listeners.toList().forEach { it() }
                adListener?.onAdLoadSucceeded(view)
            }

            override fun onAdLoadFailed() {
                // A position with no ad stays empty: the frame waits in the cache unloaded.
                if (bean.status == CacheAdBean.STATUS_LOADING) bean.status = CacheAdBean.STATUS_FAILED
                adListener?.onAdLoadFailed()
            }

            override fun onAdClicked() {
                bean.adClickListener?.invoke()
                adListener?.onAdClicked()
            }

            override fun onADClosed() {
                adListener?.onADClosed()
            }

            override fun onBackAd(ad: Any) {
                adListener?.onBackAd(ad)
            }
        })
    }

    /** Puts a loaded ad into flAd for host; false when none is loaded yet. */
    fun showAd(host: Any, flAd: FrameLayout): Boolean {
        recycleAdView(flAd)
        val bean = cached.firstOrNull { it.status == CacheAdBean.STATUS_LOADED } ?: return false
        bean.status = CacheAdBean.STATUS_USED
        (bean.adView.parent as? ViewGroup)?.removeView(bean.adView)
        flAd.addView(bean.adView)
        flAd.setTag(R.id.ad_cache, bean)
        hosts.getOrPut(host) { mutableSetOf() }.add(flAd)
        checkCache()
        return true
    }

    /** Takes the ad shown in flAd out of it; the ad is used up and a new one is loaded. */
    fun recycleAdView(flAd: FrameLayout?) {
        val bean = flAd?.getTag(R.id.ad_cache) as? CacheAdBean ?: return
        flAd.setTag(R.id.ad_cache, null)
        flAd.removeView(bean.adView)
        hosts.values.forEach { it.remove(flAd) }
        if (cached.remove(bean)) { AdUtils.destroyAd(bean.adView); checkCache() }
    }

    fun recycleAdHostView(host: Any) {
        hosts.remove(host)?.toList()?.forEach { recycleAdView(it) }
    }

    /** Each cached ad takes the current day or night colours, through the callback its loader tagged on it or on its first child. */
    fun refreshUi() {
        cached.forEach {
            val cb = it.adView.getTag(R.id.ad_night_mode) as? INightModeCallback
                ?: it.adView.getChildAt(0)?.getTag(R.id.ad_night_mode) as? INightModeCallback
            cb?.refreshUi()
        }
    }

    fun destroyAllAd() {
        exit = true
        hosts.keys.toList().forEach { recycleAdHostView(it) }
        cached.forEach { AdUtils.destroyAd(it.adView) }
        cached.clear()
        listeners.clear()
    }
}
