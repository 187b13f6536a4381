/*
 * Asks the Toutiao SDK for one feed ad at the configured position, accepting images of 1080 by
 * 1920, and passes the answer to FetchFeedAdListener with both layer flags false.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener

/**
 * 头条竖图自渲染信息流: one feed ad with a tall picture, drawn as the other feed ads are.
 */
class AdTouTiaoSelfRenderVerticalDrawingUtils {
    companion object {
        fun fetchFeedAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                        listener: BaseAdListener?) {
            // Without a group a new FrameLayout is made, so the listener always has a container;
            // the caller gets it back through onAdLoadSucceeded.
            val container = group ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build()
            TTAdManagerHolder.getInstance(activity.applicationContext).createAdNative(activity.applicationContext)
                .loadFeedAd(adSlot, FetchFeedAdListener(adConfig, activity, listener, container, adStyle, layout, false, false))
        }
    }
}
