/*
 * Loads HMS native ads for four placements, builds each ad's view from a layout resource, and
 * hands the result to a caller-supplied container and BaseAdListener. Each entry point creates a
 * NativeAdLoader for adConfig.ad_position_id and attaches two listeners. A NativeAdLoadedListener
 * inflates and fills a NativeView. An AdListener forwards failures, impressions and clicks. The
 * request then starts with loadAd, and all outcomes arrive asynchronously after the method has
 * returned. Loads are reported as "ad_actual_display", impressions as "ad_show" and clicks as
 * "ad_click" through AdUtils.pVUVAd, and every failure is handed to AdUtils.handleLayersAdLogic
 * along with the layer flags.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.huawei

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.VideoConfiguration
import com.huawei.hms.ads.VideoOperator
import com.huawei.hms.ads.nativead.MediaView
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeAd.NativeAdLoadedListener
import com.huawei.hms.ads.nativead.NativeAdConfiguration
import com.huawei.hms.ads.nativead.NativeAdLoader
import com.huawei.hms.ads.nativead.NativeView
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.ReaderAdInfo
import com.renmelio.ksgb.fastread.doudou.advertising.isHideFreeAdShow
import com.renmelio.ksgb.fastread.doudou.view.colorcardview.CardView

/**
 * Only the companion object has members, so callers use the functions statically; no state is
 * shared between calls, and each call's listeners capture just that call's arguments.
 */
class AdHuaWeiSelfRenderUtils {

