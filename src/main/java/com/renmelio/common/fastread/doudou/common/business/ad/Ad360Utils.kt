/*
 * Loads native ads and reward video ads through an ad SDK and renders native content with Glide.
 * fetchAd wraps the container, creates a native loader whose NativeAdLoaderListener does the
 * rendering, and requests one ad. bindImage and bindSmallImage fill the views, report the show to
 * the SDK, to pVUVAd statistics and to the listener, then wire the click. Reward requests share
 * the single companion mLoader, so a new request releases the previous loader first.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.ak.torch.core.ad.TorchNativeAd
import com.ak.torch.core.loader.nati.TorchNativeAdLoader
import com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader
import com.bumptech.glide.Glide
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import kotlin.jvm.internal.Ref

/**
 * 360广告（广告类型 5）：信息流、banner 与激励视频。
 */
class Ad360Utils {
    companion object {

        /** The reward video loader being shown; released when the video closes. */
        @JvmStatic
        var mLoader: TorchRenderRewardAdLoader? = null

        @JvmStatic
        fun fetchAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                    listener: BaseAdListener?) {
            // The container is handed over inside a mutable Ref, so this method and the listener
            // share one holder rather than a fixed view. With no group, a new detached FrameLayout
            // is used.
            val adContainer = Ref.ObjectRef<ViewGroup?>()
            adContainer.element = group ?: FrameLayout(activity)
            val loader = TorchNativeAdLoader(activity, adConfig.ad_position_id,
                    NativeAdLoaderListener(adConfig, adStyle, adContainer, activity, layout, listener ?: object : AbstractAdListener() {}))
            // Keeps the loader reachable from the container's tag while the container lives.
            adContainer.element?.tag = loader
            loader.loadAds(1)
        }

        @JvmStatic
        fun fetchRewardVideoAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?,
                               firstLayer: Boolean = false, secondLayer: Boolean = false) {
            val adContainer = Ref.ObjectRef<ViewGroup?>()
            adContainer.element = group ?: FrameLayout(activity)
            // Because mLoader is shared by every caller, a second request destroys the first
            // loader even if its video has not finished.
            mLoader?.destroy()
            mLoader = TorchRenderRewardAdLoader(activity, adConfig.ad_position_id,
                    Ad360RewardVideoListener(adConfig, listener, activity, adContainer, firstLayer, secondLayer, Ref.BooleanRef()))
            mLoader?.loadAds()
        }

        /**
         * Loads the ad's main image; Ad360ImageTarget reports the show once it is set.
         */
        @JvmStatic
        fun bindImage(nativeAd: TorchNativeAd, activity: Activity, adContainer: ViewGroup, imageView: ImageView?,
                      adStyle: Int, layout: Int, adConfig: ADConfigBean, adListener: BaseAdListener?) {
            // Without an image view nothing is loaded, and the request counts as failed.
            if (imageView == null) {
                adListener?.onAdLoadFailed()
                return
            }
            Glide.with(activity).load(nativeAd.content.optString("contentimg"))
                    .into(Ad360ImageTarget(nativeAd, adStyle, activity, adContainer, adConfig, layout, adListener, imageView))
        }

        /**
         * Loads up to three small images and reports the show.
         */
        @JvmStatic
        fun bindSmallImage(bean: Ad360Bean, nativeAd: TorchNativeAd, activity: Activity, adContainer: ViewGroup,
                           imageViews: List<ImageView?>, adStyle: Int, layout: Int, adConfig: ADConfigBean,
                           adListener: BaseAdListener?) {
            // A null list loads nothing. URLs past the last image view are dropped: four URLs with
            // three views load only the first three, and two URLs leave the third view as it was.
            bean.imgs?.forEachIndexed { index, url ->
                imageViews.getOrNull(index)?.let { GlideImageLoader.load(url, it) }
            }
            // The show is reported even when no image was loaded.
            nativeAd.onAdShowed(adContainer)
            AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            adListener?.onAdLoadSucceeded(adContainer)
            bindClickEvent(nativeAd, false, activity, adContainer, adConfig, adListener)
        }

        @JvmStatic
        fun bindClickEvent(nativeAd: TorchNativeAd, isVideo: Boolean, activity: Activity, adContainer: ViewGroup,
                           adConfig: ADConfigBean, adListener: BaseAdListener?) {
            // Replaces any earlier click listener on the container, and the whole container
            // becomes the click area.
            adContainer.setOnClickListener {
                nativeAd.onAdClick(activity, it)
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            }
        }
    }
}
