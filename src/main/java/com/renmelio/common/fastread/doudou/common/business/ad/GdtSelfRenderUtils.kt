/*
 * Runs the self-rendered native ads and reward videos of ad type 4. fetchNativeAd requests ads,
 * shows the first one's text in a NativeAdContainer, and stores it in the container's tag as a
 * GdtNativeTag, which AdUtils.destroyAd can release before the next ad replaces it. Every variant
 * below calls fetchNativeAd, fetchRewardVideoAd or the template banner, and the variants differ
 * only in adStyle, layout and the two layer flags. An empty result or an error hands the same
 * container and flags to AdUtils.handleLayersAdLogic. Statistics go through AdUtils.pVUVAd and
 * errors through AdPresenter.pVUVAdErrorReport.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.utils.addCloseBtn
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * 广点通自渲染广告（广告类型 4）：banner、信息流、封面、章节末、左图右文、激励视频。
 * Each family has a first-layer and a second-layer entry that only set the layer flags; a failure
 * goes on to AdUtils.handleLayersAdLogic.
 */
class GdtSelfRenderUtils {
    companion object {

        /**
         * Loads adCount self-rendered ads and shows the first one, its title and description, in
         * the container. The ad is kept in the container's tag as a GdtNativeTag.
         */
        @JvmStatic
        fun fetchNativeAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                          listener: BaseAdListener?, adCount: Int, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // With no group, a detached FrameLayout stands in, so the fallback and render paths
            // always have a container.
            val adContainer = group ?: FrameLayout(activity)
            // The app id comes from a string resource and the slot id from the config. Both
            // callbacks capture the arguments of this call.
            NativeUnifiedAD(activity, activity.getString(R.string.ad_gdt_app_id), adConfig.ad_position_id, object : NativeADUnifiedListener {
                override fun onADLoaded(ads: List<NativeUnifiedADData>?) {
                    // Only the first ad is shown, even when adCount asks for more. A null or empty
                    // list goes to the fallback layers just as an error does.
                    val data = ads?.firstOrNull()
                    if (data == null) {
                        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, listener, firstLayer, secondLayer)
                        return
                    }
                    // "ad_actual_display" counts an ad that arrived. The exposure is counted
                    // separately as "ad_show" in onADExposed.
                    AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
                    showNativeAd(activity, adContainer, data, adConfig, adStyle, listener)
                }

                override fun onNoAD(error: AdError?) {
                    LogUtil.logi("pVUVAd", "广点通自渲染 onNoAD ${error?.errorCode} ${error?.errorMsg} 广告位置：${adConfig.ad_position}")
                    // Error reports use "4", the ad type of this class, together with the SDK code
                    // and message.
                    AdPresenter.pVUVAdErrorReport("ad_request", 4.toString(), adConfig.ad_position.toInt(), "gdt error code:${error?.errorCode} message:${error?.errorMsg}")
                    AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, listener, firstLayer, secondLayer)
                }
            }).loadData(adCount)
        }

        private fun showNativeAd(activity: Activity, adContainer: ViewGroup, data: NativeUnifiedADData,
                                 adConfig: ADConfigBean, adStyle: Int, listener: BaseAdListener?) {
            // Releases whatever the tag held from an earlier ad. This must happen before the tag
            // is overwritten below, or the old ad could no longer be reached.
            AdUtils.destroyAd(adContainer)
            val nativeContainer = NativeAdContainer(activity)
            val content = LinearLayout(activity)
            content.orientation = LinearLayout.VERTICAL
            val title = TextView(activity)
            // The ad's own text wins. If it is null, the config's title or description is used,
            // and then an empty text.
            title.text = data.title ?: adConfig.title ?: ""
            val desc = TextView(activity)
            desc.text = data.desc ?: adConfig.description ?: ""
            content.addView(title)
            content.addView(desc)
            nativeContainer.addView(content)
            adContainer.addView(nativeContainer)
            // The close button sits in the outer container, not in nativeContainer, and closing is
            // handled by NativeAdContainerClickListener.
            adContainer.addCloseBtn(adConfig).setOnClickListener(NativeAdContainerClickListener(adConfig, listener))
            // Any earlier tag is replaced, so a later destroyAd on this container finds this ad.
            adContainer.tag = GdtNativeTag().apply {
                nativeData = data
                adListener = listener
                this.adConfig = adConfig
                this.adStyle = adStyle
            }
            // Exposure and clicks feed the statistics, and a click also reaches the listener
            // first. Errors are only logged, and status changes are ignored.
            data.setNativeAdEventListener(object : NativeADEventListener {
                override fun onADExposed() {
                    AdUtils.pVUVAd("ad_show", adConfig)
                }

                override fun onADClicked() {
                    listener?.onAdClicked()
                    AdUtils.pVUVAd("ad_click", adConfig)
                }

                override fun onADError(error: AdError?) {
                    LogUtil.logi("pVUVAd", "广点通自渲染 onADError ${error?.errorCode} ${error?.errorMsg}")
                }

                override fun onADStatusChanged() {
                }
            })
            // Only the text block is registered as a click view, with null layout params, so taps
            // on the close button are not sent to the SDK as ad clicks.
            data.bindAdToView(activity, nativeContainer, null, listOf<View>(content))
            // Success is reported right after binding, before the SDK reports an exposure.
            listener?.onAdLoadSucceeded(adContainer)
        }

        /**
         * First-layer variants pass true, false and second-layer variants pass false, true. The
         * unflagged variants leave both flags false.
         */
        fun fetchFirstLayerNativeAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                    listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount, true, false)
        }

        fun fetchSecondLayerNativeAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                     listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount, false, true)
        }

        /**
         * The book cover, left-image, reward and video-failure variants all run the same flow as
         * fetchNativeAd. Only the adStyle and layout that callers pass make them differ.
         */
        fun fetchBookCoverAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                             listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount)
        }

        fun fetchFirstLayerBookCoverAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                       listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount, true, false)
        }

        fun fetchBookCoverLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                            listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount)
        }

        fun fetchNativeAdForReceiveReward(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                          listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount)
        }

        fun fetchFirstLayerNativeAdForReceiveReward(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                                    listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount, true, false)
        }

        fun fetchSecondLayerNativeAdForReceiveReward(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                                     listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount, false, true)
        }

        fun fetchNativeAdForVideoFailure(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                         listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount)
        }

        fun fetchLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                   listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount)
        }

        fun fetchFirstLayerLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                             listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount, true, false)
        }

        fun fetchSecondLayerLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                                              listener: BaseAdListener?, adCount: Int) {
            fetchNativeAd(activity, group, adConfig, adStyle, layout, listener, adCount, false, true)
        }

        /**
         * Chapter-end ads always use adStyle 7 and layout 0.
         */
        fun fetchChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?, adCount: Int,
                           firstLayer: Boolean = false, secondLayer: Boolean = false) {
            fetchNativeAd(activity, group, adConfig, 7, 0, listener, adCount, firstLayer, secondLayer)
        }

        fun fetchFirstLayerChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?, adCount: Int) {
            fetchChapterAd(activity, group, adConfig, listener, adCount, true, false)
        }

        fun fetchSecondLayerChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?, adCount: Int) {
            fetchChapterAd(activity, group, adConfig, listener, adCount, false, true)
        }

        /**
         * Banners are not self-rendered here. All three banner entries go to GdtTemplateUtils with
         * the matching layer flags.
         */
        fun fetchBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            GdtTemplateUtils.fetchBannerAd(activity, group, adConfig, listener)
        }

        fun fetchFirstLayerBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            GdtTemplateUtils.fetchBannerAd(activity, group, adConfig, listener, true, false)
        }

        fun fetchSecondLayerBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            GdtTemplateUtils.fetchBannerAd(activity, group, adConfig, listener, false, true)
        }

        /**
         * 激励视频：缓存后即展示，并经 onBackAd 交给调用方；获得奖励时回调 onAdLoadSucceeded
         */
        @JvmStatic
        fun fetchRewardVideoAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?,
                               firstLayer: Boolean = false, secondLayer: Boolean = false) {
            val adContainer = group ?: FrameLayout(activity)
            // The variable exists before the ad is built, so the listener's callbacks can reach
            // the instance. onVideoCached returns early while it is still null.
            var rewardVideoAD: RewardVideoAD? = null
            rewardVideoAD = RewardVideoAD(activity, activity.getString(R.string.ad_gdt_app_id), adConfig.ad_position_id, object : RewardVideoADListener {
                override fun onADLoad() {
                    AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
                }

                override fun onVideoCached() {
                    val ad = rewardVideoAD ?: return
                    // The hasShown check shows the ad at most once, even if a cached callback
                    // comes again.
                    if (!ad.hasShown()) {
                        ad.showAD()
                        // The ad object goes to the caller only after showAD has been called.
                        listener?.onBackAd(ad)
                    }
                }

                override fun onADShow() {
                }

                override fun onADExpose() {
                    AdUtils.pVUVAd("ad_show", adConfig)
                }

                // onAdLoadSucceeded fires here on reward, not on load. Before it, the config is
                // marked and stored under the reward_ad_flag key, which is separate from the plain
                // tag that holds the ad.
                override fun onReward(map: MutableMap<String, Any>?) {
                    adConfig.adTypeName = "广点通"
                    adContainer.setTag(R.id.reward_ad_flag, adConfig)
                    listener?.onAdLoadSucceeded(adContainer)
                }

                override fun onADClick() {
                    listener?.onAdClicked()
                    AdUtils.pVUVAd("ad_click", adConfig)
                }

                override fun onVideoComplete() {
                }

                override fun onADClose() {
                    listener?.onADClosed()
                }

                override fun onError(error: AdError?) {
                    val msg = "gdt激励视频 error code:${error?.errorCode} message:${error?.errorMsg}"
                    AdPresenter.pVUVAdErrorReport("ad_request", 4.toString(), adConfig.ad_position.toInt(), msg)
                    // The fallback runs with adStyle 4 and layout 0, and the failure callback
                    // follows with the same message that was reported.
                    AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 4, 0, listener, firstLayer, secondLayer)
                    AdUtils.handleVideoCallbackFailureEx(listener, adConfig, "广点通", adContainer, msg)
                }
            })
            // The plain tag holds the RewardVideoAD, so whatever reads the container's tag
            // receives this ad.
            adContainer.tag = rewardVideoAD
            // Loading only starts here. Showing waits for onVideoCached.
            rewardVideoAD.loadAD()
        }

        fun fetchFirstLayerRewardVideoAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            fetchRewardVideoAd(activity, group, adConfig, listener, true, false)
        }

        fun fetchSecondLayerRewardVideoAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            fetchRewardVideoAd(activity, group, adConfig, listener, false, true)
        }
    }
}
