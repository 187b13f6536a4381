/*
 * Turns a batch of SDK native ads into a banner view inside adContainer. Only the first ad is
 * used. Its title and description fall back to adConfig, its image is sized from a 50dp height,
 * and the new view replaces the container's contents. Success is reported to the listener, and
 * then the container is registered as the ad's click area. Load errors go to
 * AdUtils.fetchAdFailed. Clicks go to AdTouTiaoSelfRenderUtils.onAdClicked, and the close icon
 * goes to adCloseJump.
 */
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

class NativeBannerAdListener(val activity: Activity, val adContainer: ViewGroup, val adConfig: ADConfigBean, val adListener: BaseAdListener?, val adStyle: Int, val layout: Int) : TTAdNative.NativeAdListener {

    override fun onError(code: Int, message: String?) {
        Log.i("toutiao_native_banner", "onError code: $code  message: $message")
        AdUtils.fetchAdFailed(activity, adContainer, adConfig, adStyle, layout, adListener)
    }

    override fun onNativeAdLoad(list: MutableList<TTNativeAd>?) {
        Log.i("toutiao_native_banner", "onNativeAdLoad")
        // A null or empty batch falls back to AdUtils.fetchRenderAd with the same arguments.
        if(Utils.isEmptyList(list)) {
            AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)
            return
        }
        // Any ads after the first one in the batch are ignored.
        val ad = list!![0]
        Log.i("toutiao_native_banner", "imageMode ${ad.imageMode}")

        // The view is inflated with attachToRoot false, so it is only added after the container
        // has been cleared below.
        val adView = LayoutInflater.from(activity).inflate(R.layout.layout_tt_ad_native_banner, adContainer, false)
        val adPosition = adConfig.ad_position
        // Positions 107 and 110 get a transparent background, all others white
        when (adPosition.toInt()) {
            107, 110 -> {
                adView.setBackgroundColor(0)
            }
            else -> {
                adView.setBackgroundColor(Color.WHITE)
            }
        }

        val adImage = adView.findViewById<ImageView>(R.id.ad_image)
        val adTitle = adView.findViewById<TextView>(R.id.ad_title)
        val adDesc = adView.findViewById<TextView>(R.id.ad_desc)
        val adClose = adView.findViewById<ImageView>(R.id.ad_close)
        adClose.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The close icon goes through adCloseJump with this config's position instead of
                // the SDK's click handling.
                adCloseJump(adConfig.ad_position, adListener)
            }
        })
        // Each text takes the ad's value first, then adConfig's, then an empty string.
        adTitle.text = ad.title ?: adConfig.title ?: ""
        adDesc.text = ad.description ?: adConfig.description ?: ""

        if(!Utils.isEmptyList(ad.imageList)) {
            // The image height is 50dp in pixels. For example, if dip2px gives 150, image mode 3
            // makes the width 150*1.78=267, and any other mode makes it 150*1.52=228, with toInt
            // truncating.
            val dp_50 = DisplayUtils.dip2px(activity, 50.0f)
            var width = when (ad.imageMode) {
                3 -> {
                    dp_50 * 1.78
                }
                else -> {
                    dp_50 * 1.52
                }
            }
            adImage.layoutParams = FrameLayout.LayoutParams(width.toInt(), dp_50)
            val ttImage = ad.imageList[0]
            // An invalid image still gets the computed size but is not loaded.
            if (ttImage.isValid) {
                GlideImageLoader.load(ttImage.imageUrl, adImage, GlideImageLoader.getEmptyConfig())
            }
        }
        // AdUtils.destroyAd receives the container while it still holds the previous view, before
        // removeAllViews clears it.
        AdUtils.destroyAd(adContainer)
        adContainer.removeAllViews()
        adContainer.addView(adView)

        // Success is reported before registerViewForInteraction, so the listener hears of the
        // filled container before clicks are wired.
        adListener?.onAdLoadSucceeded(adContainer)
        val clickViewList = ArrayList<View>()
        // The whole container serves as both the click list and the creative list, and adClose is
        // passed as the close view.
        clickViewList.add(adContainer)
        // Both click callbacks capture this flag, so only the first click from this load reaches
        // onAdClicked. The flag is set even when the ad argument is null.
        var isClicked = false
        ad.registerViewForInteraction(adContainer, clickViewList, clickViewList, adClose, object : TTNativeAd.AdInteractionListener {
            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                if(isClicked) {
                    return
                }
                isClicked = true
                if(ad != null) {
                    Log.i("toutiao_native_banner", "onAdCreativeClick")
                    AdTouTiaoSelfRenderUtils.onAdClicked(activity, adContainer, adConfig, adStyle, layout, adListener)
                }
            }

            override fun onAdShow(ad: TTNativeAd?) {
                if(ad != null) {
                    Log.i("toutiao_native_banner", "onAdShow")
                    AdUtils.pVUVAd("ad_show", adConfig)
                }
            }

            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                if(isClicked) {
                    return
                }
                isClicked = true
                if(ad != null) {
                    Log.i("toutiao_native_banner", "onAdClicked")
                    AdTouTiaoSelfRenderUtils.onAdClicked(activity, adContainer, adConfig, adStyle, layout, adListener)
                }
            }
        })
    }
}
