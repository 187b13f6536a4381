/*
 * Handles a native ad request result by rendering the first returned ad into the given container
 * with the receive-reward layout. On success, onADLoaded attaches a lifecycle observer and an
 * AdGdtNativeTag to the container, and refreshNativeAdUI then reads that tag back to inflate
 * views, fill images by pattern type, bind clicks and exposure events and, for pattern 2, video.
 * An empty list, onNoAD, an ad event error or a video error all end in
 * AdUtils.handleLayersAdLogic; the last three first send an ad_request error report.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.androidquery.AQuery
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ViewGoneAndShowUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError

/**
 * 领取福利-原生广告监听
 */
class ReceiveRewardNativeAdListener(
    private val activity: Activity,
    private val adContainer: ViewGroup,
    private val adConfig: ADConfigBean,
    private val adStyle: Int,
    private val layout: Int,
    private val adListener: BaseAdListener?,
    private val firstLayer: Boolean,
    private val secondLayer: Boolean,
    private val chapterAd: Boolean
) : NativeADUnifiedListener {
    override fun onADLoaded(list: MutableList<NativeUnifiedADData>?) {
        // A null or empty result falls back through handleLayersAdLogic like onNoAD, but without
        // an error report.
        if (list.isNullOrEmpty()) {
            AdUtils.handleLayersAdLogic(activity,adContainer,adConfig,adStyle,layout,adListener,firstLayer,secondLayer)
            return
        }
        // Counted once per non-empty load, before rendering; only the first ad in the list is used
        // and any further entries are ignored.
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position,adConfig.ad_position_id)
        val nativeAdData: NativeUnifiedADData = list[0]
        adContainer.let { container ->
            AdUtils.destroyAd(container)
            // The activity must be an AppCompatActivity, because this cast has no check and throws
            // ClassCastException for any other Activity.
            val adLifecycleObserver = AdLifecycleObserver(
                adConfig,
                nativeAdData,
                (activity as AppCompatActivity).lifecycle
            )
            (activity as AppCompatActivity?)?.lifecycle?.addObserver(adLifecycleObserver)
            // This is stored under a keyed tag, which Android keeps apart from the plain view tag
            // set below, so both stay on the container.
            container.setTag(R.id.ad_lifecycle, adLifecycleObserver)
            val tag = AdGdtNativeTag()
            tag.adConfig = adConfig
            tag.adListener = adListener
            tag.adStyle = adStyle
            tag.chapterAd = chapterAd
            tag.nativeData = nativeAdData
            tag.firstLayer = firstLayer
            tag.secondLayer = secondLayer
            container.tag = tag
            // Runs only after container.tag is assigned, because refreshNativeAdUI returns early
            // and draws nothing when it finds no AdGdtNativeTag.
            refreshNativeAdUI(activity, container)
            adListener?.onAdLoadSucceeded(container)
        }
    }


    /**
     * 展示自渲染广告
     */
    fun refreshNativeAdUI(activity: Activity, adContainer: ViewGroup) {
        val tag = adContainer.tag as? AdGdtNativeTag ?: return
        val nativeData = tag.nativeData
        val adConfig = tag.adConfig

        // The layout is inflated with no parent, so its root layout_ attributes are dropped and
        // addView at the end applies the container's default parameters.
        val adRootView = LayoutInflater.from(activity).inflate(
            R.layout.layout_gdt_self_rendering_for_receive_reward, null
        )

        val nativeAdContainer = adRootView.findViewById<NativeAdContainer>(R.id.native_ad_container)
        //大图广告容器
        val imgPoster = adRootView.findViewById<ImageView>(R.id.img_poster)
        //视频广告容器
        val mediaView = adRootView.findViewById<MediaView>(R.id.gdt_media_view)
        val placeHolder = adRootView.findViewById<View>(R.id.place_holder)

        val aQuery = AQuery(adRootView)
        // Patterns 1 and 2 load imgUrl into the poster, 3 fills three images plus title and
        // description, and 4 clears the poster; any other value leaves the views as inflated.
        when (nativeData.adPatternType) {
            1, 2 -> {
                aQuery.id(R.id.img_poster)
                    .image(nativeData.imgUrl, false, true, 0, 0, ImageAjaxCallback())
            }
            3 -> {
                // Reads imgList indexes 0 to 2, so pattern 3 requires at least three image URLs.
                aQuery.id(R.id.img_1).image(nativeData.imgList[0], false, true)
                aQuery.id(R.id.img_2).image(nativeData.imgList[1], false, true)
                aQuery.id(R.id.img_3).image(nativeData.imgList[2], false, true)
                aQuery.id(R.id.native_3img_title).text(nativeData.title)
                aQuery.id(R.id.native_3img_desc).text(nativeData.desc)
            }
            4 -> aQuery.id(R.id.img_poster).clear()
        }

        // 可点击的view列表
        val clickableViews: MutableList<View> = mutableListOf()
        // The placeholder is the only view handed to the SDK as clickable; to let more of the
        // layout open the ad, add those views here.
        clickableViews.add(placeHolder)

        // 把广告View注册到容器
        nativeData.bindAdToView(activity, nativeAdContainer, null, clickableViews)

        // 设置广告状态监听器
        nativeData.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADExposed() {
                LogUtils.logi("pVUVAd", "gdt onADExposed 广告位置：${adConfig.ad_position}" + "   广告位id：${adConfig.ad_position_id}")
                adListener?.onRealShow()
                AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position,adConfig.ad_position_id)
            }

            override fun onADStatusChanged() {
                LogUtils.logi("pVUVAd", "gdt onADStatusChanged 广告位置：${adConfig.ad_position}" + "   广告位id：${adConfig.ad_position_id}")
            }

            override fun onADClicked() {
                LogUtils.logi("pVUVAd", "gdt onADClicked 广告位置：${adConfig.ad_position}" + "   广告位id：${adConfig.ad_position_id}")
                tag.adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position,adConfig.ad_position_id)
            }

            override fun onADError(error: AdError?) {
                LogUtils.logi("pVUVAd",
                    "onNoAD, error code: %d, error mg: %s".format(
                        error?.errorCode,
                        error?.errorMsg
                    ) + "广告位置：${adConfig.ad_position}" + " 广告位id：${adConfig.ad_position_id}"
                )
                // The report always uses the fixed code string "4"; the SDK's own code appears
                // only in the message text.
                val errorCode = 4.toString()
                AdPresenter.pVUVAdErrorReport(
                    "ad_request",
                    errorCode,
                    adConfig.ad_position.toInt(),
                    "gdt onNoAD, error code: %d, error mg: %s".format(
                        error?.errorCode,
                        error?.errorMsg
                    )
                )
                // Falls back with layout 0 rather than the layout this listener was built with,
                // and takes the style, listener and layer flags from the tag.
                AdUtils.handleLayersAdLogic(activity,adContainer,adConfig,tag.adStyle,0,tag.adListener,tag.firstLayer,tag.secondLayer)
            }
        })
        //有视频
        if (nativeData.adPatternType == 2) {
            // For pattern 2 the poster, which was also loaded from imgUrl above, is hidden and the
            // media view is shown instead.
            ViewGoneAndShowUtils.getInstance().gone(imgPoster)
            ViewGoneAndShowUtils.getInstance().visible(mediaView)
            // Autoplay is muted, and video errors go to VideoErrorMediaListener, which falls back
            // the same way as onADError.
            val videoOption = VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(0).build()
            nativeData.bindMediaView(mediaView, videoOption, VideoErrorMediaListener(adConfig, activity, adContainer, tag))
        }
        // The ad view is added last, after all SDK bindings are in place; nothing in this method
        // removes earlier children from the container.
        adContainer.addView(adRootView)
    }

    override fun onNoAD(adError: AdError?) {
        LogUtils.logi("pVUVAd",
            "onNoAD, error code: %d, error mg: %s".format(
                adError?.errorCode,
                adError?.errorMsg
            ) + "广告位置：${adConfig.ad_position}" + "   广告位id：${adConfig.ad_position_id}"
        )
        val errorCode = 4.toString()
        AdPresenter.pVUVAdErrorReport(
            "ad_request",
            errorCode,
            adConfig.ad_position.toInt(),
            "gdt onNoAD, error code: %d, error mg: %s".format(
                adError?.errorCode,
                adError?.errorMsg
            )
        )
        AdUtils.handleLayersAdLogic(activity,adContainer,adConfig,adStyle,layout,adListener,firstLayer,secondLayer)
    }
}
