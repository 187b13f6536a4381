package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * 博训明API广告（广告类型 11）。The BXM ad server cannot be reached from here, so a request finds
 * no ad and the slot goes on to the fallback layers, as on any failed request.
 */
class BxmAdUtils {
    companion object {
        @JvmStatic
        fun fetchBxmAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                       listener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "博训明广告 无广告 广告位置：${adConfig.ad_position}  广告位id：${adConfig.ad_position_id}")
            AdUtils.handleLayersAdLogic(activity, group ?: FrameLayout(activity), adConfig, adStyle, layout, listener)
        }
    }
}
