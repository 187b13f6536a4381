/*
 * Each Tencent entry point ignores whatever config, style, count and render arguments it takes and
 * shows OwnAdUtils' placeholder in the container; only the splash passes its skip view, so only a
 * splash with a skip view is closed after the countdown.
 */
package com.renmelio.ksgb.fastread.doudou.module.ad

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.renmelio.ksgb.fastread.doudou.module.home.retrofit.ADConfigBean

/**
 * Tencent (GDT) ads; the SDK is not in this build, so the placeholder ad shows.
 */
object GdtAdUtils {

    fun fetchSplashAd(activity: Activity, adContainer: ViewGroup?, skipContainer: TextView?, adConfig: ADConfigBean,
                      adListener: BaseAdListener?) {
        OwnAdUtils.showAd(activity, adContainer, skipContainer, adListener)
    }

    fun fetchBannerAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adListener: BaseAdListener?,
                      isRender: Boolean) {
        // No skip view is passed, so the banner never gets onADClosed from the placeholder.
        OwnAdUtils.showAd(activity, adContainer, null, adListener)
    }

    fun fetchNativeAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                      adListener: BaseAdListener?, count: Int, isRender: Boolean) {
        OwnAdUtils.showAd(activity, adContainer, null, adListener)
    }
}
