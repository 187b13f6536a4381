/*
 * Each fetch builds an AdSlot from adConfig.ad_position_id with deep links enabled and gets a
 * TTAdNative through TTAdManagerHolder on the application context. It then starts one SDK load
 * whose result goes to a listener object given the container and adConfig. A null group is
 * replaced by a new FrameLayout, so the listeners always receive a container. The feed-like
 * families share fetchFeedAd and its 640x320 request: full screen, chapter, left image and the
 * video-failure backup. Covers ask for 338x690, and both video families for 1080x1920 vertical.
 * Only the fetchFeedAd layer entries pass firstLayer or secondLayer; the other layer entries
 * repeat the plain request.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import java.lang.ref.WeakReference

/**
 * 头条自渲染广告（广告类型 9、17）：开屏、banner、信息流、封面、激励视频、全屏视频。
 * Each family has a first-layer and a second-layer entry that only set the layer flags.
 */
class AdTouTiaoSelfRenderUtils {
    companion object {

        /**
         * The holder lookup and createAdNative both receive the application context rather than
         * the activity, and every fetch asks the holder for a TTAdNative anew.
         */
        private fun getAdNative(activity: Activity): TTAdNative {
            return TTAdManagerHolder.getInstance(activity.applicationContext).createAdNative(activity.applicationContext)
        }

        /**
         * Shared slot for every loadFeedAd request: one ad, deep links allowed, and the caller's
         * preferred image size, 640x320 for feeds or 338x690 for covers. The banner, splash and
         * video slots are built separately because they set other options.
         */
        private fun feedSlot(adConfig: ADConfigBean, width: Int, height: Int): AdSlot {
            return AdSlot.Builder()
                    .setCodeId(adConfig.ad_position_id)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .setAdCount(1)
                    .build()
        }

        /**
         * 开屏广告
         */
        fun fetchSplashAd(activity: Activity, group: ViewGroup?, skipView: View?, adConfig: ADConfigBean,
                          listener: BaseAdListener?) {
            // The skip view is hidden before the request; nothing in this class makes it visible
            // again.
            skipView?.visibility = View.GONE
            // A missing group becomes a new FrameLayout that no window holds, so
            // SplashAdLoadListener still gets a non-null container.
            val container = group ?: FrameLayout(activity)
            // Sized to the screen width and height from DisplayUtils; unlike the feed slot, no ad
            // count is set.
            val slotSplash = AdSlot.Builder()
                    .setCodeId(adConfig.ad_position_id)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(DisplayUtils.getScreenWidth(activity), DisplayUtils.getScreenHeight(activity))
                    .build()
            // AD_TIME_OUT is passed as the load timeout, an argument that only the splash load in
            // this class takes.
            getAdNative(activity).loadSplashAd(slotSplash, SplashAdLoadListener(listener, container, adConfig),
                    AD_TIME_OUT)
        }

        /**
         * Both splash layer entries call fetchSplashAd unchanged, so the layer has no effect on a
         * splash request.
         */
        fun fetchFirstLayerSplashAd(activity: Activity, group: ViewGroup?, skipView: View?, adConfig: ADConfigBean,
                                    listener: BaseAdListener?) {
            fetchSplashAd(activity, group, skipView, adConfig, listener)
        }

        fun fetchSecondLayerSplashAd(activity: Activity, group: ViewGroup?, skipView: View?, adConfig: ADConfigBean,
                                     listener: BaseAdListener?) {
            fetchSplashAd(activity, group, skipView, adConfig, listener)
        }

        /**
         * 自渲染banner
         */
        fun fetchNativeBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                layout: Int, listener: BaseAdListener?) {
            val container = group ?: FrameLayout(activity)
            // Banner slots are loaded with loadNativeAd and TYPE_BANNER instead of loadFeedAd, at
            // a 600x257 image size; NativeBannerAdListener also receives the activity, adStyle and
            // layout.
            val adSlot = AdSlot.Builder()
                    .setCodeId(adConfig.ad_position_id)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 257)
                    .setNativeAdType(AdSlot.TYPE_BANNER)
                    .setAdCount(1)
                    .build()
            getAdNative(activity).loadNativeAd(adSlot, NativeBannerAdListener(activity, container, adConfig, listener, adStyle, layout))
        }

        fun fetchNativeFirstLayerBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                          layout: Int, listener: BaseAdListener?) {
            // The layer banner entries differ from fetchNativeBannerAd only by this log line
            // naming the layer.
            LogUtil.logi("pVUVAd", "toutiao第一层头条自渲染banner 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
            fetchNativeBannerAd(activity, group, adConfig, adStyle, layout, listener)
        }

        fun fetchNativeSecondLayerBannerAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                           layout: Int, listener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "toutiao第二层头条自渲染banner 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
            fetchNativeBannerAd(activity, group, adConfig, adStyle, layout, listener)
        }

        /**
         * 自渲染信息流；整页、章节末、左图右文与激励视频失败时的备用广告都走这里
         */
        fun fetchFeedAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                        layout: Int, listener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // firstLayer and secondLayer default to false and reach only SelfRenderFeedAdListener;
            // the slot is the same 640x320 single-ad request on every layer. Every feed-like entry
            // below ends here, the video-failure backup included.
            val container = group ?: FrameLayout(activity)
            getAdNative(activity).loadFeedAd(feedSlot(adConfig, 640, 320),
                    SelfRenderFeedAdListener(adConfig, activity, listener, container, adStyle, layout, firstLayer, secondLayer))
        }

        fun fetchFirstLayerFeedAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                  layout: Int, listener: BaseAdListener?) {
            // The first layer passes (true, false) and the second layer (false, true); the plain
            // entries leave both flags false.
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, true, false)
        }

        fun fetchSecondLayerFeedAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                   layout: Int, listener: BaseAdListener?) {
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, false, true)
        }

        /**
         * Full-screen, chapter and left-image ads are not separate requests: each plain entry is
         * fetchFeedAd with the default flags, so a change to fetchFeedAd or feedSlot changes all
         * of them at once.
         */
        fun fetchFullScreenAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                              layout: Int, listener: BaseAdListener?) {
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener)
        }

        fun fetchFirstLayerFullScreenAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                        layout: Int, listener: BaseAdListener?) {
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, true, false)
        }

        fun fetchSecondLayerFullScreenAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                         layout: Int, listener: BaseAdListener?) {
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, false, true)
        }

        fun fetchChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                           layout: Int, listener: BaseAdListener?) {
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener)
        }

        fun fetchFirstLayerChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                     layout: Int, listener: BaseAdListener?) {
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, true, false)
        }

        fun fetchSecondLayerChapterAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                      layout: Int, listener: BaseAdListener?) {
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, false, true)
        }

        fun fetchLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                   layout: Int, listener: BaseAdListener?) {
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener)
        }

        fun fetchFirstLayerLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                             layout: Int, listener: BaseAdListener?) {
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, true, false)
        }

        fun fetchSecondLayerLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                              layout: Int, listener: BaseAdListener?) {
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener, false, true)
        }

        /**
         * 激励视频出错，无法获取激励的时候的备用广告
         */
        fun fetchFeedAdForVideoFailure(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                       layout: Int, listener: BaseAdListener?) {
            // Same request as a plain feed ad; no state of the failed video is passed along.
            fetchFeedAd(activity, group, adConfig, adStyle, layout, listener)
        }

        /**
         * 自渲染书籍封面
         */
        fun fetchBookCoverAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                             layout: Int, listener: BaseAdListener?) {
            val container = group ?: FrameLayout(activity)
            // Cover slots ask for a portrait 338x690 image. The same container fills two argument
            // positions of AdTouTiaoFeedCoverAdListener, and covers have no layer flags.
            getAdNative(activity).loadFeedAd(feedSlot(adConfig, 338, 690),
                    AdTouTiaoFeedCoverAdListener(layout, activity, container, adConfig, listener, container, adStyle))
        }

        /**
         * Both cover layer entries and the left-image cover entry repeat fetchBookCoverAd
         * unchanged.
         */
        fun fetchFirstLayerBookCoverAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                       layout: Int, listener: BaseAdListener?) {
            fetchBookCoverAd(activity, group, adConfig, adStyle, layout, listener)
        }

        fun fetchSecondLayerBookCoverAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                        layout: Int, listener: BaseAdListener?) {
            fetchBookCoverAd(activity, group, adConfig, adStyle, layout, listener)
        }

        fun fetchBookCoverLeftImgRightTxtAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                            layout: Int, listener: BaseAdListener?) {
            fetchBookCoverAd(activity, group, adConfig, adStyle, layout, listener)
        }

        /**
         * 激励视频：加载后经 onBackAd 交给调用方展示，奖励经 onAdLoadSucceeded 回调
         */
        fun fetchRewardedVideoAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            val container = group ?: FrameLayout(activity)
            // Rewarded video slots ask for 1080x1920 in vertical orientation and carry a reward
            // name and a reward amount of 1 for the SDK; unlike the feed slot, no ad count is set.
            val adSlot = AdSlot.Builder()
                    .setCodeId(adConfig.ad_position_id)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("金豆")
                    .setRewardAmount(1)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build()
            getAdNative(activity).loadRewardVideoAd(adSlot, RewardedVideoAdListener(listener, container, adConfig))
        }

        /**
         * The rewarded video layer entries send the same request as the plain entry.
         */
        fun fetchFirstLayerRewardVideoAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            fetchRewardedVideoAd(activity, group, adConfig, listener)
        }

        fun fetchSecondLayerRewardVideoAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            fetchRewardedVideoAd(activity, group, adConfig, listener)
        }

        /**
         * 全屏视频：加载后经 onBackAd 交给调用方展示
         */
        fun fetchFullScreenVideoAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            val container = group ?: FrameLayout(activity)
            // Same size and orientation as the rewarded slot but without the reward fields; the
            // result goes to FullScreenVideoAdListener.
            val adSlot = AdSlot.Builder()
                    .setCodeId(adConfig.ad_position_id)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build()
            getAdNative(activity).loadFullScreenVideoAd(adSlot, FullScreenVideoAdListener(listener, container, adConfig))
        }

        fun fetchFirstLayerFullScreenVideoAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            fetchFullScreenVideoAd(activity, group, adConfig, listener)
        }

        fun fetchSecondLayerFullScreenVideoAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, listener: BaseAdListener?) {
            fetchFullScreenVideoAd(activity, group, adConfig, listener)
        }

        /**
         * The caller's listener is told of the click first, then the click is reported.
         */
        fun onAdClicked(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, type: Int, layoutId: Int,
                        listener: BaseAdListener?) {
            listener?.onAdClicked()
            // The ad_click record is sent even when listener is null; only the callback is
            // skipped.
            AdUtils.pVUVAd("ad_click", adConfig)
        }

        /**
         * Shows the download progress of an app ad on its action button. The button is held weakly.
         */
        fun updateAdAction(view: TextView?, ad: TTFeedAd?) {
            // With no view, this returns before the ad is touched.
            if (view?.context == null) return
            // The download listener reaches the button only through ref, so it does not keep the
            // button from being collected; after that, each callback's ref.get() is null and the
            // update is skipped.
            val ref = WeakReference(view)
            // A null ad registers nothing; each state below overwrites the button text with its
            // own label.
            ad?.setDownloadListener(object : TTAppDownloadListener {
                override fun onIdle() {
                    ref.get()?.text = "立即下载"
                }

                override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                    // Progress is whole percent from Long integer division. For example, 3,500,000
                    // of 10,000,000 bytes gives 350,000,000 / 10,000,000 = 35, shown as 下载中 35%. A
                    // zero or negative total skips the update, so there is no division by zero.
                    if (totalBytes > 0) ref.get()?.text = "下载中 ${currBytes * 100 / totalBytes}%"
                }

                override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                    ref.get()?.text = "继续下载"
                }

                override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
                    ref.get()?.text = "重新下载"
                }

                override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
                    ref.get()?.text = "点击安装"
                }

                override fun onInstalled(fileName: String?, appName: String?) {
                    ref.get()?.text = "点击打开"
                }
            })
        }
    }
}
