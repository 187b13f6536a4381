/*
 * Requests one Pangle feed ad for a portrait self-rendered slot and passes the result to
 * AdTouTiaoFeedAdListener, along with the activity, config, container, style and layout it needs
 * to fill the view.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean

/**
 * 头条自渲染竖版信息流（广告类型 19），按素材类型（小图、大图、组图、视频）填充。
 */
class AdTouTiaoSelfRenderVerticalDrawingUtils {
    companion object {
        fun fetchFeedAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                        listener: BaseAdListener?) {
            // With no group given, a detached FrameLayout is made, so the listener is never handed
            // a null container.
            val container = group ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                    .setCodeId(adConfig.ad_position_id)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setAdCount(1)
                    .build()
            TTAdManagerHolder.getInstance(activity.applicationContext).createAdNative(activity.applicationContext)
                    .loadFeedAd(adSlot, AdTouTiaoFeedAdListener(activity, adConfig, listener, container, adStyle, layout))
        }
    }
}
