package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.adCloseJump
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.Utils
import kotlin.jvm.internal.Ref

/**
 * Renders the first loaded native ad into adContainer as a banner. An empty list or a load error
 * falls back to AdUtils.fetchRenderAd with the same arguments.
 */
class NativeBannerAdListener(
    val activity: Activity,
    val adContainer: ViewGroup,
    val adConfig: ADConfigBean,
    val adStyle: Int, val layout: Int, val adListener: BaseAdListener?
) : TTAdNative.NativeAdListener {

    override fun onNativeAdLoad(ads: MutableList<TTNativeAd>?) {
        Log.i("toutiao_native_banner", "onNativeAdLoad")
        if (Utils.isEmptyList(ads)) {
            AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)
            return
        }

        // Only the first ad is used; any others in the list are ignored.
        val ad = ads!![0]
        Log.i("toutiao_native_banner", " imageMode ${ad.imageMode}")

        val bannerView =
            LayoutInflater.from(activity).inflate(R.layout.layout_tt_ad_native_banner, adContainer, false)

        val pId = adConfig.ad_position.toInt()
        // Positions 107 and 110 get a transparent background; every other position gets white.
        if (pId == 107 || pId == 110) {
            bannerView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            bannerView.setBackgroundColor(Color.WHITE)
        }

        val adImage = bannerView.findViewById<ImageView>(R.id.ad_image)
        val adTitle = bannerView.findViewById<TextView>(R.id.ad_title)
        val adDesc = bannerView.findViewById<TextView>(R.id.ad_desc)
        val adClose = bannerView.findViewById<ImageView>(R.id.ad_close)

        adClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                adCloseJump(adConfig.ad_position, adListener)
            }
        })

        // Text falls back from the ad to the config, then to an empty string.
        adTitle.text = ad.title ?: adConfig.title ?: ""
        adDesc.text = ad.description ?: adConfig.description ?: ""

        if (!Utils.isEmptyList(ad.imageList)) {
            // Height is fixed at 50dp and width follows the image mode. For example, at 3x density
            // the image is 150px high, giving 228px wide for modes 2 and 4 and 267px for mode 3.
            val imgHeight = DisplayUtils.dip2px(activity, 50f)
            val imgWidth = when (ad.imageMode) {
                2, 4 -> (imgHeight * 1.52).toInt()
                3 -> (imgHeight * 1.78).toInt()
                else -> (imgHeight * 1.52).toInt()
            }

            val layoutParams = FrameLayout.LayoutParams(imgWidth, imgHeight)
            adImage.layoutParams = layoutParams
            val imageInfo = ad.imageList[0]
            if (imageInfo != null && imageInfo.isValid) {
                GlideImageLoader.load(
                    imageInfo.imageUrl,
                    adImage,
                    GlideImageLoader.getEmptyConfig()
                )
            }
        }

        // The old ad is destroyed and its views removed, so the container holds only this banner.
        AdUtils.destroyAd(adContainer)
        adContainer.removeAllViews()
        adContainer.addView(bannerView)
        adListener?.onAdLoadSucceeded(adContainer)

        // The whole container is passed as both click-view lists, so a tap anywhere on the banner
        // counts.
        val clickViews = ArrayList<ViewGroup>()
        clickViews.add(adContainer)
        // 是否点击过广告
        val isClicked = Ref.BooleanRef()
        // A fresh flag for each load, so each banner gets its own single handled click.
        isClicked.element = false
        ad.registerViewForInteraction(
            adContainer,
            clickViews,
            clickViews,
            adClose,
            NativeBannerInteractionListener(isClicked, this)
        )
    }

    override fun onError(code: Int, message: String?) {
        Log.i("toutiao_native_banner", "onError code: $code  message: $message")
        AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)
    }

}
