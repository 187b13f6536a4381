/*
 * Requests Toutiao (bytedance openadsdk) template ads for the reader's ad slots, and either hands
 * the loaded ad to a BaseAdListener or renders it into a ViewGroup. Feed requests all end in
 * fetchFeedAd, which builds an AdSlot sized by the width and height helpers; the layer, chapter
 * and left-image wrappers only log and fix the chapter and layer flags. Banner requests go through
 * fetchNativeBannerAd, which renders the ad, centres its view in the container and binds a dislike
 * callback. On an SDK error, an empty result or a banner render failure, control passes to
 * AdUtils.handleLayersAdLogic with the same container and layer flags. renderTouTiaoTemplateAd
 * renders an ad that is already loaded into a given container and adds a close button.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.adCloseJump
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.addCloseBtn

/**
 * Description: 头条模板广告填充工具类（广告类型 9）
 */
class AdTouTiaoTemplateUtils {

    /**
     * All members live in the companion object, so callers use them statically and no state is
     * kept between calls; every per-request value sits in method locals and listener closures.
     */
    companion object {
        /**
         * Widths are in dp, because they are passed to setExpressViewAcceptedSize, which takes dp.
         */
        const val NATIVE_IMGTXT_WIDTH = 330f
        const val CHAPTER_IMGTXT_WIDTH = 338f

        /**
         * Ad position 23 uses this width and position 20 uses NATIVE_INDEPENDENT_WIDTH, as chosen
         * in getImgTxtAdWidth.
         */
        const val NATIVE_RECEIVED_WIDTH = 301f
        const val NATIVE_INDEPENDENT_WIDTH= 270f




        // 广告位 23 和 20 使用固定宽度
        private fun getImgTxtAdWidth(chapter: Boolean, adConfig: ADConfigBean) = when {
            // The chapter flag is checked first, so a chapter request always gets 338 dp, even for
            // position 23 or 20. Example: chapter false with ad_position "23" gives 301 dp, and
            // ad_position "5" falls through to 330 dp.
            chapter -> CHAPTER_IMGTXT_WIDTH
            // ad_position is compared as a string, so a value such as "023" does not match.
            adConfig.ad_position == 23.toString() -> NATIVE_RECEIVED_WIDTH
            adConfig.ad_position == 20.toString() -> NATIVE_INDEPENDENT_WIDTH
            else -> NATIVE_IMGTXT_WIDTH
        }

        /**
         * The height is in dp and is 0 for every position except 20.
         */
        private fun getImgTxtAdHeight(activity: Activity, adConfig: ADConfigBean): Float {
            var expressHeight = 0f
            // For position 20 the height is 70% of the screen height in dp. Example: 2000 px at a
            // density where px2dip gives 800 dp yields 560 dp.
            if (adConfig.ad_position == 20.toString()) {
                val screenH = DisplayUtils.getScreenHeight(activity)
                val mH = DisplayUtils.px2dip(activity, screenH) * 0.7
                expressHeight = mH.toFloat()
                LogUtils.logd("screenH${screenH}mH${expressHeight}")
            }
            return expressHeight
        }

        /**
         * A new TTAdNative is created on every request from the application-context
         * TTAdManagerHolder instance, bound to the given activity.
         */
        private fun getAdNative(activity: Activity): TTAdNative {
            return TTAdManagerHolder.getInstance(activity.applicationContext)
                    .createAdNative(activity)
        }

        /**
         * Used only by fetchNativeBannerAd, which passes isBanner = true.
         */
        private fun bindDislike(activity: Activity, ad: TTNativeExpressAd, adConfig: ADConfigBean,
                                adStyle: Int, adContainer: ViewGroup, isBanner: Boolean, listener: BaseAdListener?) {
            ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onShow() {
                }

                // For a non-banner ad, a dislike selection is also reported to the listener and to
                // statistics as a click.
                override fun onSelected(position: Int, value: String?, enforce: Boolean) {//用户选择不喜欢原因后，移除广告展示
                    AdUtils.destroyAd(adContainer)
                    listener?.onADClosed()
                    if (!isBanner) {
                        listener?.onAdClicked()
                        AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position)
                    }
                }

                override fun onCancel() {

                }
            })

        }

        fun onAdClicked(adConfig: ADConfigBean, listener: BaseAdListener?) {

        }


        /**
         * Loads a single template feed ad but does not render it. On success the ad goes to
         * listener.onBackAd, and the container is reported through onAdLoadSucceeded unchanged.
         * The firstLayer and secondLayer flags are only forwarded to handleLayersAdLogic when the
         * load fails.
         */
        fun fetchFeedAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                        layout: Int, listener: BaseAdListener?, isChapter: Boolean = false,
                        firstLayer: Boolean = false, secondLayer: Boolean = false) {

            // When no group is given, a new, unattached FrameLayout stands in, so the listener and
            // the layer logic always receive a non-null container.
            val adContainer = group ?: FrameLayout(activity)

            // One ad is requested. The express size comes from the helpers, while the image size
            // is fixed at 640x320.
            val adSlot = AdSlot.Builder()
                    .setCodeId(adConfig.ad_position_id)
                    .setAdCount(1)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(getImgTxtAdWidth(isChapter, adConfig),
                            getImgTxtAdHeight(activity, adConfig)) //期望模板广告view的size,单位dp
                    .setImageAcceptedSize(640, 320)
                    .build()
            LogUtils.logi("pVUVAd", "chapter ad:${isChapter}")
            getAdNative(activity).loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {

                    LogUtils.logi(
                            "pVUVAd", "头条模板渲染信息流 onError code: $code  message: $message  position_id:${adConfig.ad_position_id} 广告位置：${adConfig.ad_position}  ")
                    // ad_position is parsed with toInt, so it must be a numeric string or a
                    // NumberFormatException is thrown here, before the layer logic runs.
                    AdPresenter.pVUVAdErrorReport("ad_request",
                            9.toString(), adConfig.ad_position.toInt(),
                            "toutiao error code:$code message:$message")

                    // The same arguments, including the layer flags, are passed on, so the layer
                    // logic can decide what to do for this failed request.
                    AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, listener, firstLayer, secondLayer)
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // A null or empty list is treated like an error but is not reported through
                    // pVUVAdErrorReport.
                    if (ads == null || ads.isEmpty()) {

                        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, listener, firstLayer, secondLayer)
                        return
                    }
                    // ad_actual_display is reported as soon as the ad loads, before anything is
                    // rendered or shown.
                    AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                    // Only the first ad is used, matching setAdCount(1).
                    listener?.onBackAd(ads[0])

                    listener?.onAdLoadSucceeded(adContainer)
                }
            })

        }


        /**
         * Sets firstLayer = true and secondLayer = false. Otherwise it only adds a log line.
         */
        fun fetchFirstLayerFeedAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                  layout: Int, listener: BaseAdListener?, isChapter: Boolean = false) {
            LogUtils.logi("pVUVAd", "第一层头条模板渲染信息流广告 广告位置：${adConfig.ad_position}    广告位id：${adConfig.ad_position_id} chapter ad:${isChapter}")
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, isChapter,
                    firstLayer = true, secondLayer = false)
        }


        /**
         * Sets secondLayer = true and firstLayer = false, so handleLayersAdLogic receives the
         * second-layer flag on failure.
         */
        fun fetchSecondLayerFeedAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                   layout: Int, listener: BaseAdListener?, isChapter: Boolean = false) {
            LogUtils.logi("pVUVAd", "第二层头条模板渲染信息流广告 广告位置：${adConfig.ad_position}    广告位id：${adConfig.ad_position_id}  chapter ad:${isChapter}")
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, isChapter,
                    firstLayer = false, secondLayer = true)
        }

        //头条模板渲染章节信息流广告
        fun fetchChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                           adStyle: Int, layout: Int, listener: BaseAdListener?) {
            // Passes isChapter = true, so the width is always CHAPTER_IMGTXT_WIDTH and both layer
            // flags keep their false defaults.
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, true)
        }

        fun fetchFirstLayerChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                     adStyle: Int, layout: Int, listener: BaseAdListener?) {
            fetchFirstLayerFeedAd(activity, group, adConfig, adStyle, layout, listener, true)
        }

        fun fetchSecondLayerChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                      adStyle: Int, layout: Int, listener: BaseAdListener?) {
            fetchSecondLayerFeedAd(activity, group, adConfig, adStyle, layout, listener, true)
        }



        /**
         * The chapter flag passed on is always false, whatever the caller supplies.
         */
        fun fetchLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                   adStyle: Int, layout: Int, listener: BaseAdListener?,
                                   isChapter: Boolean = false, firstLayer: Boolean = false,
                                   secondLayer: Boolean = false) {
            // Passing false here means getImgTxtAdWidth chooses only by ad_position.
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener,
                    false, firstLayer, secondLayer)
        }


        //加载模板渲染左图片有见文字广告
        fun fetchFirstLayerLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                             adStyle: Int, layout: Int, listener: BaseAdListener?, isChapter: Boolean = false) {
            LogUtils.logi("pVUVAd", "第一层头条模板渲染左图右文信息流广告 广告位置：${adConfig.ad_position}    广告位id：${adConfig.ad_position_id}" +
                    " chapter ad:${isChapter}")
            // isChapter only affects this log line, because fetchLeftImgRightTxtAd discards it.
            fetchLeftImgRightTxtAd(activity, group, adConfig, adStyle, layout, listener, isChapter,
                    firstLayer = true, secondLayer = false)
        }

        //加载模板渲染左图片有见文字广告
        fun fetchSecondLayerLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                              adStyle: Int, layout: Int, listener: BaseAdListener?, isChapter: Boolean = false) {
            LogUtils.logi("pVUVAd", "第二层头条模板渲染左图右文信息流广告 广告位置：${adConfig.ad_position}    广告位id：${adConfig.ad_position_id}" +
                    "  chapter ad:${isChapter}")
            fetchLeftImgRightTxtAd(activity, group, adConfig, adStyle, layout, listener,
                    isChapter, firstLayer = false, secondLayer = true)
        }

        //加载模板渲染头条图文广告
        fun fetchNativeBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                adStyle: Int, layout: Int, listener: BaseAdListener?,
                                firstLayer: Boolean = false, secondLayer: Boolean = false) {

            // As in fetchFeedAd, a fresh FrameLayout is used when group is null.
            val adContainer = group ?: FrameLayout(activity)
            val screenWidth = DisplayUtils.px2dip(activity, DisplayUtils.getScreenWidth(activity))
            // With a container, the screen width is read through the application context; without
            // one, it is read through the activity. Both are converted from px to dp, so the ad is
            // as wide as the screen.
            val expressWidth = if (group != null) DisplayUtils.px2dip(
                    ApplicationContext.context(),
                    DisplayUtils.getScreenWidth(ApplicationContext.context())
            ).toFloat() else
                screenWidth.toFloat()

            // The height is the px_169 dimension converted to dp.
            val expressHeight = DisplayUtils.px2dip(activity,
                    activity.resources.getDimensionPixelSize(R.dimen.px_169))

            val adSlot = AdSlot.Builder()
                    .setCodeId(adConfig.ad_position_id)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight.toFloat())
                    .setImageAcceptedSize(640, 320)
                    .build()
            // Unlike fetchFeedAd, this path renders the ad itself and attaches the rendered view
            // to adContainer.
            getAdNative(activity).loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    LogUtils.logi("pVUVAd", "头条模板渲染banner，onError code: $code  message: $message" +
                            "   position_id:${adConfig.ad_position_id} 广告位置：${adConfig.ad_position}   ")

                    AdPresenter.pVUVAdErrorReport("ad_request",
                            9.toString(), adConfig.ad_position.toInt(),
                            "toutiao error code:$code message:$message")

                    AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, listener, firstLayer, secondLayer)
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // Empty results go to the layer logic without an error report, just as in
                    // fetchFeedAd.
                    if (ads == null || ads.isEmpty()) {
                        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, listener, firstLayer, secondLayer)
                        return
                    }
                    AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)

                    // The container is passed to destroyAd before the new ad's listeners are set,
                    // and again in onRenderSuccess if it still has children.
                    AdUtils.destroyAd(adContainer)

                    // The ad object is stored as the container's tag, which keeps a reference to
                    // it for as long as the view holds the tag. The safe call is not needed
                    // because adContainer is non-null.
                    adContainer?.tag = ads[0]
                    // This local is captured by the listener, so only the first click of this
                    // loaded ad reaches the listener and statistics. A new load starts again at
                    // false.
                    var clicked = false
                    ads[0].setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {

                        // Limits the ad_show report to one per listener. onAdShow still logs on
                        // every call.
                        var hasExposure = false

                        override fun onAdClicked(view: View?, type: Int) {
                            LogUtils.logi("pVUVAd", "头条模板渲染banner 广告位置：${adConfig.ad_position}     广告被点击 position_id:${adConfig.ad_position_id}")
                            // Later clicks are logged above but then ignored.
                            if (clicked) return
                            clicked = true
                            listener?.onAdClicked()
                            AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position)
                        }

                        override fun onAdShow(view: View?, type: Int) {
                            LogUtils.logi("pVUVAd", "头条模板渲染banner 广告位置：${adConfig.ad_position}    广告展示 position_id:${adConfig.ad_position_id}")
                            if (!hasExposure)
                                AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                            hasExposure = true
                        }

                        override fun onRenderFail(view: View?, msg: String?, code: Int) {
                            LogUtils.logi("pVUVAd", "头条模板渲染banner 广告位置：${adConfig.ad_position}   渲染失败:$msg,code:$code, position_id:${adConfig.ad_position_id}")
                            // The error report and handleLayersAdLogic are posted to the Android
                            // main thread through RxAndroid, so any view work in the layer logic
                            // runs there.
                            AndroidSchedulers.mainThread().scheduleDirect(Runnable { //在主线程执行界面操作
                                AdPresenter.pVUVAdErrorReport("ad_request",
                                        9.toString(), adConfig.ad_position.toInt(),
                                        "toutiao error code:$code message:$msg")

                                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, listener, firstLayer, secondLayer)
                            })
                        }

                        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                            LogUtils.logi("pVUVAd", "头条模板渲染banner，广告位置：${adConfig.ad_position}    渲染成功 position_id:${adConfig.ad_position_id}")
                            // Clears whatever the container holds before adding the rendered view.
                            if (adContainer.childCount > 0) {
                                AdUtils.destroyAd(adContainer)
                            }
                            val params = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            params.gravity = Gravity.CENTER
                            // The view is added with WRAP_CONTENT and centred, so it keeps the
                            // size the SDK rendered.
                            adContainer.addView(view, params)
                            listener?.onAdLoadSucceeded(adContainer)
                        }
                    })

                    // isBanner = true, so a dislike selection closes the ad without being reported
                    // as a click.
                    bindDislike(activity, ads[0], adConfig, adStyle, adContainer, true,
                            listener)
                    // Rendering must come after the listeners above are set, because the render
                    // callbacks are delivered to the interaction listener.
                    ads[0].render()
                }
            })

        }

        //加载模板渲染头条图文广告
        fun fetchNativeFirstLayerBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                          adStyle: Int, layout: Int, listener: BaseAdListener?) {
            LogUtils.logi("pVUVAd", "toutiao第一层头条模板渲染banner 广告 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
            // The only difference from calling fetchNativeBannerAd directly is the log line and
            // firstLayer = true.
            fetchNativeBannerAd(activity, group, adConfig, adStyle, layout, listener, firstLayer = true, secondLayer = false)
        }

        //加载模板渲染头条图文广告
        fun fetchNativeSecondLayerBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                                           adStyle: Int, layout: Int, listener: BaseAdListener?) {
            LogUtils.logi("pVUVAd", "toutiao第二层头条模板渲染banner广告 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
            fetchNativeBannerAd(activity, group, adConfig, adStyle, layout, listener, firstLayer = false, secondLayer = true)
        }


        /**
         * Renders an ad that is already loaded, for example the one fetchFeedAd passed to
         * onBackAd, into adContainer. Statistics use ad type 9 and the given adPosition. A render
         * failure is ignored, so the container is left as destroyAd left it.
         */
        fun renderTouTiaoTemplateAd(adContainer: ViewGroup, ad: TTNativeExpressAd,
                                    adPosition: Int, listener: BaseAdListener?) {
            // Called before tagging and rendering, so the container is prepared for the new ad.
            AdUtils.destroyAd(adContainer)
            adContainer.tag = ad
            // Captured by the listener, so only the first click is reported. Unlike the banner
            // path, every onAdShow call reaches onRealShow and reports ad_show.
            var clicked = false
            ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                override fun onAdClicked(view: View?, type: Int) {//广告被点击
                    if (clicked) return
                    clicked = true
                    listener?.onAdClicked()
                    AdUtils.pVUVAd("ad_click", 9.toString(), adPosition.toString())

                }

                override fun onAdShow(view: View?, type: Int) {//广告展示
                    listener?.onRealShow()
                    AdUtils.pVUVAd("ad_show", 9.toString(), adPosition.toString())
                }

                override fun onRenderFail(view: View?, msg: String?, code: Int) {
                }

                override fun onRenderSuccess(view: View?, width: Float, height: Float) {//广告渲染成功
                    // Clears the container again in case something was added between render() and
                    // this callback.
                    if (adContainer.childCount > 0) {
                        AdUtils.destroyAd(adContainer)
                    }
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.gravity = Gravity.CENTER
                    adContainer.addView(view, params)
                    // addCloseBtn is given the position and a lambda that sets a top margin of
                    // px_1 and a right margin of px_42 on the button's layout params.
                    adContainer.addCloseBtn(adPosition.toString()) { view: ViewGroup, layoutParams: ViewGroup.MarginLayoutParams ->
                        val marginRight = view.resources.getDimensionPixelSize(R.dimen.px_42)
                        val marginTop = view.resources.getDimensionPixelSize(R.dimen.px_1)
                        layoutParams.topMargin = marginTop
                        layoutParams.rightMargin = marginRight
                    }.setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // A tap on the close button is handled by adCloseJump, which
                                    // receives the position and the listener.
                                    adCloseJump(adPosition.toString(), listener)
                                }
                            }
                    )
                }
            })
            // Called last, after the interaction listener is set, so onRenderSuccess and the other
            // callbacks can be received.
            ad.render()
        }
    }


}
