/*
 * Builds a self-rendered Kuaishou native feed ad from the first loaded ad. It inflates a shell
 * layout, then a body layout chosen by materialType into the shell's custom container, sets the
 * SDK logo, and for video material embeds the SDK's video view. It then runs AdUtils.destroyAd on
 * the container, adds the new view, registers it for click and impression callbacks, and reports
 * onAdLoadSucceeded straight away. Errors and empty results are reported and fall back to
 * handleLayersAdLogic with adStyle.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.app.Activity
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import io.reactivex.android.schedulers.AndroidSchedulers

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils
import com.kwad.sdk.api.KsAdVideoPlayConfig
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd

/**
 * adStyle is only used as the style argument to handleLayersAdLogic on the failure paths.
 */
class KsSimpleNativeAdListener(private val adConfig: ADConfigBean,
                               private val activity: Activity,
                               private val adContainer: ViewGroup,
                               private val adStyle: Int,
                               private val adListener: BaseAdListener?,
                               private val firstLayer: Boolean,
                               private val secondLayer: Boolean) : KsLoadManager.NativeAdListener {
    override fun onError(code: Int, msg: String?) {
        LogUtils.logi("pVUVAd", "ks native onError:$code , $msg 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
        // The fallback and the report run on the main thread, whatever thread delivered the error.
        AndroidSchedulers.mainThread().scheduleDirect {
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
            AdPresenter.pVUVAdErrorReport("ad_request", 23.toString(), adConfig.ad_position.toInt(), "$code $msg")

        }
    }

    override fun onNativeAdLoad(list: MutableList<KsNativeAd>?) {
        // A null or empty list is treated as a failed request: it is reported, logged and passed
        // to the layered fallback, and no view is built.
        if (Utils.isEmptyList(list)) {
            AdPresenter.pVUVAdErrorReport("ad_request", 23.toString(), adConfig.ad_position.toInt(), "快手自渲染信息流广告返回为空~")
            LogUtils.logi("pVUVAd", "快手自渲染信息流广告返回为空~ 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
            return
        }
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
        // Only the first ad is used; the !! relies on isEmptyList having rejected a null list just
        // above.
        val ad = list!![0]

        //快手
        val mAdView = View.inflate(activity, R.layout.layout_ks_simple_native, null)
        val mNativeAdContent = mAdView.findViewById<View>(R.id.root_toutiao_self_rendering)
        val mCustomViewContainer = mAdView.findViewById<ConstraintLayout>(R.id.custom_container)

        // Each body layout is inflated with attachToRoot true, so it is added straight into
        // custom_container, and the findViewById calls on mAdView below can reach its views.
        if (ad.materialType == 1) {
            //视频类型
            LayoutInflater.from(activity).inflate(R.layout.item_ks_self_rendering_video, mCustomViewContainer, true)

        } else if (ad.materialType == 2) {
            //单大图
            LayoutInflater.from(activity).inflate(R.layout.item_ks_self_rendering_big_img, mCustomViewContainer, true)

        } else if (ad.materialType == 3) {
            //三小图
            LayoutInflater.from(activity).inflate(R.layout.item_ks_self_rendering_three_imgs, mCustomViewContainer, true)

        } else {
            // Any other materialType, for example 0 or 4, gets the big-image layout.
            LayoutInflater.from(activity).inflate(R.layout.item_ks_self_rendering_big_img, mCustomViewContainer, true)
        }


        // Both views are looked up across the whole inflated tree and may be null when the chosen
        // body layout lacks them, hence the ?. calls.
        val ksLogoView = mAdView.findViewById<ImageView>(R.id.small_logo)
        val adVideo = mAdView.findViewById<FrameLayout>(R.id.ad_video)

        ksLogoView?.setImageBitmap(ad.sdkLogo)

        if (ad.materialType == 1) {
            // 视频类型
            DisplayUtils.visible(adVideo)
            LogUtils.logi("pVUVAd", "ks自渲染信息流 视频类型广告 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
            // Video plays with sound off and dataFlowAutoStart enabled.
            val config = KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(true).build()
            val videoView = ad.getVideoView(activity, config)

            adVideo?.run {
                // The container's current size is only pinned when it has already been measured. A
                // frame that has not been laid out yet has height 0, so its layout params are left
                // alone.
                if (height > 0) {
                    layoutParams = FrameLayout.LayoutParams(width, height)
                }
                if (videoView != null) {
                    // The video view is added only when it has no parent, since Android throws if
                    // a view that already has a parent is added again; the old children are
                    // cleared first.
                    if (videoView.parent == null) {
                        removeAllViews()
                        addView(videoView)
                    }
                }
            }
            // The video callbacks only log; a play error here does not trigger any fallback.
            ad.setVideoPlayListener(object : KsNativeAd.VideoPlayListener {
                override fun onVideoPlayStart() {
                    LogUtils.logi("pVUVAd", "ks自渲染信息流 视频类型广告onVideoPlayStart 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                }

                override fun onVideoPlayError(code: Int, extra: Int) {
                    LogUtils.logi("pVUVAd", "ks自渲染信息流 视频类型广告onVideoPlayError $code $extra 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                }

                override fun onVideoPlayComplete() {
                    LogUtils.logi("pVUVAd", "ks自渲染信息流 视频类型广告onVideoPlayComplete 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                }
            })
        }
        // The container is passed to AdUtils.destroyAd before the new ad view is added to it.
        AdUtils.destroyAd(adContainer)
        adContainer.addView(mAdView)
        // The container is registered, and the inflated ad view is the one view listed for click
        // handling.
        ad.registerViewForInteraction(adContainer, listOf(mAdView), object : KsNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ksNativeAd: KsNativeAd?) {
                LogUtils.logi("pVUVAd", "ks自渲染信息流 onAdClicked 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
            }

            override fun onAdShow(ksNativeAd: KsNativeAd?) {
                LogUtils.logi("pVUVAd", "ks自渲染信息流 onAdShow 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                // ad_show is recorded on the SDK impression, separately from ad_actual_display,
                // which is recorded at load.
                AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
            }

            // Returns false and does not use the listener it is given.
            override fun handleDownloadDialog(listener: DialogInterface.OnClickListener?): Boolean {
                return false
            }
        })
        // Success is reported right after registration, before any onAdShow, whereas the reward
        // video waits for playback to end.
        adListener?.onAdLoadSucceeded(adContainer)
    }
}
