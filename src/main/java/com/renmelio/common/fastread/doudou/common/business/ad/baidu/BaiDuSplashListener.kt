/*
 * Forwards Baidu splash-ad events to an optional BaseAdListener and logs each one. Presentation
 * reports success with the container and records a show statistic. A click is reported both to the
 * listener and to AdUtils.pVUVAd.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.baidu

import android.view.ViewGroup
import com.baidu.mobads.SplashLpCloseListener
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import sjj.alog.Log

class BaiDuSplashListener(
    private val adListener: BaseAdListener?,
    private val adContainer: ViewGroup,
    private val adConfig: ADConfigBean
) : SplashLpCloseListener {
    override fun onLpClosed() {
        Log.d("baiDu_splash   onLpClosed  lp页面关闭")
    }

    override fun onAdDismissed() {
        Log.d("baiDu_splash   onAdDismissed")
        // Dismissal is reported to the listener as the ad closing.
        adListener?.onADClosed()
    }

    override fun onAdFailed(arg0: String) {
        Log.d("baiDu_splash   arg: $arg0")
        // Failure goes straight to the listener, with no reload attempted.
        adListener?.onAdLoadFailed()
    }

    override fun onAdPresent() {
        Log.d("baiDu_splash   onAdPresent")
        adListener?.onAdLoadSucceeded(adContainer)
        AdUtils.pVUVAd("ad_show", adConfig)
    }

    override fun onAdClick() {
        Log.d("baiDu_splash   onAdClick")
        adListener?.onAdClicked()
        AdUtils.pVUVAd("ad_click", adConfig)
    }
}
