/*
 * Requests banner, native-feed and splash ads from the xy SDK and wires their callbacks to a
 * BaseAdListener. Banner and native fetches reuse the caller's container or make a new
 * FrameLayout, clear any earlier ad from it, add a new SDK View and keep that view in the
 * container's tag. Each then attaches a listener built from the config and the caller's listener.
 * It asks for the ad by ad_position_id only as the last step. Splash ads add no view here: one
 * listener is registered on an a_2 object before c() runs.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.xy.sdk.LandingPageActivity
import com.xy.sdk.View
import com.xy.sdk.a_2
import com.xy.sdk.c_2
import com.xy.sdk.d_2
import com.xy.sdk.f_2
import com.xy.sdk.g_2

/**
 * Has only companion functions and keeps no state of its own.
 */
class XinYiUtils {
    companion object {
        /**
         * Sets four static values on the SDK's LandingPageActivity and does not touch any ad view
         * or container.
         */
        @JvmStatic
        fun initXinyiSdk(activity: Activity) {
            LandingPageActivity.c(true)
            LandingPageActivity.a(true)
            LandingPageActivity.b(true)
            LandingPageActivity.a(1)
        }

        /**
         * 横幅广告
         *
         * @param adConfig 广告配置
         * @param adListener 广告监听
         */
        fun fetchBannerAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            // When container is null, a new FrameLayout is made here, and this method does not
            // attach it to any parent.
            val bannerAdContainer = container ?: FrameLayout(activity)
            // Clears the container's earlier ad first, so fetching again into the same container
            // replaces the old ad rather than stacking on it.
            AdUtils.destroyAd(bannerAdContainer)
            val view = View(activity)
            view.setSize(f_2.a)
            // The view takes the full screen width and a fixed height from the px_169 dimension.
            bannerAdContainer.addView(
                view, DisplayUtils.getScreenWidth(activity),
                activity.resources.getDimensionPixelSize(R.dimen.px_169)
            )
            // The tag keeps a reference to the current SDK view on the container itself.
            bannerAdContainer.tag = view
            // On close, the handler logs the placement, notifies the caller and clears the
            // container.
            view.setOnCloseListener {
                LogUtil.logi(
                    "pVUVAd",
                    "新义banner 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告关闭 ${adConfig.ad_position_id}"
                )
                adListener?.onADClosed()
                AdUtils.destroyAd(bannerAdContainer)
                true
            }
            view.setListener(
                MyListener(
                    adConfig,
                    adListener,
                    activity,
                    bannerAdContainer,
                    adStyle,
                    view
                )
            )
            // The load request goes last, after the size, layout and listeners are all in place.
            view.a(adConfig.ad_position_id)
        }

        /**
         * 信息流广告
         *
         * @param adConfig 广告配置
         * @param adListener 广告监听
         */
        fun fetchNativeAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?,
            chapterAd: Boolean = false
        ) {
            val nativeAdContainer = container ?: FrameLayout(activity)
            AdUtils.destroyAd(nativeAdContainer)
            val view = View(activity)
            view.setSize(f_2.b)
            nativeAdContainer.tag = view
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            // The view is centred and narrower than the screen: if px_90 resolved to 90 px on a
            // 1080 px screen, the width would be 990 px.
            params.width =
                DisplayUtils.getScreenWidth(activity) - activity.resources.getDimensionPixelSize(R.dimen.px_90)
            nativeAdContainer.addView(view, params)
            // Unlike the banner, this close handler only notifies the caller and leaves the view
            // in the container.
            view.setOnCloseListener {
                adListener?.onADClosed()
                true
            }
            // one listener serves both the ad and its video controller
            val nativeListener = MyNativeListener(adConfig, adListener, nativeAdContainer, activity, adStyle, view)
            view.setListener(nativeListener as d_2)
            view.videoController.a(nativeListener as g_2)
            view.a(adConfig.ad_position_id)
        }

        fun fetchSplashAd(
            activity: Activity,
            container: ViewGroup?,
            skipContainer: android.view.View?,
            adConfig: ADConfigBean,
            adListener: BaseAdListener?
        ) {
            // The skip view is hidden before the splash request starts.
            DisplayUtils.gone(skipContainer)
            val registry = a_2(adConfig.ad_position_id, 1)
            val splashListener = MySplashListener(adListener, registry, adConfig, container)
            // The same listener object is registered three times, once through each interface
            // cast, and the container goes only to the listener.
            registry.a(splashListener as d_2)
            registry.a(splashListener as g_2)
            registry.a(splashListener as c_2)
            // c() is called only after all three registrations.
            registry.c()
        }
    }
}
