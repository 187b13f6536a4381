/*
 * Requests ads from the com.qq.e ad SDK (splash, native express template and chapter ads) and
 * places them into containers that are either supplied by the caller or newly created. The layer
 * wrappers pass fixed firstLayer/secondLayer flags into fetchSplashAd or fetchNativeAd, and those
 * flags reach handleLayersAdLogic only when the SDK reports no fill. Each fetch builds an SDK
 * object with an anonymous listener. That listener forwards load, click, close and tick events to
 * the BaseAdListener, and reports display, show, click and request-error events through pVUVAd and
 * AdPresenter.pVUVAdErrorReport. The loaded view is stored in a view tag, and a later load reads
 * that tag through destroyAdTag or AdUtils.destroyAd before adding the new view.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils.Companion.logi
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils.Companion.destroyAdTag
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils.Companion.handleLayersAdLogic
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils.Companion.pVUVAd
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.adCloseJump
import com.renmelio.ksgb.fastread.doudou.advertising.getRootView
import com.renmelio.ksgb.fastread.doudou.advertising.interfaces.AdSplashListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.addCloseBtn
import com.renmelio.ksgb.fastread.model.view.collapsedtextview.Utils
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * Holds no state; every entry point lives in the companion object, so callers use them like static
 * functions and nothing is shared between requests.
 */
class AdGdtTemplateUtils {
    companion object {
        /**
         * 第一层开屏广告
         */
        fun fetchFirstLayerSplashAd(activity: Activity, adContainer: ViewGroup?, skipContainer: View?,
                                    adConfig: ADConfigBean, splashListener: BaseAdListener?) {
            // The fixed flags (true, false) mark this as the first layer, so on no fill
            // handleLayersAdLogic receives firstLayer = true and secondLayer = false.
            fetchSplashAd(activity, adContainer, skipContainer, adConfig, splashListener, true, false)
        }

        /**
         * 第二层开屏广告
         */
        fun fetchSecondLayerSplashAd(activity: Activity, adContainer: ViewGroup?, skipContainer: View?,
                                     adConfig: ADConfigBean, splashListener: BaseAdListener?) {
            // The flags (false, true) mark the second layer; otherwise this behaves exactly like
            // the first-layer call.
            fetchSplashAd(activity, adContainer, skipContainer, adConfig, splashListener, false, true)
        }

        /**
         * 拉取开屏广告 优量汇开屏
         */
        fun fetchSplashAd(activity: Activity, tmpAdContainer: ViewGroup?,
                          skipContainer: View?, adConfig: ADConfigBean, adListener: BaseAdListener?,
                          firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // With a null container a detached FrameLayout is created; it is still passed to the
            // SDK and to onAdLoadSucceeded, so it is only visible if something later attaches it.
            val adContainer = tmpAdContainer ?: FrameLayout(activity)
            val positionId = adConfig.ad_position_id

            var splashAD: SplashAD? = null
            // A SplashAD is built only for an AdSplashListener. For any other listener, or null,
            // splashAD stays null, the ?. call below requests nothing, and no callback ever fires.
            if (adListener is AdSplashListener) {
                // The anonymous listener captures adConfig, adContainer, skipContainer and the
                // layer flags, so every callback reports against the config of this particular
                // request.
                splashAD = SplashAD(activity, null, activity.getString(R.string.ad_gdt_app_id), positionId, object : SplashADListener {
                    // Load completion is ignored; the caller hears of success only in onADPresent.
                    override fun onADLoaded(expireTimestamp: Long) {

                    }

                    // Exposure is counted as ad_actual_display, separate from the ad_show event
                    // sent in onADPresent, so the two counts can differ.
                    override fun onADExposure() {
                        pVUVAd("ad_actual_display", adConfig.ad_type,
                                adConfig.ad_position,
                                adConfig.ad_position_id)
                        logi("pVUVAd",
                                "gdt splash onADExposure" + " " + "广告位置：" + adConfig.ad_position + "   广告id：" + adConfig.ad_position_id)
                    }

                    override fun onADDismissed() {
                        logi("pVUVAd",
                                "gdt splash onADDismissed" + " " + "广告位置：" + adConfig.ad_position + "   广告id：" + adConfig.ad_position_id)
                        // Dismissal is forwarded to the listener as onADClosed.
                        adListener.onADClosed()
                    }

                    override fun onNoAD(adError: AdError) {
                        logi("pVUVAd",
                                "gdt splash onNoAD: ${adError.errorCode} ${adError.errorMsg}" + " "
                                        + "广告位置：" + adConfig.ad_position + "   广告id：" + adConfig.ad_position_id)
                        // On no fill the layer flags and skipContainer go to handleLayersAdLogic
                        // inside the block given to AndroidSchedulers.mainThread().scheduleDirect. Style and layout are passed as 0,
                        // as the splash path has neither.
                        AndroidSchedulers.mainThread().scheduleDirect {
                            handleLayersAdLogic(activity, adContainer, adConfig, 0, 0, adListener, firstLayer, secondLayer, skipContainer)
                        }
                        // The error report carries the network type as the string "4" and the
                        // position parsed from ad_position. toInt throws NumberFormatException if
                        // ad_position is not a plain integer, and by then the layer fallback has
                        // already been scheduled.
                        val adNetworkType = 4.toString()
                        val position = adConfig.ad_position.toInt()
                        val content = String.format("gdt onNoAD, error code: %d, error msg: %s",
                                adError.errorCode, adError.errorMsg)
                        AdPresenter.pVUVAdErrorReport("ad_request", adNetworkType, position, content)
                    }

                    override fun onADPresent() {
                        logi("pVUVAd",
                                "gdt splash onADPresent" + " " + "广告位置：" + adConfig.ad_position + "   广告id：" + adConfig.ad_position_id)
                        // Disabling skipContainer stops its own click listener from firing while
                        // this ad is on screen.
                        skipContainer?.isEnabled = false

                        // Success is reported with the container, then isShowSkipView(true), then
                        // the ad_show event, in that order.
                        adListener.onAdLoadSucceeded(adContainer)
                        adListener.isShowSkipView(true)
                        pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position,
                                adConfig.ad_position_id);
                    }

                    override fun onADClicked() {
                        logi("pVUVAd",
                                "gdt splash onADClicked" + " " + "广告位置：" + adConfig.ad_position + "   广告id：" + adConfig.ad_position_id)
                        adListener.onAdClicked()
                        pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position,
                                adConfig.ad_position_id);
                    }

                    override fun onADTick(millisUntilFinished: Long) {
                        logi("pVUVAd",
                                "gdt splash onADTick" + " " + "广告位置：" + adConfig.ad_position + "   广告id：" + adConfig.ad_position_id)
                        // Each countdown tick is passed through unchanged, in milliseconds.
                        adListener.onADTick(millisUntilFinished)
                    }
                }, 0, null)
            }

