/*
 * Handles the result of a Kuaishou native ad request for a banner slot, building a banner view
 * from the first returned ad and placing it in the given container. An empty result or an SDK
 * error hands the container to AdUtils.handleLayersAdLogic with the same config, style and layer
 * flags. On success the ad's text, logo and picture or video are filled in and the banner replaces
 * the container's children. Day or night colours are then applied, a refresh callback is stored on
 * the container, and the container is registered with the SDK for click and show events.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import io.reactivex.android.schedulers.AndroidSchedulers

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.adCloseJump
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.INightModeCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils
import com.kwad.sdk.api.KsAdVideoPlayConfig
import com.kwad.sdk.api.KsAppDownloadListener
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd

/**
 * description: 快手自渲染banner广告加载结果的处理和展示
 */
class AdKsBannerListener(
    val adConfig: ADConfigBean, val activity: Activity,
    val adContainer: ViewGroup, val adStyle: Int,
    val adListener: BaseAdListener?, val firstLayer: Boolean, val secondLayer: Boolean
) :
    KsLoadManager.NativeAdListener {


    /**
     * A null or empty list is reported, logged and handed to the layered fallback, and the method
     * returns without touching the container; otherwise only the first ad in the list is rendered.
     */
    override fun onNativeAdLoad(list: MutableList<KsNativeAd>?) {
        if (Utils.isEmptyList(list)) {
            AdPresenter.pVUVAdErrorReport("ad_request",
                23.toString(), adConfig.ad_position.toInt(),
                "快手自渲染banner广告返回为空~")
            LogUtils.logi("pVUVAd",
                "快手自渲染banner广告返回为空~ 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)

            // The layer flags are passed through unchanged with 0, the same arguments the error
            // path uses, so both failure paths take the same fallback.
            AdUtils.handleLayersAdLogic(activity,
                adContainer,
                adConfig,
                adStyle,
                0,
                adListener,
                firstLayer,
                secondLayer)

            return
        }

        // Counted as an actual display as soon as a non-empty list arrives, before any view is
        // built; the SDK's own show event is counted separately in onAdShow.
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position,
            adConfig.ad_position_id)

        // Inflated with the container as parent but not attached (false), so the layout params are
        // resolved; the view is added further down only after the old content has been cleared.
        val bannerView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_ks_ad_native_banner, adContainer, false)
        // Positions 5 and 6 get a transparent background and every other position gets white; the
        // night-mode block further down sets the background again once the view is attached.
        when (adConfig.ad_position.toInt()) {
            5,
            6 -> {
                bannerView.setBackgroundColor(Color.TRANSPARENT)
            }
            else -> {
                bannerView.setBackgroundColor(Color.WHITE)
            }
        }

        val adImg = bannerView.findViewById<ImageView>(R.id.ad_image)
        val adLogo = bannerView.findViewById<ImageView>(R.id.ad_logo)
        val adOrigin = bannerView.findViewById<TextView>(R.id.ad_origin)
        val adVideo = bannerView.findViewById<FrameLayout>(R.id.ad_video)
        val title = bannerView.findViewById<TextView>(R.id.ad_title)
        val desc = bannerView.findViewById<TextView>(R.id.ad_desc)
        val adClose = bannerView.findViewById<ImageView>(R.id.ad_close)
        val adDetailBtn = bannerView.findViewById<TextView>(R.id.details)

        // Closing does not remove the view here; adCloseJump receives the position and listener.
        adClose.setOnClickListener {
            adCloseJump(adConfig.ad_position, adListener)
        }

        // The list is known to be non-empty here, so this only skips a null first element, in
        // which case nothing is shown and onAdLoadSucceeded is never called.
        if (list?.get(0) != null) {
            val ad = list[0]
            // An empty app name falls back to a fixed label; the description falls back to the
            // config's description, then to an empty string.
            title.text = if (TextUtils.isEmpty(ad.appName)) "智能精选" else ad.appName
            desc?.text = ad.adDescription ?: adConfig.description ?: ""

            if (adLogo != null) {
                adLogo.setImageBitmap(ad.sdkLogo)
            }

            // Type 2 gets a view label, type 1 a download label plus a progress listener; any
            // other type keeps the button text from the layout.
            if (ad.interactionType == 2) {
                adDetailBtn?.text = "立即查看"
            } else if (ad.interactionType == 1) {
                //下载
                adDetailBtn?.text = "立即下载"
                // The listener rewrites the button text on every download state change, for
                // example a progress update of 45 shows "45%"; a download start leaves the text
                // unchanged.
                ad.setDownloadListener(object : KsAppDownloadListener {
                    override fun onIdle() {
                        adDetailBtn?.text = "立即下载"
                    }

                    override fun onDownloadStarted() {
                    }

                    override fun onProgressUpdate(i: Int) {
                        adDetailBtn?.text = "$i" + "%"
                    }

                    override fun onDownloadFailed() {
                        adDetailBtn?.text = "下载失败"
                    }

                    override fun onDownloadFinished() {
                        adDetailBtn?.text = "立即安装"
                    }

                    override fun onInstalled() {
                        adDetailBtn?.text = "立即打开"
                    }
                })
            }

            // The height is fixed in dp and the width is a multiple of it, since the LayoutParams
            // take width first. If dip2px returns 120, type 2 gives 120 × 1.78 = 213.6, truncated
            // to 213 px wide; any other type gives 182.4, so 182 px.
            val w = DisplayUtils.dip2px(activity, 42.3f)
            val h = when (ad.materialType) {
                2 -> w * 1.78
                3 -> w * 1.52
                else -> w * 1.52
            }
            val containerLp = FrameLayout.LayoutParams(h.toInt(), w)

            // Types 2, 0 and 3 use the image view, and type 1 uses the video frame; any other type
            // toggles neither view and loads no media.
            if (ad.materialType == 2
                || ad.materialType == 0
                || ad.materialType == 3
            ) {//大图
                DisplayUtils.gone(adVideo)
                DisplayUtils.visible(adImg)
                adImg.layoutParams = containerLp

                LogUtils.logi("pVUVAd",
                    "ks自渲染banner 大图类型广告： " + ad.imageList?.firstOrNull()?.imageUrl + " 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)

                // Only the first image is loaded, and only when the image view exists and the SDK
                // marks that image as valid.
                if (!Utils.isEmptyList(ad.imageList)) {
                    val image = ad.imageList?.get(0)
                    if (adImg != null && image != null && image.isValid) {
                        GlideImageLoader.loadNoAnim(image.imageUrl, adImg)
                    }
                }
            } else if (ad.materialType == 1) {   //视频
                DisplayUtils.gone(adImg)
                DisplayUtils.visible(adVideo)

                LogUtils.logi("pVUVAd",
                    "ks自渲染信息流 视频类型广告 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)

                // Video plays muted and starts automatically even off Wi-Fi.
                val adVideoConfig = KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(false)//是否有声音
                    .dataFlowAutoStart(true)//非wifi网络环境，是否自动播放
                    .build()

                //把视频加到这个合适的view中去
                val adView: View? = ad.getVideoView(activity, adVideoConfig)
                if (adVideo != null) {
                    if (w > 0) {
                        adVideo.layoutParams = containerLp
                    }
                    // The SDK view is added only when it has no parent, since Android's addView
                    // throws for a child that is already attached elsewhere; the frame is cleared
                    // first so at most one video view is inside.
                    if (adView != null && adView.parent == null) {
                        adVideo.removeAllViews()
                        adVideo.addView(adView)
                    }
                }
            }

            // destroyAd gets the container while it still holds the previous banner, and the old
            // children are removed only after that call.
            AdUtils.destroyAd(adContainer)
            adContainer.removeAllViews()
            adContainer.addView(bannerView)


            //夜间模式通知界面刷新
            if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                bannerView.setBackgroundColor(
                    ApplicationContext.context().resources.getColor(R.color.color_727069))
                title.setTextColor(
                    ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_ffffff))
                desc.setTextColor(
                    ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_ffffff))
                adOrigin.setTextColor(
                    ApplicationContext.context().resources.getColor(R.color.color_f8f8f8))
            } else {
                bannerView.setBackgroundColor(
                    ApplicationContext.context().resources.getColor(R.color.color_80FFFDF1))
                if (!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())) {
                    bannerView.setBackgroundColor(
                        ApplicationContext.context().resources.getColor(R.color.white))
                }
                title.setTextColor(
                    ApplicationContext.context().resources.getColor(R.color.color_412C06))
                desc.setTextColor(
                    ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_666666))
                adOrigin.setTextColor(
                    ApplicationContext.context().resources.getColor(R.color.color_A19985))
            }
            // Repeats the colour logic above so the same banner can be recoloured later without
            // rebuilding it; the closure keeps references to bannerView and its text views for as
            // long as the container holds the tag.
            val callback = object : INightModeCallback {
                override fun refreshUi() {
                    //通知界面刷新
                    if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                        bannerView.setBackgroundColor(
                            ApplicationContext.context().resources.getColor(R.color.color_727069))
                        title.setTextColor(
                            ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_ffffff))
                        desc.setTextColor(
                            ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_ffffff))
                        adOrigin.setTextColor(
                            ApplicationContext.context().resources.getColor(R.color.color_f8f8f8))
                    } else {
                        bannerView.setBackgroundColor(
                            ApplicationContext.context().resources.getColor(R.color.color_80FFFDF1))
                        if (!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())) {
                            bannerView.setBackgroundColor(
                                ApplicationContext.context().resources.getColor(R.color.white))
                        }
                        title.setTextColor(
                            ApplicationContext.context().resources.getColor(R.color.color_412C06))
                        desc.setTextColor(
                            ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_666666))
                        adOrigin.setTextColor(
                            ApplicationContext.context().resources.getColor(R.color.color_A19985))
                    }
                }
            }
            // Stored under the ad_night_mode tag key, so whoever reads that tag from the container
            // can call refreshUi when the mode changes.
            adContainer.setTag(R.id.ad_night_mode, callback)

            // Success is reported after the banner is in the container but before the SDK
            // registration below.
            adListener?.onAdLoadSucceeded(adContainer)

            val clickViewList: MutableList<View> =
                ArrayList()
            // Only the container is registered as a clickable view, so clicks on any part of it
            // are routed through the SDK listener.
            clickViewList.add(adContainer)

            ad.registerViewForInteraction(adContainer,
                clickViewList,
                object : KsNativeAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, nativeAd: KsNativeAd?) {
                        adListener?.onAdClicked()

                        AdUtils.pVUVAd("ad_click", adConfig.ad_type,
                            adConfig.ad_position, adConfig.ad_position_id)
                    }

                    // Returns false for every download dialog request, and the passed dialog
                    // listener is not used.
                    override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                        return false
                    }

                    override fun onAdShow(nativeAd: KsNativeAd?) {
                        // A show with a null ad is neither logged nor counted.
                        if (nativeAd != null) {
                            LogUtils.logi("pVUVAd",
                                "ks自渲染banner onAdShow 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)

                            AdUtils.pVUVAd("ad_show", adConfig.ad_type,
                                adConfig.ad_position, adConfig.ad_position_id)
                        }
                    }
                })
        }
    }

    /**
     * The error is logged at once, while the fallback and the error report are deferred together.
     */
    override fun onError(code: Int, msg: String?) {
        LogUtils.logi("pVUVAd",
            "ks native onError:$code , $msg 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)

        // Posted to the Android main thread so the view work in handleLayersAdLogic runs there
        // whichever thread delivered the error; the report follows the fallback inside the same
        // task.
        AndroidSchedulers.mainThread().scheduleDirect {
            AdUtils.handleLayersAdLogic(activity,
                adContainer,
                adConfig,
                adStyle,
                0,
                adListener,
                firstLayer,
                secondLayer)

            // Uses the same event name and fixed code as the empty-list path, but the message
            // carries the SDK's error code and text.
            AdPresenter.pVUVAdErrorReport("ad_request",
                23.toString(), adConfig.ad_position.toInt(),
                code.toString() + " " + msg)
        }
    }
}
