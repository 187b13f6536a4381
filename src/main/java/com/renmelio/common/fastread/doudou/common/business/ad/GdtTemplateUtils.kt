/*
 * Loads Tencent GDT SDK ads (splash, banner, native express and reading-page chapter ads) into a
 * container that the caller passes in, or into a new FrameLayout when it passes null. Each entry
 * point builds the SDK ad object from the app id string resource and the config's ad_position_id,
 * then hands the SDK callbacks to a listener object that reports back to the caller's
 * BaseAdListener. The firstLayer and secondLayer flags are passed unchanged to those listeners,
 * and to AdUtils.handleLayersAdLogic when a banner gets no ad. The banner path is the only one
 * here that sends request, show and click events to AdUtils.pVUVAd itself.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.utils.addCloseBtn
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.qq.e.ads.banner.AbstractBannerADListener
import com.qq.e.ads.banner.ADSize
import com.qq.e.ads.banner.BannerView
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.splash.SplashAD
import com.qq.e.comm.util.AdError
import com.qq.e.ads.nativ.ADSize as NativeADSize

//腾讯广告模板
class GdtTemplateUtils {
    /**
     * The companion holds no fields, so calls share no state. A banner is linked to its container
     * only through the container's tag, which is set when an ad is received.
     */
    companion object {

        /**
         * 加载闪屏广告，第一层
         * [activity] Activity
         * [container] 直接承载广告的容器，为空时新建一个FrameLayout
         * [skipContainer] 跳过按钮的容器
         * [adConfig] 广告配置
         * [adListener] 开屏广告监听器，只有为SplashAdListener时才加载
         */
        fun fetchFirstLayerSplashAd(activity: Activity, container: ViewGroup?, skipContainer: View?, adConfig: ADConfigBean, adListener: BaseAdListener?) {
            // Calls the shared splash loader with firstLayer = true and secondLayer = false. The
            // second-layer method below passes the reverse.
            fetchSplashAd(activity, container, skipContainer, adConfig, adListener, true, false)
        }

        /**
         * 加载闪屏广告，第二层
         * [activity] Activity
         * [container] 直接承载广告的容器，为空时新建一个FrameLayout
         * [skipContainer] 跳过按钮的容器
         * [adConfig] 广告配置
         * [adListener] 开屏广告监听器，只有为SplashAdListener时才加载
         */
        fun fetchSecondLayerSplashAd(activity: Activity, container: ViewGroup?, skipContainer: View?, adConfig: ADConfigBean, adListener: BaseAdListener?) {
            fetchSplashAd(activity, container, skipContainer, adConfig, adListener, false, true)
        }


        /**
         * 加载闪屏广告
         * [activity] Activity
         * [container] 直接承载广告的容器，为空时新建一个FrameLayout
         * [skipContainer] 跳过按钮的容器
         * [adConfig] 广告配置
         * [adListener] 开屏广告监听器，只有为SplashAdListener时才加载
         */
        fun fetchSplashAd(activity: Activity, container: ViewGroup?, skipContainer: View?, adConfig: ADConfigBean, adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // When the caller passes no container, the ad goes into a new FrameLayout that this
            // method never attaches, so only the listener can reach it.
            val adContainer = container ?: FrameLayout(activity)
            val adPosId = adConfig.ad_position_id
            // Any other listener type, including null, makes this call do nothing and fire no
            // callback. skipContainer goes only to SplashAdListenerImpl and is not given to
            // SplashAD.
            if (adListener is SplashAdListener) {
                SplashAD(activity, null, activity.getString(R.string.ad_gdt_app_id), adPosId, SplashAdListenerImpl(adConfig, adListener, activity, adContainer, firstLayer, secondLayer, skipContainer), 0, null).fetchAndShowIn(adContainer)
            }
        }

        /**
         * 加载横幅广告
         * [activity] Activity
         * [container] 直接承载广告的容器，为空时新建一个FrameLayout
         * [adConfig] 广告配置
         * [adListener] 广告监听器
         */
        fun fetchBannerAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            val adContainer = container ?: FrameLayout(activity)
            // The size is always ADSize.BANNER, and the app id is read from resources on each
            // call.
            val banner = BannerView(activity, ADSize.BANNER, activity.getString(R.string.ad_gdt_app_id), adConfig.ad_position_id)

            //设置广告轮播时间，为0或30~120之间的数字，单位为s,0表示不自动轮播
            banner.setRefresh(31)
            //被点击过后不再回调加载成功
            var isClickAd = true
            //曝光或加载失败后，再收到的广告才上报请求
            var isReceive = false
            AdUtils.pVUVAd("ad_request", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            banner.setADListener(object : AbstractBannerADListener() {
                override fun onNoAD(e: AdError) {
                    LogUtil.logi("gdt_banner", String.format("Banner onNoAD，eCode = %d, eMsg = %s", e.errorCode, e.errorMsg))
                    // Failure handling goes to the shared layer logic with this call's container,
                    // listener and layer flags. isReceive is set only afterwards, so the first
                    // receive after a no-ad is counted.
                    AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 1, 0, adListener, firstLayer, secondLayer)
                    isReceive = true
                }

                override fun onADReceiv() {
                    LogUtil.logi("gdt_banner", "ONBannerReceive")
                    if (isClickAd) {
                        // The banner is stored in the container's tag before the listener sees the
                        // container, so later code can find the banner through the container.
                        adContainer.tag = banner
                        adListener?.onAdLoadSucceeded(adContainer)
                    }
                    if (isReceive) {
                        AdUtils.pVUVAd("ad_request", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
                    }
                }

                override fun onADExposure() {
                    LogUtil.logi("gdt_banner", "onADExposure")
                    AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
                    isReceive = true
                }

                override fun onADClicked() {
                    LogUtil.logi("gdt_banner", "onADClicked")
                    isClickAd = false
                    AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
                    adListener?.onAdClicked()
                }
            })
            // destroyAd is given the container while its old child views are still attached. Only
            // after that does removeAllViews clear them and the new banner go in.
            AdUtils.destroyAd(adContainer)
            adContainer.removeAllViews()
            adContainer.addView(banner)
            // addCloseBtn returns the button, and its click handler is a BannerCloseListener built
            // from the same config and listener.
            adContainer.addCloseBtn(adConfig).setOnClickListener(BannerCloseListener(adConfig, adListener))
            //调用loadAD时，会自动把BannerView show出来
            banner.loadAD()
        }

        /**
         * 加载穿插广告
         * [activity] Activity
         * [container] 直接承载广告的容器
         * [adConfig] 广告配置
         * [adStyle] 广告类型
         * [layout] 布局
         * [adListener] 广告监听器
         * [adCount] 加载广告个数
         */
        fun fetchNativeAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?, adCount: Int, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            var adContainer = container
            // Style 2 with a positive layout id uses the caller's item layout. Style 2 with layout
            // 0, and every other style, fall back to the container or a new FrameLayout, just as
            // the other loaders do.
            when (adStyle) {
                2 ->
                    if (layout > 0) {
                        // container is used only as the parent for layout params (attachToRoot is
                        // false), so this code does not add the inflated view to it.
                        val view = LayoutInflater.from(activity).inflate(layout, container, false)
                        val cover = view.findViewById<View>(R.id.cover) as? ImageView
                        // Each of these views is optional: a missing id is skipped, because of the
                        // safe casts and null checks.
                        cover?.visibility = View.GONE
                        val bookTitle = view.findViewById<TextView>(R.id.book_title)
                        val desc = view.findViewById<TextView>(R.id.desc)
                        val adOrigin = view.findViewById<TextView>(R.id.ad_origin)
                        adOrigin?.text = "腾讯广告"
                        if (bookTitle != null) {
                            // A null title or description shows as empty text rather than keeping
                            // the layout's placeholder.
                            bookTitle.text = if (adConfig.title == null) "" else adConfig.title
                        }
                        if (desc != null) {
                            desc.text = if (adConfig.description == null) "" else adConfig.description
                        }
                        //显示
                        desc?.visibility = View.VISIBLE
                        val close = view.findViewById<View>(R.id.ad_close) as? ImageView
                        close?.visibility = View.VISIBLE
                        //点击关闭按钮
                        close?.setOnClickListener(NativeAdContainerClickListener(adConfig, adListener))

                        // Precondition: the layout must contain R.id.ad_container as a ViewGroup.
                        // This cast is not a safe cast, so a missing id throws. From here on the
                        // ad loads into that inner view, not into container.
                        adContainer = view.findViewById<View>(R.id.ad_container) as ViewGroup
                    } else adContainer = adContainer ?: FrameLayout(activity)
                else -> adContainer = adContainer ?: FrameLayout(activity)
            }

            val nativeADSize: NativeADSize
            // Style 6 centres the container and sets its height to WRAP_CONTENT (-2). It reuses
            // the existing FrameLayout params or creates new ones with MATCH_PARENT width.
            if (6 == adStyle) {
                val lp = (adContainer.layoutParams as? FrameLayout.LayoutParams) ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                lp.gravity = Gravity.CENTER
                lp.height = -2
                adContainer.layoutParams = lp
                nativeADSize = NativeADSize(NativeADSize.FULL_WIDTH, -1)//必须把SDK的ADSize设置为全屏
            } else {
                nativeADSize = NativeADSize(NativeADSize.FULL_WIDTH, NativeADSize.AUTO_HEIGHT)
            }
            // adCount is the number of ads requested in one loadAD call. The style and layout are
            // passed on so that NativeAdListener can lay out the result.
            NativeExpressAD(activity, nativeADSize, activity.getString(R.string.ad_gdt_app_id), adConfig.ad_position_id, NativeAdListener(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)).loadAD(adCount)
        }

        /**
         * 加载全屏插屏广告，第一层
         * [activity] Activity
         * [container] 直接承载广告的容器
         * [adConfig] 广告配置
         * [adStyle] 广告类型
         * [layout] 布局
         * [adListener] 广告监听器
         * [adCount] 加载广告个数
         */
        fun fetchFirstLayerFullScreenAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?, adCount: Int) {
            // Same as fetchNativeAd with only firstLayer set. The second-layer version below sets
            // only secondLayer.
            fetchNativeAd(activity, container, adConfig, adStyle, layout, adListener, adCount, true, false)
        }

        /**
         * 加载全屏插屏广告，第二层
         * [activity] Activity
         * [container] 直接承载广告的容器
         * [adConfig] 广告配置
         * [adStyle] 广告类型
         * [layout] 布局
         * [adListener] 广告监听器
         * [adCount] 加载广告个数
         */
        fun fetchSecondLayerFullScreenAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, container, adConfig, adStyle, layout, adListener, adCount, false, true)
        }

        /**
         * 加载全屏插屏广告
         * [activity] Activity
         * [container] 直接承载广告的容器
         * [adConfig] 广告配置
         * [adStyle] 广告类型
         * [layout] 布局
         * [adListener] 广告监听器
         * [adCount] 加载广告个数
         */
        fun fetchFullScreenAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?, adCount: Int, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // This only forwards to fetchNativeAd, passing the caller's layer flags.
            fetchNativeAd(activity, container, adConfig, adStyle, layout, adListener, adCount, firstLayer, secondLayer)
        }

        /**
         * 加载阅读页章节广告
         * [activity] Activity
         * [container] 直接承载广告的容器
         * [adConfig] 广告配置
         * [adListener] 广告监听器
         * [adCount] 加载广告个数
         */
        fun fetchChapterAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adListener: BaseAdListener?, adCount: Int) {
            // Unlike fetchNativeAd, this path never inflates a layout, and it passes no layer
            // flags to its listener.
            val adContainer = container ?: FrameLayout(activity)
            val lp = (adContainer.layoutParams as? FrameLayout.LayoutParams) ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.CENTER
            lp.height = -2
            // Both side margins take the same px_42 dimension, so the centred, wrap-height ad gets
            // equal insets. Any margins the params already had on those sides are overwritten.
            lp.leftMargin = activity.resources.getDimensionPixelSize(R.dimen.px_42)
            lp.rightMargin = activity.resources.getDimensionPixelSize(R.dimen.px_42)
            adContainer.layoutParams = lp
            val nativeADSize = NativeADSize(NativeADSize.FULL_WIDTH, NativeADSize.AUTO_HEIGHT)
            // ChapterNativeAdListener receives the container after its params are set, and it gets
            // the callbacks for all adCount requested ads.
            NativeExpressAD(activity, nativeADSize, activity.getString(R.string.ad_gdt_app_id), adConfig.ad_position_id, ChapterNativeAdListener(adListener, adContainer, adConfig)).loadAD(adCount)
        }
    }
}
