/*
 * Every request for this network ends at once in noAd. Nothing is sent; the slot's position and
 * position id are logged, and AdUtils.handleLayersAdLogic receives the slot with the caller's
 * layer flags. Splash requests pass adStyle 0 and the skip text, and feed requests pass adStyle 3;
 * init does nothing.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.utils

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * 快友API广告（广告类型 20）。The Kuaiyou ad server cannot be reached from here, so a request
 * finds no ad and the slot goes on to the fallback layers, as on any failed request.
 */
class KuaiyouAdUtils {
    companion object {

        @JvmStatic
        fun init() {
        }

        @JvmStatic
        fun fetchSplashAd(activity: Activity, group: ViewGroup?, skipContainer: TextView?, adConfig: ADConfigBean,
                          adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            noAd(activity, group, adConfig, 0, adListener, firstLayer, secondLayer, skipContainer)
        }

        @JvmStatic
        fun fetchNativeAd(activity: Activity, group: ViewGroup?, layout: Int?, adConfig: ADConfigBean,
                          adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // handleLayersAdLogic gets layout 0 whatever layout the caller passed, and no skip
            // text.
            noAd(activity, group, adConfig, 3, adListener, firstLayer, secondLayer)
        }

        private fun noAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                         adListener: BaseAdListener?, firstLayer: Boolean, secondLayer: Boolean, skipContainer: TextView? = null) {
            LogUtil.logi("kuaiyou", "快友广告 无广告 广告位置：${adConfig.ad_position}  广告位id：${adConfig.ad_position_id}")
            // A null group is replaced by a new FrameLayout, so the layer logic always receives a
            // non-null container.
            AdUtils.handleLayersAdLogic(activity, group ?: FrameLayout(activity), adConfig, adStyle, 0, adListener, firstLayer, secondLayer, skipContainer)
        }
    }
}
