/*
 * Vertical large-image GDT self-rendered feed ads are fetched by passing every argument unchanged
 * to GdtSelfRenderUtils.fetchNativeAd, with a trailing 1 added after the listener.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.ViewGroup
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean

/**
 * 广点通自渲染竖版大图信息流（广告类型 18），用自渲染信息流的加载与展示。
 */
class GdtSelfRenderVerticalDrawingUtils {
    companion object {
        fun fetchNativeAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                          listener: BaseAdListener?) {
            GdtSelfRenderUtils.fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, 1)
        }
    }
}