            // fetchAndShowIn both loads and shows into adContainer with no separate show step, so
            // the container must be ready before this call.
            splashAD?.fetchAndShowIn(adContainer)
        }

        /**
         * 拉取原生模板广告 优量汇原生模板广告
         */
        fun fetchNativeAd(activity: Activity, tmpAdContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                          adListener: BaseAdListener?, count: Int,
                          firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // Declared lateinit because every branch of the when below assigns it. The listener
            // callbacks read it later, so it must be set before the NativeExpressAD is created.
            lateinit var adContainer: ViewGroup

            // Style 2 with a positive layout inflates a card template and loads into that
            // template's inner adContainer. Style 2 with layout 0, and every other style, load
            // straight into the given or a new container. For example, adStyle = 2 with layout = 0
            // takes the inner else branch.
            when (adStyle) {
                2 -> {
                    if (layout > 0) {
                        val inflatedView = LayoutInflater.from(activity)
                                .inflate(layout, tmpAdContainer, false)
                        // Lookups use as? casts and ?. calls, so a template without a logo, title,
                        // description, origin or close view still works. Only R.id.adContainer is
                        // required, and the hard cast below throws if it is missing.
                        val adLogoTv = inflatedView.findViewById<View>(R.id.adLogoTv) as? ImageView
                        adLogoTv?.visibility = View.GONE
                        val title = inflatedView.findViewById<TextView>(R.id.title)
                        val desc = inflatedView.findViewById<TextView>(R.id.desc)
                        val adOriginTv = inflatedView.findViewById<TextView>(R.id.ad_origin)

                        adOriginTv?.text = "腾讯广告"
                        title?.text = if (adConfig.title == null) "" else adConfig.title
                        desc?.text = if (adConfig.description == null) "" else adConfig.description
                        // The description view is forced visible even when the config gives no
                        // text and it shows an empty string.
                        desc?.visibility = View.VISIBLE

                        val adClose = inflatedView.findViewById<View>(R.id.ad_close) as? ImageView

                        adClose?.visibility = View.VISIBLE
                        // The template's own close button and the SDK close callback both go
                        // through adCloseJump with the config position.
                        adClose?.setOnClickListener {
                            adCloseJump(adConfig.ad_position, adListener)
                        }
                        adContainer = inflatedView.findViewById<View>(R.id.adContainer) as ViewGroup
                        //在baseview上替换真实的广告view
                    } else {
                        adContainer = (tmpAdContainer ?: FrameLayout(activity))
                    }
                }

                else -> {
                    adContainer = (tmpAdContainer ?: FrameLayout(activity))
                }
            }

            // Style 6 forces the container to be centred with wrap-content height and asks for a
            // FULL_WIDTH by FULL_WIDTH ad. All other styles ask for full width with a height
            // chosen by the SDK.
            val adSize = when (adStyle) {
                6 -> {
                    val lp = adContainer.layoutParams
                    // Existing FrameLayout params are edited in place, keeping their margins. Any
                    // other params type, or none, is replaced with MATCH_PARENT by WRAP_CONTENT.
                    val layoutParams = (lp as? FrameLayout.LayoutParams)
                            ?: FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.gravity = Gravity.CENTER
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    adContainer.layoutParams = layoutParams
                    ADSize(ADSize.FULL_WIDTH, ADSize.FULL_WIDTH)
                }

                else -> {
                    ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT)
                }
            }

            val appId = activity.getString(R.string.ad_gdt_app_id)
            val vid = adConfig.ad_position_id
            val nativeExpressAD = NativeExpressAD(activity, adSize, appId, vid,
                    object : NativeExpressAD.NativeExpressADListener {
                        override fun onNoAD(adError: AdError) {
                            val msg = String.format("onNoAD, error code: %d, error mg: %s",
                                    adError.errorCode, adError.errorMsg)
                            logi("gdt_native", msg)
                            // Unlike the splash path, this is called directly rather than through
                            // scheduleDirect, and it passes the real style and layout but no
                            // skipContainer.
                            handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)

                            val adNetworkType = 4.toString()
                            // As in the splash path, toInt throws if ad_position is not numeric;
                            // here that happens after handleLayersAdLogic has already run.
                            val position = adConfig.ad_position.toInt()
                            val content = String.format("gdt onNoAD, error code: %d, error mg: %s",
                                    adError.errorCode, adError.errorMsg)
                            AdPresenter.pVUVAdErrorReport("ad_request", adNetworkType, position, content)
                        }

                        override fun onADLoaded(adList: List<NativeExpressADView>) {
                            logi("gdt_native", "onADLoaded: " + adList.size)
                            // An empty list returns silently, so neither onAdLoadSucceeded nor
                            // onAdLoadFailed reaches the listener.
                            if (Utils.isEmptyList(adList)) {
                                return
                            }
                            // Only the first view is used, even when count asked for more.
                            val adView = adList[0]
                            // The previous ad is released before the new one is added: for style 2
                            // through the tag stored on the root view, otherwise through
                            // AdUtils.destroyAd on the container.
                            when (adStyle) {
                                2 -> {
                                    val rootView = getRootView(adContainer)
                                    destroyAdTag(rootView.tag)
                                }

                                else -> {
                                    AdUtils.destroyAd(adContainer)
                                }
                            }

                            adContainer.addView(adView)
                            // render is called after addView, so the view is already in the
                            // container. The render outcome arrives only in onRenderSuccess or
                            // onRenderFail, and both of those just log.
                            adView.render()
                            // The tag written here is what the next load's cleanup reads, so it
                            // must match the branch above: style 2 tags the root view, while other
                            // styles tag both the ad view and the container.
                            when (adStyle) {
                                2 -> {
                                    val rootView = getRootView(adContainer)
                                    rootView.tag = adView
                                    adListener?.onAdLoadSucceeded(rootView)
                                }

                                else -> {
                                    adView.tag = adView
                                    adContainer.tag = adView
                                    adListener?.onAdLoadSucceeded(adContainer)
                                }
                            }
                        }

                        override fun onRenderFail(adView: NativeExpressADView) {
                            logi("gdt_native", "onRenderFail: " + adView)
                        }

                        override fun onRenderSuccess(adView: NativeExpressADView) {
                            logi("gdt_native", "onRenderSuccess: " + adView)
                        }

                        override fun onADExposure(adView: NativeExpressADView) {
                            logi("gdt_native", "onADExposure: " + adView)
                            pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position,
                                    adConfig.ad_position_id)
                            // A close button is added each time exposure is reported, using the
                            // px_30 and px_36 dimensions as top and right margins. If addCloseBtn
                            // returns null, no click handler is set.
                            adContainer.addCloseBtn(adConfig.ad_position) { view, layoutParams ->
                                val marginTop = view.resources.getDimensionPixelSize(R.dimen.px_30)
                                val marginRight = view.resources.getDimensionPixelSize(R.dimen.px_36)
                                layoutParams.topMargin = marginTop
                                layoutParams.rightMargin = marginRight
                            }?.setOnClickListener {
                                adCloseJump(adConfig.ad_position, adListener)
                            }
                        }

                        override fun onADClicked(adView: NativeExpressADView) {
                            logi("gdt_native", "onADClicked: " + adView)
                            adListener?.onAdClicked()
                            pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position,
                                    adConfig.ad_position_id)
                        }

                        override fun onADClosed(adView: NativeExpressADView) {
                            logi("gdt_native", "onADClosed: " + adView)
                            // Closing runs adCloseJump, then onADClosed, then destroys the
                            // container's ad, so the listener is told before the view is torn
                            // down.
                            adCloseJump(adConfig.ad_position, adListener)
                            adListener?.onADClosed()
                            AdUtils.destroyAd(adContainer)
                        }

                        override fun onADLeftApplication(adView: NativeExpressADView) {
                            logi("gdt_native", "onADLeftApplication: " + adView)
                        }

                        override fun onADOpenOverlay(adView: NativeExpressADView) {
                            logi("gdt_native", "onADOpenOverlay: " + adView)
                        }

                        override fun onADCloseOverlay(adView: NativeExpressADView) {
                            logi("gdt_native", "onADOpenOverlay: " + adView)
                        }
                    })
            // count goes to loadAD, but onADLoaded shows only the first result.
            nativeExpressAD?.loadAD(count)
        }

        /**
         * 第一层全屏插屏广告
         */
        fun fetchFirstLayerFullScreenAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean,
                                        adStyle: Int, resId: Int, listener: BaseAdListener?, count: Int) {
            // First-layer entry for native ads: on no fill handleLayersAdLogic gets firstLayer =
            // true along with this call's style and resId.
            fetchNativeAd(activity, adContainer, adConfig, adStyle, resId, listener, count, true, false)
        }

        /**
         * 第二层全屏插屏广告
         */
        fun fetchSecondLayerFullScreenAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean,
                                         adStyle: Int, resId: Int, listener: BaseAdListener?, count: Int) {
            // Second-layer entry: on no fill handleLayersAdLogic gets secondLayer = true.
            fetchNativeAd(activity, adContainer, adConfig, adStyle, resId, listener, count, false, true)
        }

        /**
         * 全屏插屏广告
         */
        fun fetchFullScreenAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean,
                              adStyle: Int, resId: Int, listener: BaseAdListener?, count: Int,
                              isFirstLayer: Boolean = false, isSecondLayer: Boolean = false) {
            // Same as calling fetchNativeAd directly. Both flags default to false, which is what
            // handleLayersAdLogic receives on no fill unless the caller sets them.
            fetchNativeAd(activity, adContainer, adConfig, adStyle, resId, listener, count, isFirstLayer, isSecondLayer)
        }

        /**
         * 章节广告
         */
        fun fetchChapterAd(activity: Activity, tmpAdContainer: ViewGroup?, adConfig: ADConfigBean,
                           adListener: BaseAdListener?, count: Int) {
            // Chapter ads skip the layer fallback entirely; no fill goes straight to
            // onAdLoadFailed.
            val adContainer: ViewGroup = tmpAdContainer ?: FrameLayout(activity)
            val lp = adContainer.layoutParams
            // As with style 6, FrameLayout params are reused in place. Here px_42 side margins are
            // added on both sides, and the ad size is always FULL_WIDTH by AUTO_HEIGHT.
            val layoutParams = (lp as? FrameLayout.LayoutParams)
                    ?: FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.leftMargin = activity.resources.getDimensionPixelSize(R.dimen.px_42)
            layoutParams.rightMargin = activity.resources.getDimensionPixelSize(R.dimen.px_42)
            adContainer.layoutParams = layoutParams
            val adSize = ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT)

            val appId = activity.getString(R.string.ad_gdt_app_id)
            val vid = adConfig.ad_position_id
            val nativeExpressAD = NativeExpressAD(activity, adSize, appId, vid,
                    object : NativeExpressAD.NativeExpressADListener {

                        override fun onNoAD(adError: AdError) {
                            val msg = String.format("onNoAD, error code: %d, error mg: %s",
                                    adError.errorCode, adError.errorMsg)
                            logi("gdt_native_chapter", msg)
                            // No error report is sent here, unlike in fetchNativeAd.
                            adListener?.onAdLoadFailed()
                        }

                        override fun onADLoaded(adList: List<NativeExpressADView>) {
                            logi("gdt_native_chapter", "onADLoaded: " + adList.size)
                            if (Utils.isEmptyList(adList)) {
                                return
                            }
                            val adView = adList[0]
                            // The old ad is destroyed only when the container already has
                            // children; an empty container skips cleanup.
                            if (adContainer.childCount > 0) {
                                AdUtils.destroyAd(adContainer)
                            }
                            // Only the container is tagged, and before addView; the ad view itself
                            // gets no tag, unlike in fetchNativeAd's non-2 branch.
                            adContainer.tag = adView
                            adContainer.addView(adView)
                            adView.render()
                            // The close button is added at load time rather than on exposure, with
                            // only a top margin taken from px_75.
                            adContainer.addCloseBtn(adConfig.ad_position) { view, layoutParams ->
                                val marginTop = view.resources.getDimensionPixelSize(R.dimen.px_75)
                                layoutParams.topMargin = marginTop
                            }?.setOnClickListener {
                                adCloseJump(adConfig.ad_position, adListener)
                            }
                            // Success is reported after the ad view and close button are in place.
                            adListener?.onAdLoadSucceeded(adContainer)
                        }

                        override fun onRenderFail(adView: NativeExpressADView) {
                            logi("gdt_native_chapter", "onRenderFail: " + adView)
                        }

                        override fun onRenderSuccess(adView: NativeExpressADView) {
                            logi("gdt_native_chapter", "onRenderSuccess: " + adView)
                        }

                        override fun onADExposure(adView: NativeExpressADView) {
                            logi("gdt_native_chapter", "onADExposure: " + adView)
                            // Exposure reports only ad_show; no ad_actual_display event is sent on
                            // this path.
                            pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position,
                                    adConfig.ad_position_id)
                        }

                        override fun onADClicked(adView: NativeExpressADView) {
                            logi("gdt_native_chapter", "onADClicked: " + adView)
                            adListener?.onAdClicked()
                            pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position,
                                    adConfig.ad_position_id)
                        }

                        override fun onADClosed(adView: NativeExpressADView) {
                            logi("gdt_native_chapter", "onADClosed: " + adView)
                            // An SDK close only forwards onADClosed; unlike fetchNativeAd it
                            // neither calls adCloseJump nor destroys the ad, so the view stays in
                            // adContainer.
                            adListener?.onADClosed()
                        }

                        override fun onADLeftApplication(adView: NativeExpressADView) {
                            logi("gdt_native_chapter", "onADLeftApplication: " + adView)
                        }

                        override fun onADOpenOverlay(adView: NativeExpressADView) {
                            logi("gdt_native_chapter", "onADOpenOverlay: " + adView)
                        }

                        override fun onADCloseOverlay(adView: NativeExpressADView) {
                            logi("gdt_native_chapter", "onADOpenOverlay: " + adView)
                        }
                    })
            // A single request for count ads; as elsewhere, only the first loaded view is shown.
            nativeExpressAD?.loadAD(count)
        }
    }
}