    companion object {

        /**
         * Tag passed to every LogUtils.logi call in this class, so all HMS ad log lines can be
         * filtered together.
         */
        const val HUAWEI_AD_LOG = "pVUVAd"

        /**
         * Requests one in-text native ad and, on load, inflates huawei_ad_info_mation_layout,
         * binds media, title and source or description, colours the card, and replaces container's
         * children with it. adStyle and layout play no part in rendering; they are handed back,
         * with firstLayer and secondLayer, to AdUtils.handleLayersAdLogic when the request fails.
         * The outcome reaches the caller only through adListener, because the callbacks run after
         * this method returns.
         */
        @SuppressLint("CutPasteId")
        fun textInformationFlowAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false,
            adStyle: Int,
            layout: Int
        ) {
            // The loader is bound to activity and the configured position id; the anonymous
            // listeners below keep references to activity, container and adListener until the SDK
            // calls them.
            val nativeAdLoader = NativeAdLoader.Builder(activity, adConfig.ad_position_id)
                .setNativeAdLoadedListener(object : NativeAdLoadedListener {
                    // Runs once the SDK delivers an ad; everything from inflating to attaching
                    // happens inside this callback.
                    override fun onNativeAdLoaded(ad: NativeAd) {
                        LogUtils.logi(HUAWEI_AD_LOG, "huaWei ad ins success")
                        // "ad_actual_display" is recorded as soon as the ad arrives, before the
                        // view is built or attached; "ad_show" comes separately from
                        // onAdImpression.
                        AdUtils.pVUVAd(
                            "ad_actual_display",
                            adConfig.ad_type,
                            adConfig.ad_position,
                            adConfig.ad_position_id
                        )
                        // Inflated with a null parent, so the root's layout_ attributes aren't
                        // resolved against container; the cast requires the layout's root to be a
                        // NativeView, otherwise it throws ClassCastException here.
                        val adView =
                            LayoutInflater.from(activity)
                                .inflate(R.layout.huawei_ad_info_mation_layout, null) as NativeView
                        // The MediaView is registered first so that reading adView.mediaView on
                        // the next line returns this same view, which then receives the ad's media
                        // content.
                        adView.mediaView = adView.findViewById(R.id.content_video_view)
                        adView.mediaView.mediaContent = ad.mediaContent
                        // The title view is registered with the NativeView and then filled through
                        // the registered property, so the view the SDK knows and the view that
                        // shows the title are the same.
                        adView.titleView = adView.findViewById(R.id.item_title)
                        (adView.titleView as TextView).text =
                            ad.title
                        // Both branches register introduction_tv as the source view; only its text
                        // differs: adSource when present, otherwise the ad's description.
                        if (ad.adSource != null) {
                            adView.adSourceView = adView.findViewById(R.id.introduction_tv)
                            (adView.adSourceView as TextView).text =
                                ad.adSource
                        } else {
                            adView.adSourceView = adView.findViewById(R.id.introduction_tv)
                            (adView.adSourceView as TextView).text =
                                ad.description
                        }
                        // callToAction is only logged; no view text is set from it.
                        LogUtils.logi(HUAWEI_AD_LOG, "广告按钮行为= ${ad.callToAction}")
                        // The whole card is registered as the call-to-action view, so the SDK
                        // treats taps on the card as clicks on the ad and reports them through
                        // onAdClicked below.
                        adView.callToActionView = adView.findViewById(R.id.ins_ad_root_layout)


                        // The close icon only notifies adListener.onADClosed; removing adView or
                        // releasing the ad is left to that listener.
                        adView.findViewById<ImageView>(R.id.ad_close)
                            .setOnClickListener {
                                adListener?.onADClosed()
                            }
                        //夜间模式

                        if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {

                            // Colouring has three outcomes: when isTakeEffectNightMode is true,
                            // the card is color_727069 with white title and intro; otherwise the
                            // card gets color_80FFFDF1, which is replaced by white when
                            // isNeedNightMode is false (text keeps its layout colours); when
                            // isNeedNightMode is true, the card stays color_80FFFDF1 and the text
                            // becomes color_412C06 and color_666666.
                            adView.findViewById<CardView>(R.id.ins_ad_root_layout)
                                .setCardBackgroundColor(
                                    ApplicationContext.context().resources.getColor(
                                        R.color.color_727069
                                    )
                                )

                            adView.findViewById<TextView>(R.id.item_title)
                                .setTextColor(
                                    ApplicationContext.context().resources.getColor(
                                        R.color.color_FFFFFF
                                    )
                                )
                            adView.findViewById<TextView>(R.id.introduction_tv)
                                .setTextColor(
                                    ApplicationContext.context().resources.getColor(
                                        R.color.color_FFFFFF
                                    )
                                )
                        } else {

                            // Applied unconditionally in the non-night branch and kept only when
                            // isNeedNightMode is true; otherwise the next block overwrites it with
                            // white.
                            adView.findViewById<CardView>(R.id.ins_ad_root_layout)
                                .setCardBackgroundColor(
                                    ApplicationContext.context().resources.getColor(
                                        R.color.color_80FFFDF1
                                    )
                                )//更改颜色
                            // In the white-card case the text colours are not touched, so they
                            // stay as defined in the layout.
                            if (!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())) {
                                adView.findViewById<CardView>(R.id.ins_ad_root_layout)
                                    .setCardBackgroundColor(
                                        ApplicationContext.context().resources.getColor(
                                            R.color.white
                                        )
                                    )
                            } else {
                                adView.findViewById<TextView>(R.id.item_title).setTextColor(
                                    ApplicationContext.context().resources.getColor(
                                        R.color.color_412C06
                                    )
                                )
                                adView.findViewById<TextView>(R.id.introduction_tv).setTextColor(
                                    ApplicationContext.context().resources.getColor(
                                        R.color.color_666666
                                    )
                                )
                            }
                        }

                        // setNativeAd runs after every asset view is registered and styled, so the
                        // SDK binds this ad to the views set above.
                        adView.setNativeAd(ad)
                        // AdUtils.destroyAd gets the container while its previous children are
                        // still attached; removeAllViews then clears them so only the new adView
                        // remains.
                        AdUtils.destroyAd(container)
                        // A null container skips both the clearing and the adding, so the ad is
                        // built but never shown, while onAdLoadSucceeded below is still called
                        // with adView.
                        container?.run {
                            removeAllViews()
                        }
                        container?.run {
                            addView(adView)
                        }
                        // The listener receives the NativeView itself, which is the same object
                        // just added to container.
                        adListener?.onAdLoadSucceeded(adView)
                    }
                }).setAdListener(object : AdListener() {
                    // On failure the caller is told first (onAdLoadFailed), then
                    // handleLayersAdLogic gets the same activity, container, config, style, layout
                    // and layer flags, and finally an error report is sent; for errorCode 3 the
                    // message reads "gdt onNoAD, error code: 3, error mg: " with an empty message
                    // part.
                    override fun onAdFailed(errorCode: Int) {
                        LogUtils.logi(HUAWEI_AD_LOG, "huaWei ad ins failed")
                        adListener?.onAdLoadFailed()
                        AdUtils.handleLayersAdLogic(
                            activity,
                            container,
                            adConfig,
                            adStyle,
                            layout,
                            adListener, firstLayer, secondLayer
                        )
                        //追加上报
                        AdPresenter.pVUVAdErrorReport(
                            "ad_request",
                            4.toString(),
                            adConfig.ad_position.toInt(),
                            String.format("gdt onNoAD, error code: %d, error mg: %s", errorCode, "")
                        )
                    }

                    // super runs first, then the click is reported with the same config fields as
                    // the load event and forwarded to adListener.
                    override fun onAdClicked() {
                        super.onAdClicked()
                        AdUtils.pVUVAd(
                            "ad_click",
                            adConfig.ad_type,
                            adConfig.ad_position,
                            adConfig.ad_position_id
                        )
                        adListener?.onAdClicked()
                        LogUtils.logi(HUAWEI_AD_LOG, "huaWei ad ins onAdClicked")
                    }

                    // onRealShow marks the SDK's impression, which can come later than
                    // onAdLoadSucceeded; "ad_show" is reported alongside it.
                    override fun onAdImpression() {
                        super.onAdImpression()
                        adListener?.onRealShow()
                        AdUtils.pVUVAd(
                            "ad_show",
                            adConfig.ad_type,
                            adConfig.ad_position,
                            adConfig.ad_position_id
                        )
                    }
                }).build()
            // Default request parameters with no creative filter; loadAd starts the asynchronous
            // request, and none of the listeners above run without it.
            nativeAdLoader.loadAd(AdParam.Builder().build())
        }

        /**
         * 文本流量广告
         */
        fun textEndInformationFlowAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false,
            adStyle: Int,
            layout: Int
        ) {
            // Same flow as textInformationFlowAd, but inflates huawei_ad_end_layout, registers
            // end_ad_desc only when adSource exists, and narrows the request with a detailed
            // creative type list. As in that method, adStyle and layout are used only when a
            // failure is passed on to handleLayersAdLogic.
            val nativeAdLoader = NativeAdLoader.Builder(activity, adConfig.ad_position_id)
                .setNativeAdLoadedListener(object : NativeAdLoadedListener {
                    override fun onNativeAdLoaded(ad: NativeAd) {
                        // Logged and reported on arrival, before any view work, mirroring the
                        // in-text variant.
                        LogUtils.logi(HUAWEI_AD_LOG, "huaWei ad end success")
                        AdUtils.pVUVAd(
                            "ad_actual_display",
                            adConfig.ad_type,
                            adConfig.ad_position,
                            adConfig.ad_position_id
                        )
                        // The cast requires huawei_ad_end_layout's root to be a NativeView;
                        // inflating with a null parent leaves the root's layout_ attributes
                        // unresolved.
                        val adView =
                            LayoutInflater.from(activity).inflate(R.layout.huawei_ad_end_layout, null) as NativeView
                        // The poster view is looked up as a plain View and cast to MediaView?
                        // before being registered, and the ad's media content is then assigned
                        // through the registered property.
                        adView.mediaView = adView.findViewById<View>(R.id.end_ad_poster_iv) as MediaView?
                        adView.mediaView.mediaContent = ad.mediaContent
                        // The title view is registered first and then filled through the
                        // registered property, as in the in-text variant.
                        adView.titleView = adView.findViewById(R.id.end_ad_title)
                        (adView.titleView as TextView).text =
                            ad.title
                        // There is no else branch: without adSource, end_ad_desc is neither
                        // registered nor filled and keeps its layout text, and the ad's
                        // description is not used.
                        if (ad.adSource != null) {
                            adView.adSourceView = adView.findViewById(R.id.end_ad_desc)
                            (adView.adSourceView as TextView).text =
                                ad.adSource
                        }

                        // The whole end card is the call-to-action view, so taps on it are treated
                        // by the SDK as ad clicks.
                        adView.callToActionView = adView.findViewById(R.id.end_ad_root_layout)


                        // The close icon only notifies the listener; the view stays in container
                        // until the listener acts.
                        adView.findViewById<ImageView>(R.id.end_ad_close)
                            .setOnClickListener {
                                adListener?.onADClosed()
                            }
                        //夜间模式

                        if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {

                            // Same three-way colouring as the in-text variant, applied to the
                            // end_ad ids: dark card with white text, a white card with layout text
                            // colours, or a color_80FFFDF1 card with color_412C06 and color_666666
                            // text.
                            adView.findViewById<CardView>(R.id.end_ad_root_layout)
                                .setCardBackgroundColor(
                                    ApplicationContext.context().resources.getColor(
                                        R.color.color_727069
                                    )
                                )

                            adView.findViewById<TextView>(R.id.end_ad_title)
                                .setTextColor(
                                    ApplicationContext.context().resources.getColor(
                                        R.color.color_FFFFFF
                                    )
                                )
                            adView.findViewById<TextView>(R.id.end_ad_desc)
                                .setTextColor(
                                    ApplicationContext.context().resources.getColor(
                                        R.color.color_FFFFFF
                                    )
                                )
                        } else {

                            // Kept only when isNeedNightMode is true; otherwise overwritten with
                            // white just below.
                            adView.findViewById<CardView>(R.id.end_ad_root_layout)
                                .setCardBackgroundColor(
                                    ApplicationContext.context().resources.getColor(
                                        R.color.color_80FFFDF1
                                    )
                                )//更改颜色
                            // In the white-card case the text colours come from the layout.
                            if (!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())) {
                                adView.findViewById<CardView>(R.id.end_ad_root_layout)
                                    .setCardBackgroundColor(
                                        ApplicationContext.context().resources.getColor(
                                            R.color.white
                                        )
                                    )
                            } else {
                                adView.findViewById<TextView>(R.id.end_ad_title).setTextColor(
                                    ApplicationContext.context().resources.getColor(
                                        R.color.color_412C06
                                    )
                                )
                                adView.findViewById<TextView>(R.id.end_ad_desc).setTextColor(
                                    ApplicationContext.context().resources.getColor(
                                        R.color.color_666666
                                    )
                                )
                            }
                        }

                        // Bound after registration and styling, then the container is torn down
                        // via destroyAd, cleared and refilled in that order.
                        adView.setNativeAd(ad)
                        AdUtils.destroyAd(container)
                        // A null container skips attaching, but onAdLoadSucceeded still fires with
                        // the built view.
                        container?.run {
                            removeAllViews()
                        }
                        container?.run {
                            addView(adView)
                        }
                        adListener?.onAdLoadSucceeded(adView)
                    }
                }).setAdListener(object : AdListener() {
                    // Failure order matches the in-text variant: onAdLoadFailed, then
                    // handleLayersAdLogic with the caller's adStyle and layout, then the error
                    // report carrying errorCode.
                    override fun onAdFailed(errorCode: Int) {
                        LogUtils.logi(HUAWEI_AD_LOG, "huaWei ad end failed")
                        adListener?.onAdLoadFailed()
                        AdUtils.handleLayersAdLogic(
                            activity,
                            container,
                            adConfig,
                            adStyle,
                            layout,
                            adListener, firstLayer, secondLayer
                        )
                        //追加上报
                        AdPresenter.pVUVAdErrorReport(
                            "ad_request",
                            4.toString(),
                            adConfig.ad_position.toInt(),
                            String.format("gdt onNoAD, error code: %d, error mg: %s", errorCode, "")
                        )
                    }

                    // The click is reported, forwarded to adListener, then logged.
                    override fun onAdClicked() {
                        super.onAdClicked()
                        AdUtils.pVUVAd(
                            "ad_click",
                            adConfig.ad_type,
                            adConfig.ad_position,
                            adConfig.ad_position_id
                        )
                        adListener?.onAdClicked()
                        LogUtils.logi(HUAWEI_AD_LOG, "huaWei ad end onAdClicked")
                    }

                    // Impression forwarded as onRealShow and reported as "ad_show".
                    override fun onAdImpression() {
                        super.onAdImpression()
                        adListener?.onRealShow()
                        AdUtils.pVUVAd(
                            "ad_show",
                            adConfig.ad_type,
                            adConfig.ad_position,
                            adConfig.ad_position_id
                        )
                    }
                }).build()
            // The list holds a single creative type value, which the request below passes to the
            // SDK through setDetailedCreativeTypeList.
            val creativeTypeList: MutableList<Int> = ArrayList()
            creativeTypeList.add(905)
            // 请求使用带创意类型列表的参数
            val adParamBuilder = AdParam.Builder().setDetailedCreativeTypeList(creativeTypeList)
            // The builder carrying the creative type list is built and the asynchronous request
            // starts here.
            nativeAdLoader.loadAd(adParamBuilder.build())
        }

        /*
        * 加载独立广告
         */
        @SuppressLint("SetTextI18n")
        fun fullScreenAd(
            activity: Activity,
            parentView: ViewGroup?,
            adConfig: ADConfigBean,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false,
            adStyle: Int,
            layout: Int
        ) {
            //动态设置parentView宽高
            parentView?.layoutParams?.run {
                // Renders a standalone ad into parentView. The view is resized first, then a
                // request with muted-start video is sent, and the loaded ad picks a horizontal or
                // vertical layout from its first image's shape. Width is set to the full screen
                // width.
                width = DisplayUtils.getScreenWidth(activity)
                // Each dimension is truncated to Int on its own before summing, so 54.6 px and
                // 70.6 px give 54 + 70 = 124, not 125.
                val bottomHeight = activity.resources.run {
                    getDimension(R.dimen.px_54).toInt() + getDimension(R.dimen.px_70).toInt()
                }
                val topHeight = activity.resources.getDimension(R.dimen.px_169).toInt()
                val middleLine = activity.resources.getDimension(R.dimen.px_168).toInt()
                // Height is the screen height minus three reserved bands; with a 2000 px screen,
                // bottomHeight 124, topHeight 169 and middleLine 168, it is 2000 − 124 − 169 − 168
                // = 1539.
                height = DisplayUtils.getScreenHeight(activity) - bottomHeight - topHeight - middleLine
            }

            // Assigning the same params object back makes the view request a new layout, which
            // editing the fields alone does not do; when parentView or its layoutParams is null,
            // the sizing above is skipped.
            parentView?.setLayoutParams(parentView?.layoutParams)

            // adLoader stays a Builder here; video options are added at the end of the method and
            // build() is called only just before loadAd.
            val adLoader = NativeAdLoader.Builder(activity, adConfig.ad_position_id)
                .setNativeAdLoadedListener(object : NativeAdLoadedListener {

                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        // The load is reported before any layout is chosen or inflated.
                        AdUtils.pVUVAd(
                            "ad_actual_display",
                            adConfig.ad_type,
                            adConfig.ad_position,
                            adConfig.ad_position_id
                        )
                        // Width and height come from the first image only; a null or empty image
                        // list leaves both at 0.
                        val width = nativeAd.images?.firstOrNull()?.width ?: 0
                        val height = nativeAd.images?.firstOrNull()?.height ?: 0
                        // For a 1280×720 image adRatio is "1280:720"; with no image it is "0:0".
                        val adRatio = "$width:$height"
                        // The new ReaderAdInfo is the receiver of this block, so adTitle and
                        // adContent read later in the layout code resolve to the values set here.
                        ReaderAdInfo().run {
                            videoRes = nativeAd.video != null
                            adImgUri = nativeAd.images?.firstOrNull()?.uri
                            // A missing title becomes an empty string; adContent falls back from
                            // description to adSource and stays null if both are absent.
                            adTitle = nativeAd.title ?: "" // 广告文字的标题
                            adContent = nativeAd.description ?: nativeAd.adSource
                            adContentLogoUri = nativeAd.icon?.uri
                            adChannel = "华为广告"
                            // 1280×720 gives 0 (horizontal layout), 720×1280 gives 1 (vertical);
                            // with no image, 0 ≥ 0 also selects the horizontal layout.
                            orientation = if (width >= height) 0 else 1 // 横屏广告和竖屏广告

                            //choose layout
                            if (orientation == 0) {

                                //横屏
                                val adView: View =
                                    LayoutInflater.from(activity).inflate(
                                        R.layout.ad_hw_reader_independent_horizontal_layout,
                                        null
                                    )
                                // All views are looked up from the inflated horizontal layout;
                                // this branch also fetches independent_txt_area, which the
                                // vertical branch does not use.
                                val independentArea =
                                    adView.findViewById<ConstraintLayout>(R.id.independent_area)
                                val independentAdArea =
                                    adView.findViewById<View>(R.id.independent_ad_area)
                                // The NativeView is a child inside adView rather than its root,
                                // and the MediaView is looked up within that NativeView.
                                val independentAdVideo =
                                    adView.findViewById<NativeView>(R.id.independent_ad_video)
                                val independentAdVideoContent =
                                    independentAdVideo.findViewById<MediaView>(R.id.independent_ad_video_content)
                                val independentTitleArea =
                                    adView.findViewById<View>(R.id.independent_title_area)
                                val independentAdTitle =
                                    adView.findViewById<TextView>(R.id.independent_ad_title)
                                val independentAdContent =
                                    adView.findViewById<TextView>(R.id.independent_ad_content)
                                val independentAdDetail =
                                    adView.findViewById<TextView>(R.id.independent_ad_detail)
                                val independentAdCloseBt =
                                    adView.findViewById<View>(R.id.independent_ad_close_area)
                                val independentTitleContent =
                                    adView.findViewById<TextView>(R.id.independent_title_content)
                                val independentTitleOpenVipContent =
                                    adView.findViewById<TextView>(R.id.independent_title_open_vip_content)
                                val independentTxtArea =
                                    adView.findViewById<View>(R.id.independent_txt_area)

                                // The current constraints of independentArea are cloned, the media
                                // area's ratio is set to adRatio, and the set is applied back, so
                                // the media area follows the image's proportions.
                                val constraintSet = ConstraintSet().apply { clone(independentArea) }
                                constraintSet.setDimensionRatio(R.id.independent_media_area, adRatio)
                                constraintSet.applyTo(independentArea)

                                // Register native ad media resource view.
                                independentAdVideo.mediaView = independentAdVideoContent
                                // Media content is assigned through the MediaView just registered
                                // on the NativeView.
                                independentAdVideo.mediaView.mediaContent =
                                    nativeAd.mediaContent

                                // Register the call-to-action views.
                                independentAdVideo.callToActionView = independentAdVideoContent

                                // callToActionView is assigned three times in a row, and the last
                                // assignment sets independentTxtArea.
                                independentAdVideo.callToActionView = independentAdDetail

                                independentAdVideo.callToActionView = independentTxtArea
                                // Clicks on the media view are forwarded with performClick to
                                // independentTxtArea, so they reach whatever click handling is
                                // attached to that view.
                                independentAdVideoContent.setOnClickListener { independentTxtArea.performClick() }

                                // Text comes from the ReaderAdInfo receiver: the title is empty
                                // when missing, and the content may be null.
                                independentAdTitle.text = adTitle
                                independentAdContent.text = adContent

                                // isHideFreeAdShow decides, for this adConfig, whether the title
                                // strip and its two texts are shown; when hidden, the strip's
                                // close listener below still exists but the strip cannot be
                                // tapped.
                                if (isHideFreeAdShow(adConfig)) {
                                    independentTitleArea?.visibility = View.GONE
                                    independentTitleContent?.visibility = View.GONE
                                    independentTitleOpenVipContent?.visibility = View.GONE
                                } else {
                                    independentTitleArea?.visibility = View.VISIBLE
                                    independentTitleContent?.visibility = View.VISIBLE
                                    independentTitleOpenVipContent?.visibility = View.VISIBLE
                                }

                                //夜间模式
                                if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                                    // Only two text colourings exist here; when neither night-mode
                                    // check holds, the title and content keep their layout
                                    // colours.
                                    independentAdTitle.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_FFFFFF))
                                    independentAdContent.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_FFFFFF))
                                } else if (AdUtils.isNeedNightMode(adConfig.ad_position.toInt())) {
                                    independentAdTitle.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_412C06))
                                    independentAdContent.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_666666))
                                }
                                // The shared rounded background is cast to GradientDrawable so it
                                // can be recoloured; a different drawable type would throw at this
                                // cast.
                                val gradientDrawable = ContextCompat.getDrawable(
                                    activity, R.drawable
                                        .shape_5_dp_rounded_corners_theme_background
                                ) as GradientDrawable
                                // Same three-way background as the text variants: color_727069, or
                                // color_80FFFDF1 replaced by white when isNeedNightMode is false.
                                if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                                    gradientDrawable.setColor(
                                        activity.resources.getColor(
                                            R.color.color_727069
                                        )
                                    )
                                } else {
                                    gradientDrawable.setColor(
                                        activity.resources.getColor(
                                            R.color.color_80FFFDF1
                                        )
                                    )
                                    if (!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())) {
                                        gradientDrawable.setColor(
                                            activity.resources.getColor(
                                                R.color.white
                                            )
                                        )
                                    }
                                }

                                // The recoloured drawable becomes the ad area's background.
                                independentAdArea.background = gradientDrawable

                                //跳过
                                independentTitleArea.setOnClickListener {
                                    // Both the title strip and the close area only notify
                                    // onADClosed; removing the view is left to the listener.
                                    adListener?.onADClosed()
                                }

                                independentAdCloseBt.setOnClickListener {
                                    adListener?.onADClosed()
                                }

                                // setNativeAd runs after media, call-to-action and text are set
                                // up, so the SDK binds to those views.
                                independentAdVideo.setNativeAd(nativeAd)

                                // parentView is cleared and refilled without AdUtils.destroyAd; a
                                // null parentView means nothing is shown while onAdLoadSucceeded
                                // still fires.
                                parentView?.removeAllViews()
                                parentView?.addView(adView)
                                adListener?.onAdLoadSucceeded(adView)
                            } else {
                                //竖屏
                                val adView: View =
                                    LayoutInflater.from(activity).inflate(
                                        R.layout.ad_hw_reader_independent_vertical_layout,
                                        null
                                    )
                                // The vertical branch repeats the lookups without
                                // independent_txt_area, so its call-to-action chain ends at
                                // independentAdDetail and no click forwarding is set on the media
                                // view.
                                val independentArea =
                                    adView.findViewById<ConstraintLayout>(R.id.independent_area)
                                val independentAdArea =
                                    adView.findViewById<View>(R.id.independent_ad_area)
                                val independentAdVideo =
                                    adView.findViewById<NativeView>(R.id.independent_ad_video)
                                val independentAdVideoContent =
                                    independentAdVideo.findViewById<MediaView>(R.id.independent_ad_video_content)
                                val independentTitleArea =
                                    adView.findViewById<View>(R.id.independent_title_area)
                                val independentAdTitle =
                                    adView.findViewById<TextView>(R.id.independent_ad_title)
                                val independentAdContent =
                                    adView.findViewById<TextView>(R.id.independent_ad_content)
                                val independentAdDetail =
                                    adView.findViewById<TextView>(R.id.independent_ad_detail)
                                val independentAdCloseBt =
                                    adView.findViewById<View>(R.id.independent_ad_close_area)
                                val independentTitleContent =
                                    adView.findViewById<TextView>(R.id.independent_title_content)
                                val independentTitleOpenVipContent =
                                    adView.findViewById<TextView>(R.id.independent_title_open_vip_content)


                                // The same clone, set-ratio and apply sequence sizes the vertical
                                // media area from adRatio, for example "720:1280".
                                val constraintSet = ConstraintSet().apply { clone(independentArea) }
                                constraintSet.setDimensionRatio(R.id.independent_media_area, adRatio)
                                constraintSet.applyTo(independentArea)

                                // Register native ad media resource view.
                                independentAdVideo.mediaView = independentAdVideoContent
                                // Media content is assigned through the MediaView just registered
                                // on the NativeView.
                                independentAdVideo.mediaView.mediaContent =
                                    nativeAd.mediaContent

                                // Register the call-to-action views.
                                independentAdVideo.callToActionView = independentAdVideoContent

                                // The last of the two assignments sets independentAdDetail as the
                                // call-to-action view.
                                independentAdVideo.callToActionView = independentAdDetail

                                independentAdTitle.text = adTitle
                                independentAdContent.text = adContent

                                // The title strip follows isHideFreeAdShow exactly as in the
                                // horizontal branch.
                                if (isHideFreeAdShow(adConfig)) {
                                    independentTitleArea?.visibility = View.GONE
                                    independentTitleContent?.visibility = View.GONE
                                    independentTitleOpenVipContent?.visibility = View.GONE
                                } else {
                                    independentTitleArea?.visibility = View.VISIBLE
                                    independentTitleContent?.visibility = View.VISIBLE
                                    independentTitleOpenVipContent?.visibility = View.VISIBLE
                                }

                                // Text colours here are fixed to color_ffffff and color_A9A9A9
                                // whatever the night-mode checks return.
                                independentAdTitle.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_ffffff))
                                independentAdContent.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_A9A9A9))

                                val gradientDrawable = ContextCompat.getDrawable(
                                    activity, R.drawable
                                        .shape_5_dp_rounded_corners_theme_background
                                ) as GradientDrawable
                                // Only two backgrounds exist in this branch, color_727069 or
                                // color_80FFFDF1; there is no white override as in the horizontal
                                // one.
                                if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                                    gradientDrawable.setColor(
                                        activity.resources.getColor(
                                            R.color.color_727069
                                        )
                                    )
                                } else {
                                    gradientDrawable.setColor(
                                        activity.resources.getColor(
                                            R.color.color_80FFFDF1
                                        )
                                    )
                                }
                                independentAdArea.background = gradientDrawable

                                //跳过
                                independentTitleArea.setOnClickListener {
                                    // The title strip and the close area both only notify
                                    // onADClosed.
                                    adListener?.onADClosed()
                                }

                                independentAdCloseBt.setOnClickListener {
                                    adListener?.onADClosed()
                                }

                                // Bound after all registration, then parentView's old children are
                                // replaced by adView.
                                independentAdVideo.setNativeAd(nativeAd)

                                parentView?.removeAllViews()
                                parentView?.addView(adView)
                                adListener?.onAdLoadSucceeded(adView)
                            }
                        }
                    }
                })
                .setAdListener(object : AdListener() {
                    // Order on failure: log the code and position id, start handleLayersAdLogic
                    // with layout fixed at 0 rather than the caller's value, report "ad_request",
                    // and call onAdLoadFailed last, after the fallback has already been started.
                    override fun onAdFailed(errorCode: Int) {
                        LogUtils.logi(
                            HUAWEI_AD_LOG,
                            "huaWei ad full failed code=$errorCode id=${adConfig.ad_position_id}"
                        )
                            AdUtils.handleLayersAdLogic(
                                activity,
                                parentView,
                                adConfig,
                                adStyle,
                                0,
                                adListener, firstLayer, secondLayer
                            )
                        AdUtils.pVUVAd(
                            "ad_request",
                            adConfig.ad_type,
                            adConfig.ad_position,
                            adConfig.ad_position_id
                        )
                        adListener?.onAdLoadFailed()
                    }

                    // This override doesn't call super; it forwards onRealShow and reports
                    // "ad_show".
                    override fun onAdImpression() {
                        adListener?.onRealShow()
                        AdUtils.pVUVAd(
                            "ad_show",
                            adConfig.ad_type,
                            adConfig.ad_position,
                            adConfig.ad_position_id
                        )
                    }

                    // The click is reported and forwarded, then logged with the "full" label.
                    override fun onAdClicked() {
                        super.onAdClicked()
                        AdUtils.pVUVAd(
                            "ad_click",
                            adConfig.ad_type,
                            adConfig.ad_position,
                            adConfig.ad_position_id
                        )
                        adListener?.onAdClicked()
                        LogUtils.logi(HUAWEI_AD_LOG, "huaWei ad full onAdClicked")
                    }
                })
            // Video ads start muted; the options must be placed on the builder before build()
            // below.
            val videoConfiguration =
                VideoConfiguration.Builder().setStartMuted(true).build()
            val adOptions =
                NativeAdConfiguration.Builder().setVideoConfiguration(videoConfiguration).build()
            adLoader.setNativeAdOptions(adOptions)

            // Building and loading happen in one chain, so the listeners and options set above are
            // fixed at this point.
            adLoader.build().loadAd(AdParam.Builder().build())
        }

        /**
         * 图文广告
         */
        fun fetchBannerAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            // Loads a banner-style image-and-text ad from huawei_ad_banner_laytout, binds title,
            // optional source and main image, and appends the view to container. It has no adStyle
            // or layout parameters, so failures pass the fixed values 1 and 0 to
            // handleLayersAdLogic.
            val nativeAdLoaderBuilder = NativeAdLoader.Builder(activity, adConfig.ad_position_id)
            // Listener setters are chained on the builder and their return values are ignored; the
            // same builder object is configured further and built at the end.
            nativeAdLoaderBuilder

                    .setNativeAdLoadedListener(object : NativeAdLoadedListener {
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            // Logged and reported as "ad_actual_display" on arrival, before any
                            // view is inflated.
                            LogUtils.logi(HUAWEI_AD_LOG, "huaWei ad success")
                            AdUtils.pVUVAd(
                                "ad_actual_display",
                                adConfig.ad_type,
                                adConfig.ad_position,
                                adConfig.ad_position_id
                            )
                            // The cast requires the layout root to be a NativeView; a null parent
                            // leaves its layout_ attributes unresolved.
                            val nativeView =
                                LayoutInflater.from(activity)
                                    .inflate(R.layout.huawei_ad_banner_laytout, null) as NativeView

                            // The title view is registered first and then filled through the
                            // registered property.
                            nativeView.titleView = nativeView.findViewById(R.id.native_title)
                            (nativeView.titleView as TextView).text =
                                nativeAd.title

                            // text_desc is registered and filled only when adSource exists; the
                            // description is never used in this layout.
                            if (nativeAd.adSource != null) {
                                nativeView.adSourceView =
                                    nativeView.findViewById(R.id.text_desc)
                                (nativeView.adSourceView as TextView).text =
                                    nativeAd.adSource
                            }
                            // The main image view is registered as the MediaView, then given the
                            // ad's media content.
                            nativeView.mediaView = nativeView.findViewById(R.id.native_main_image)
                            nativeView.mediaView.mediaContent = nativeAd.mediaContent
                            // native_ad_container is the call-to-action view, so taps on it count
                            // as ad clicks.
                            nativeView.callToActionView = nativeView.findViewById(R.id.native_ad_container)

                            // The close icon only notifies onADClosed.
                            nativeView.findViewById<ImageView>(R.id.ad_close).setOnClickListener {
                                adListener?.onADClosed()
                            }

                            // Obtain a video controller (class VideoOperator).
                            val videoOperator: VideoOperator =
                                nativeAd.videoOperator

                            // videoOperator hold callbacks for video playback,
                            videoOperator.setVideoLifecycleListener(object :
                                VideoOperator.VideoLifecycleListener() {
                                // The lifecycle listener only overrides onVideoEnd, which defers
                                // to the base class, so video events trigger no extra work here.
                                override fun onVideoEnd() {
                                    super.onVideoEnd()
                                }
                            })
                            // The ad is bound after all views are registered.
                            nativeView.setNativeAd(nativeAd)
                            // AdUtils.destroyAd receives container and then the new view is
                            // appended; there is no removeAllViews call in between.
                            AdUtils.destroyAd(container)
                            container?.addView(nativeView)
                            // A null container skips addView, but onAdLoadSucceeded still receives
                            // nativeView.
                            adListener?.onAdLoadSucceeded(nativeView)
                        }
                    })

                    .setAdListener(object : AdListener() {
                        // On failure: log, start handleLayersAdLogic, report "ad_request", then
                        // call onAdLoadFailed last.
                        override fun onAdFailed(errorCode: Int) {
                            LogUtils.logi(HUAWEI_AD_LOG, "huaWei ad failed")
                                // Style 1 and layout 0 are fixed values here, since this method
                                // takes no adStyle or layout from its caller.
                                AdUtils.handleLayersAdLogic(
                                    activity,
                                    container,
                                    adConfig,
                                    1,
                                    0,
                                    adListener, firstLayer, secondLayer
                                )

                            // "ad_request" is reported with the same config fields as the other
                            // events.
                            AdUtils.pVUVAd(
                                "ad_request",
                                adConfig.ad_type,
                                adConfig.ad_position,
                                adConfig.ad_position_id
                            )
                            adListener?.onAdLoadFailed()
                        }

                        // The click is reported, forwarded to adListener, then logged.
                        override fun onAdClicked() {
                            super.onAdClicked()
                            AdUtils.pVUVAd(
                                "ad_click",
                                adConfig.ad_type,
                                adConfig.ad_position,
                                adConfig.ad_position_id
                            )
                            adListener?.onAdClicked()
                            LogUtils.logi(HUAWEI_AD_LOG, "huaWei ad onAdClicked")
                        }

                        // The impression is forwarded as onRealShow and reported as "ad_show".
                        override fun onAdImpression() {
                            super.onAdImpression()
                            adListener?.onRealShow()
                            AdUtils.pVUVAd(
                                "ad_show",
                                adConfig.ad_type,
                                adConfig.ad_position,
                                adConfig.ad_position_id
                            )
                        }
                    })
            // Video ads start muted, matching the standalone placement.
            val videoConfiguration =
                VideoConfiguration.Builder().setStartMuted(true).build()
            val adOptions =
                NativeAdConfiguration.Builder().setVideoConfiguration(videoConfiguration).build()
            // Options are set on the builder after the listeners and before build(), since the
            // built loader is fixed.
            nativeAdLoaderBuilder.setNativeAdOptions(adOptions)
            // The loader is built only now, so it includes both listeners and the video options.
            val nativeAdLoader: NativeAdLoader = nativeAdLoaderBuilder.build()


            // Default request parameters; the request is asynchronous and reports back only
            // through the listeners above.
            nativeAdLoader.loadAd(
                AdParam.Builder().build()
            )
        }
    }

}
