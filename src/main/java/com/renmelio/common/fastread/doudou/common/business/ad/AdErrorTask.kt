package com.renmelio.common.fastread.doudou.common.business.ad

import com.evrovan.feedads.api.opensdk.SGAdError
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter

/**
 * Runs after a Sogou banner fails while shown: the slot goes to the layer logic, then the error is
 * reported.
 */
internal class AdErrorTask(private val listener: SougouBannerInteractionListener, private val error: SGAdError?) : Runnable {
    override fun run() {
        val outer = listener.owner
        AdUtils.handleLayersAdLogic(outer.activity, outer.adContainer, outer.adConfig, outer.adStyle, listener.layout,
                outer.adListener, outer.firstLayer, outer.secondLayer)
        AdPresenter.pVUVAdErrorReport("ad_request", 21.toString(), outer.adConfig.ad_position.toInt(),
                "搜狗自渲染信息流banner " + error?.errorCode + " " + error?.errorMessage)
    }
}
