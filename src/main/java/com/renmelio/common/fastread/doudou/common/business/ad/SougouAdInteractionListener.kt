/*
 * Turns interaction events for a self-rendered feed ad from the ads SDK into logging, statistics
 * reporting and callbacks. Every event logs the ad position, name and position id, read from the
 * outer fetch callback's shared config. Shows and clicks are also reported through AdUtils.pVUVAd,
 * and clicks are forwarded to the outer ad listener. On an error, a runnable is handed to
 * a_2.a().a that falls back to the layered ad logic and reports the failed request.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import a.a.a.b.a_2
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.evrovan.feedads.api.opensdk.SGAdError
import com.evrovan.feedads.api.opensdk.SGSelfRenderingData
import kotlin.jvm.internal.Ref

/**
 * The layout sits in an ObjectRef, so the error fallback reads whatever element the ref holds when
 * the runnable runs.
 */
class SougouAdInteractionListener(
    private val outer: NativeAdFetchCallback,
    private val layout: Ref.ObjectRef<AdLayout>
) : SGSelfRenderingData.AdInteractionListener {

    override fun onAdShow() {
        LogUtil.logi(
            "pVUVAd",
            "搜狗自渲染信息流 onAdShow 广告位置：" + outer.adConfig.ad_position + "  " + outer.adConfig.ad_position_name + " 广告位id：" + outer.adConfig.ad_position_id
        )
        AdUtils.pVUVAd(
            "ad_show",
            outer.adConfig.ad_type,
            outer.adConfig.ad_position,
            outer.adConfig.ad_position_name,
            outer.adConfig.ad_position_id
        )
    }

    override fun onAdClick() {
        if (null != outer.adListener) {
            outer.adListener?.onAdClicked()
        }
        AdUtils.pVUVAd(
            "ad_click",
            outer.adConfig.ad_type,
            outer.adConfig.ad_position,
            outer.adConfig.ad_position_name,
            outer.adConfig.ad_position_id
        )
        LogUtil.logi(
            "pVUVAd",
            "搜狗自渲染信息流 onAdClick 广告位置：" + outer.adConfig.ad_position + "  " + outer.adConfig.ad_position_name + " 广告位id：" + outer.adConfig.ad_position_id
        )
    }

    override fun onAdClose() {
        LogUtil.logi(
            "pVUVAd",
            "搜狗自渲染信息流 onAdClose【广告销毁动作】 广告位置：" + outer.adConfig.ad_position + "  " + outer.adConfig.ad_position_name + " 广告位id：" + outer.adConfig.ad_position_id
        )
    }

    /**
     * A download click notifies the listener like a normal click but is only logged, not reported
     * through pVUVAd.
     */
    override fun onAdClickDownLoad() {
        if (null != outer.adListener) {
            outer.adListener?.onAdClicked()
        }
        LogUtil.logi(
            "pVUVAd",
            "搜狗自渲染信息流 onAdClickDownLoad 广告位置：" + outer.adConfig.ad_position + "  " + outer.adConfig.ad_position_name + " 广告位id：" + outer.adConfig.ad_position_id
        )
    }

    override fun onAdError(p0: SGAdError?) {
        // p0 may be null; Kotlin string concatenation then renders the error code and message as
        // "null".
        LogUtil.logi(
            "pVUVAd",
            "搜狗自渲染信息流 报错：" + p0?.errorCode + " " + p0?.errorMessage + " 广告位置：" + outer.adConfig.ad_position + "  " + outer.adConfig.ad_position_name + " 广告位id：" + outer.adConfig.ad_position_id
        )
        // Fall back to the layered ad logic and report the request failure
        a_2.a().a(Runnable {
            // This receives the same activity, container, config, style, listener and layer values
            // the outer callback was given.
            AdUtils.handleLayersAdLogic(outer.activity,outer.adContainer,outer.adConfig, outer.adStyle,
                    layout.element, outer.adListener, outer.firstLayer, outer.secondLayer)

            // The failure is reported under "ad_request" with the fixed code string "21" and the
            // ad position converted to an Int.
            AdPresenter.pVUVAdErrorReport("ad_request", 21.toString(), outer.adConfig.ad_position.toInt(),
                    "搜狗自渲染信息流 " + p0?.errorCode + " " + p0?.errorMessage
            )
        })

    }

}
