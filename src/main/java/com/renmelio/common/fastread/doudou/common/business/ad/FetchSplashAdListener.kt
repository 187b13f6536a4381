/*
 * Forwards splash ad events to the BaseAdListener with a log line each. A missing ad becomes
 * onAdLoadFailed, and a dismissal becomes onADClosed. When the ad is presented, it disables the
 * skip container, reports success, asks for the skip view and records an ad_show event.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.view.View
import android.view.ViewGroup

import com.cbx.cbxlib.ad.SplashADListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil

class FetchSplashAdListener(
    private val adConfig: ADConfigBean,
    private val adListener: BaseAdListener,
    private val skipContainer: View?,
    private val adContainer: ViewGroup
) :SplashADListener {
    override fun onNoAD(reason: String?) {
        LogUtil.logi("pVUVAd", "鸿典SplashAd 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告加载失败 : ${reason} ${adConfig.ad_position_id}")
        adListener?.onAdLoadFailed()
    }

    override fun onADDismissed() {
        LogUtil.logi("pVUVAd", "鸿典SplashAd 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告关闭 ${adConfig.ad_position_id}")
        adListener.onADClosed()
    }

    override fun onADPresent() {
        LogUtil.logi("pVUVAd", "鸿典SplashAd 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告加载成功 ${adConfig.ad_position_id}")
        // A null skipContainer is ignored; otherwise it is disabled before success is reported.
        skipContainer?.isEnabled = false
        adListener.onAdLoadSucceeded(adContainer)
        (adListener as SplashAdListener).isShowSkipView(true)
        // ad_show is recorded only here, after the listener has been told.
        AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
    }

}
