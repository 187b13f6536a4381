/*
 * A Runnable that, when run, hands the failed banner slot to the layered fallback logic using
 * state from the processor, then reports the request error.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.evrovan.feedads.api.opensdk.SGAdError

internal class BannerAdErrorRunnable(private val processor: BannerProcessor,
                                     private val error: SGAdError?) : Runnable {
    override fun run() {
        AdUtils.handleLayersAdLogic(
            processor.outer.activity,
            processor.outer.adContainer,
            processor.outer.adConfig,
            processor.outer.adStyle,
            processor.layout.index,
            processor.outer.adListener,
            processor.outer.firstLayer,
            processor.outer.secondLayer
        )
        // The error is nullable, so with no error the report text reads "null null" in place of
        // the code and message.
        AdPresenter.pVUVAdErrorReport("ad_request", 21.toString(), processor.outer.adConfig.ad_position.toInt(), "搜狗自渲染信息流banner " + error?.errorCode + " " + error?.errorMessage)

    }
}
