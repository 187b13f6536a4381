/*
 * Receives the SDK's interaction callbacks for one rendered banner and handles them using the
 * adConfig and adListener of the SougouBannerListener that created it. Shows and clicks are
 * reported through AdUtils.pVUVAd with the owner's ad type and position fields. Ordinary clicks
 * and download clicks both notify the owner's optional BaseAdListener. Errors are logged and then
 * passed to an AdErrorTask posted on the Android main thread.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.evrovan.feedads.api.opensdk.SGAdError
import com.evrovan.feedads.api.opensdk.SGSelfRenderingData
import io.reactivex.android.schedulers.AndroidSchedulers

class SougouBannerInteractionListener constructor(val owner: SougouBannerListener,
                                                  val layout: Int) : SGSelfRenderingData.AdInteractionListener {

    /**
     * Only logs and reports "ad_show"; unlike the click callbacks, it does not call the owner's
     * adListener.
     */
    override fun onAdShow() {
        LogUtil.logi("pVUVAd", "搜狗自渲染信息流banner onAdShow 广告位置：" +
                owner.adConfig.ad_position + "  " + owner.adConfig.ad_position_name + " 广告位id：" +
                owner.adConfig.ad_position_id)
        AdUtils.pVUVAd("ad_show", owner.adConfig.ad_type, owner.adConfig.ad_position,
                owner.adConfig.ad_position_name, owner.adConfig.ad_position_id)
    }

    override fun onAdClick() {
        // The owner's adListener is nullable, so the click is still counted when no listener was
        // supplied.
        owner.adListener?.onAdClicked()
        AdUtils.pVUVAd("ad_click", owner.adConfig.ad_type, owner.adConfig.ad_position,
                owner.adConfig.ad_position_name, owner.adConfig.ad_position_id)
        LogUtil.logi("pVUVAd", "搜狗自渲染信息流banner onAdClick 广告位置：" +
                owner.adConfig.ad_position + "  " + owner.adConfig.ad_position_name + " 广告位id：" +
                owner.adConfig.ad_position_id)
    }

    override fun onAdClose() {
        LogUtil.logi("pVUVAd", "搜狗自渲染信息流banner onAdClose【广告销毁动作】 广告位置：" +
                owner.adConfig.ad_position + "  " + owner.adConfig.ad_position_name + " 广告位id：" +
                owner.adConfig.ad_position_id)
    }

    override fun onAdClickDownLoad() {
        // Download clicks notify the listener just like ordinary clicks, but they send no
        // "ad_click" pVUVAd event.
        owner.adListener?.onAdClicked()
        LogUtil.logi("pVUVAd", "搜狗自渲染信息流banner onAdClickDownLoad 广告位置：" +
                owner.adConfig.ad_position + "  " + owner.adConfig.ad_position_name + " 广告位id：" +
                owner.adConfig.ad_position_id)
    }

    override fun onAdError(error: SGAdError?) {
        LogUtil.logi("pVUVAd", "搜狗自渲染信息流banner 报错：" + error?.errorCode +
                " " + error?.errorMessage + " 广告位置：" + owner.adConfig.ad_position + "  " +
                owner.adConfig.ad_position_name + " 广告位id：" + owner.adConfig.ad_position_id)

        // Posted through RxAndroid's main-thread scheduler, so AdErrorTask runs on the main thread
        // whatever thread delivered the error; scheduleDirect runs it once.
        AndroidSchedulers.mainThread().scheduleDirect(AdErrorTask(this, error))
    }
}
