/*
 * Reacts to events from a Baidu banner AdView. A show event counts as the successful load: it logs
 * ad_show and passes adContainer to the listener. A click logs ad_click, and a failure hands the
 * same container to AdUtils.fetchRenderAd for another attempt. The switch, ready and close events
 * are only logged.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.baidu

import android.app.Activity
import android.view.ViewGroup
import com.baidu.mobads.AdView
import com.baidu.mobads.AdViewListener
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import org.json.JSONObject
import sjj.alog.Log

class BaiDuRenderBannerAdListener(
        private val adConfig: ADConfigBean,
        private val adListener: BaseAdListener?,
        private val adContainer: ViewGroup,
        private val activity: Activity,
        private val adStyle: Int,
        private val layout: Int
) : AdViewListener {


    override fun onAdSwitch() {
        Log.d("baiDu_banner   onAdSwitch")
    }

    override fun onAdShow(info: JSONObject) {
        Log.d("baiDu_banner   onAdShow $info")
        AdUtils.pVUVAd("ad_show", adConfig)
        // Success is reported here rather than in onAdReady, so a banner that becomes ready but
        // never shows never reaches onAdLoadSucceeded.
        adListener?.onAdLoadSucceeded(adContainer)
    }

    override fun onAdReady(adView: AdView) {
        Log.d("baiDu_banner   onAdReady $adView")
    }

    override fun onAdFailed(reason: String) {
        Log.d("baiDu_banner   onAdFailed $reason")
        // Unlike the feed listeners, the retry gets adContainer itself; the reason string is only
        // logged.
        AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)

    }

    override fun onAdClick(info: JSONObject) {
        Log.d("baiDu_banner   onAdClick $info")

        AdUtils.pVUVAd("ad_click", adConfig)
    }

    /**
     * Closing the banner does not notify adListener.
     */
    override fun onAdClose(arg0: JSONObject) {
        Log.d("baiDu_banner   onAdClose")
    }

}
