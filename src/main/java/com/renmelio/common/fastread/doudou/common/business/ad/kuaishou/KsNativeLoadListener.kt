/*
 * Renders the first native ad returned by the Kuaishou SDK into a host container, or hands the
 * slot to the layered fallback logic when the load returns nothing or fails. onNativeAdLoad
 * inflates a card chosen by the free-ad setting and an inner material layout chosen by
 * materialType. It fills the card's text, icon, logo and images or video, swaps it into
 * adContainer and applies day or night colors. It then stores a night-mode callback on the
 * container, notifies adListener and registers the container with the SDK for show and click
 * tracking. onError runs the same fallback on the main thread, and every outcome is reported
 * through AdUtils.pVUVAd or AdPresenter.pVUVAdErrorReport.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import io.reactivex.android.schedulers.AndroidSchedulers

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.adCloseJump
import com.renmelio.ksgb.fastread.doudou.advertising.handleFreeAdShow
import com.renmelio.ksgb.fastread.doudou.advertising.isHideFreeAdShow
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity
import com.kwad.sdk.api.KsAdVideoPlayConfig
import com.kwad.sdk.api.KsImage
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.makeramen.roundedimageview.RoundedImageView

/**
 * @func 快手 信息流 广告
 */
class KsNativeLoadListener(private val adConfig: ADConfigBean, private val activity: Activity, private val adContainer: ViewGroup, private val adStyle: Int, private val adListener: BaseAdListener?, private val firstLayer: Boolean, private val secondLayer: Boolean) : KsLoadManager.NativeAdListener {
    /**
     * @desc  信息流 广告complete
     */
    override fun onNativeAdLoad(list: List<KsNativeAd>?) {
        // A null or empty list is treated as no fill: the error is reported and the slot goes to
        // handleLayersAdLogic with the same container and layer flags, returning before any view
        // is built.
        if (Utils.isEmptyList(list)) {
            // Integer.parseInt requires ad_position to be a numeric string; otherwise it throws
            // NumberFormatException here and in the night-mode checks below.
            AdPresenter.pVUVAdErrorReport("ad_request", 23.toString(), Integer.parseInt(adConfig.ad_position), "快手自渲染信息流广告返回为空~")
            LogUtils.logi("pVUVAd", "快手自渲染信息流广告返回为空~ 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
            return
        }

        // ad_actual_display is counted as soon as an ad exists, before rendering; the separate
        // ad_show event comes later from onAdShow.
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)

        // Only the first ad is rendered and any others are ignored; the non-null assertion is
        // backed by the empty check above.
        val ksAd = list!![0]
        val resId = if (isHideFreeAdShow(adConfig)) R.layout.layout_ks_self_rendering_no_free_ad_and_icon else R.layout.layout_ks_self_rendering
        val adCardView = View.inflate(activity, resId, null)
        val ll_parent = adCardView.findViewById<View>(R.id.root_toutiao_self_rendering)
        // custom_container hosts the material layout, which is inflated with attachToRoot true so
        // it becomes its child.
        val custom_container = adCardView.findViewById<ConstraintLayout>(R.id.custom_container)

        // Any materialType other than 1, 2 or 3, for example 0, falls back to the big-image
        // layout.
        when {
            ksAd.materialType == 3 -> {
                //组图
                LayoutInflater.from(activity).inflate(R.layout.item_ks_self_rendering_three_imgs, custom_container, true)
            }
            ksAd.materialType == 2 -> {
                //大图
                LayoutInflater.from(activity).inflate(R.layout.item_ks_self_rendering_big_img, custom_container, true)
            }
            ksAd.materialType == 1 -> {
                //视频
                LayoutInflater.from(activity).inflate(R.layout.item_ks_self_rendering_video, custom_container, true)
            }
            else -> {
                LayoutInflater.from(activity).inflate(R.layout.item_ks_self_rendering_big_img, custom_container, true)
            }
        }

        val ad_title = adCardView.findViewById<TextView>(R.id.ad_title)
        val ad_desc = adCardView.findViewById<TextView>(R.id.ad_desc)
        val ad_source = adCardView.findViewById<TextView>(R.id.ad_source)
        val icon = adCardView.findViewById<RoundedImageView>(R.id.ad_icon)
        val logo = adCardView.findViewById<ImageView>(R.id.small_logo)
        // These image views are searched only inside custom_container, so each is found only if
        // the inflated material layout contains that id.
        val img = custom_container?.findViewById<ImageView>(R.id.ad_image)
        val img0 = custom_container?.findViewById<ImageView>(R.id.ad_image0)
        val img1 = custom_container?.findViewById<ImageView>(R.id.ad_image1)
        val img2 = custom_container?.findViewById<ImageView>(R.id.ad_image2)
        val ad_video = adCardView.findViewById<FrameLayout>(R.id.ad_video)
        val ad_btn = adCardView.findViewById<TextView>(R.id.ad_detail_btn)
        val free_ad = adCardView.findViewById<FrameLayout>(R.id.free_ad_id)
        val free_ad_txt = adCardView.findViewById<TextView>(R.id.free_ad_txt)
        val ad_close = adCardView.findViewById<ImageView>(R.id.ad_close)

        // handleFreeAdShow adjusts free_ad and icon from the config; the icon can be made visible
        // again further down when the ad carries an icon URL.
        handleFreeAdShow(adConfig, free_ad, icon)
        ad_close?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                adCloseJump(adConfig.ad_position, adListener)
            }
        })

        // Tapping the free-ad area opens UserVipChargeActivity; the Intent is built with the
        // application context but started from the host activity.
        free_ad?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity.startActivity(Intent(ApplicationContext.context(), UserVipChargeActivity::class.java))
            }
        })

        // A null or empty app name shows the fixed title "智能精选" instead.
        if (TextUtils.isEmpty(ksAd.appName)) {
            ad_title.text = "智能精选"
        } else {
            ad_title.text = ksAd.appName
        }

        // Falls back from the ad's description to the config description, then to an empty string,
        // so the view never receives null.
        if (ad_desc != null) ad_desc.text = ksAd.adDescription ?: adConfig.description ?: ""

        if (icon != null && ksAd.appIconUrl != null) {
            icon.visibility = View.VISIBLE
            GlideImageLoader.loadNoAnim(ksAd.appIconUrl, icon)
        }


        if (logo != null) logo.setImageBitmap(ksAd.sdkLogo)

        // Only interactionType 1 attaches a download listener that drives ad_btn; type 2 just sets
        // its text, and other values keep the layout's default text.
        if (ksAd.interactionType == 2) {
            ad_btn?.text = "立即查看"
        } else if (ksAd.interactionType == 1) {
            ad_btn?.text = "立即下载"
            ksAd.setDownloadListener(AdDetailButtonDownloadListener(ad_btn))
        }

        // Type 0 is handled together with type 2, matching the layout fallback above.
        if (ksAd.materialType == 2 || ksAd.materialType == 0) {
            //大图
            DisplayUtils.gone(img0, img1, img2, ad_video)
            DisplayUtils.visible(img)
            // Only the first image is loaded, and only when it reports isValid.
            if (!Utils.isEmptyList(ksAd.imageList)) {
                LogUtils.logi("pVUVAd", "ks自渲染信息流 大图类型广告： " + ksAd.imageList?.get(0)?.imageUrl + " 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)
                val image = ksAd.imageList?.get(0)
                if (img != null && image != null && image.isValid) {
                    GlideImageLoader.loadNoAnim(image.imageUrl, img)
                }
            }
        } else if (ksAd.materialType == 3) {
            //组图
            DisplayUtils.gone(img, ad_video)
            DisplayUtils.visible(img0, img1, img2)
            LogUtils.logi("pVUVAd", "ks自渲染信息流 组图类型广告：" + ksAd.imageList?.getOrNull(0) + " 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)
            // At least three images are required; with fewer, the three views stay visible but
            // nothing is loaded into them.
            if (!Utils.isEmptyList(ksAd.imageList) && (ksAd.imageList?.size ?: 0) > 2) {
                val image0 = ksAd.imageList?.get(0)
                val image1 = ksAd.imageList?.get(1)
                val image2 = ksAd.imageList?.get(2)

                if (img0 != null && image0 != null && image0.isValid) {
                    GlideImageLoader.loadNoAnim(image0.imageUrl, img0)
                }
                if (image1 != null && image1.isValid) {
                    GlideImageLoader.loadNoAnim(image1.imageUrl, img1)
                }
                if (image2 != null && image2.isValid) {
                    GlideImageLoader.loadNoAnim(image2.imageUrl, img2)
                }
            }
        } else if (ksAd.materialType == 1) {
            //视频
            DisplayUtils.gone(img0, img1, img2, img)
            DisplayUtils.visible(ad_video)
            LogUtils.logi("pVUVAd", "ks自渲染信息流 视频类型广告 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)
            // The video plays muted and is allowed to start automatically on mobile data.
            val configBuilder = KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(false)
                    .dataFlowAutoStart(true)
                    .build()
            val videoView = ksAd.getVideoView(activity, configBuilder)
            if (ad_video != null) {
                // The frame's current size is pinned only once it has been measured; on a fresh
                // card height is 0, so the layout params are left as inflated.
                if (ad_video.height > 0) {
                    ad_video.layoutParams =
                            FrameLayout.LayoutParams(ad_video.width, ad_video.height)
                }

                // The SDK view is added only when it has no parent, because adding a view that
                // already has one throws IllegalStateException.
                if (videoView != null && videoView.parent == null) {
                    ad_video.removeAllViews()
                    ad_video.addView(videoView)
                }
            }
            // The video callbacks only log; playback errors do not trigger a fallback.
            ksAd.setVideoPlayListener(object : KsNativeAd.VideoPlayListener {
                override fun onVideoPlayStart() {
                    LogUtils.logi("pVUVAd", "ks自渲染信息流 视频类型广告onVideoPlayStart 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)
                }

                override fun onVideoPlayError(p0: Int, p1: Int) {
                    LogUtils.logi("pVUVAd", "ks自渲染信息流 视频类型广告onVideoPlayError $p0 $p1 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)
                }

                override fun onVideoPlayComplete() {
                    LogUtils.logi("pVUVAd", "ks自渲染信息流 视频类型广告onVideoPlayComplete 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)
                }

            })
        }
        // The previous ad in the container is destroyed first, so the container ends up holding
        // only this card.
        AdUtils.destroyAd(adContainer)
        adContainer.addView(adCardView)
        // In the else branch the cream background is replaced by white when the position does not
        // need night mode.
        if (AdUtils.isTakeEffectNightMode(Integer.parseInt(adConfig.ad_position))) {
            ll_parent?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_727069))
            ad_title?.setTextColor(ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_ffffff))
            ad_desc?.setTextColor(ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_ffffff))
            free_ad_txt?.setTextColor(ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_ffffff))
        } else {
            ll_parent?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_80FFFDF1))
            if (!AdUtils.isNeedNightMode(Integer.parseInt(adConfig.ad_position))) {
                ll_parent?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.white))
            }
            ad_title?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_412C06))
            ad_desc?.setTextColor(ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_666666))
            free_ad_txt?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_6D5D3C))
        }

        // The callback keeps references to the recolorable views and is stored on the container
        // under R.id.ad_night_mode, so code that has the container can retrieve it later.
        val nightCallback = AdNightModeCallback(ll_parent, ad_title, ad_desc, free_ad_txt, adConfig.ad_position)
        adContainer.setTag(R.id.ad_night_mode, nightCallback)


        // Success is reported after the card is attached but before the SDK starts tracking
        // interactions.
        if (adListener != null) {
            adListener.onAdLoadSucceeded(adContainer)
        }

        // The whole container is the only clickable view, so a tap anywhere on it counts as an ad
        // click.
        val list = java.util.ArrayList<View>()
        list.add(adContainer)
        ksAd.registerViewForInteraction(adContainer, list, object : KsNativeAd.AdInteractionListener {
            // onRealShow and the ad_show event fire only when the SDK passes a non-null ad.
            override fun onAdShow(ksNativeAd: KsNativeAd?) {
                if (ksNativeAd != null) {
                    if (adListener != null) adListener.onRealShow()
                    LogUtils.logi("pVUVAd", "ks自渲染信息流 onAdShow 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)
                    AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                }
            }

            override fun onAdClicked(view: View?, ksNativeAd: KsNativeAd) {

                if (adListener != null) {
                    adListener.onAdClicked()
                }

                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
            }

            // Always returns false; no custom download dialog is shown.
            override fun handleDownloadDialog(p0: DialogInterface.OnClickListener?): Boolean {
                return false
            }
        })
    }

    /**
     * @desc  信息流 广告onError 失败的时候
     */
    override fun onError(code: Int, msg: String?) {
        LogUtils.logi("pVUVAd", "ks native onError:$code , $msg 广告位置：" + adConfig.ad_position + "   广告位id：" + adConfig.ad_position_id)
        // The fallback is posted to the Android main thread because it works with adContainer,
        // whichever thread the SDK calls onError from. Unlike the empty-list case, the fallback
        // runs before the error report.
        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {
            override fun run() {
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
                AdPresenter.pVUVAdErrorReport("ad_request", 23.toString(), Integer.parseInt(adConfig.ad_position), "$code $msg")
            }
        })
    }
}
