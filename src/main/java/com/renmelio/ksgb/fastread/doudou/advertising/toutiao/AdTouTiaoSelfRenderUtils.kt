/*
 * Requests ads of several formats from the Bytedance openadsdk: splash, native banner, feed,
 * cover, full-screen, rewarded video, full-screen video and left-image/right-text. Each public
 * entry point either fixes the two layer flags and delegates, or builds an AdSlot from the
 * ADConfigBean's ad_position_id, picks a container and starts a load on a new TTAdNative. The load
 * gets a listener object from this package that carries the config, the caller's BaseAdListener,
 * the container, the type, the layout id and the layer flags. No state is kept between calls. Two
 * helpers report a click and attach a download listener to an action label.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.adCloseJump
import com.renmelio.ksgb.fastread.doudou.advertising.getRootView
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils

import java.lang.ref.WeakReference

/**
 * Stateless holder; every member is in the companion object, so callers use it like a set of
 * static functions.
 */
class AdTouTiaoSelfRenderUtils {
    companion object {

        /**
         * Builds a fresh TTAdNative on each call rather than caching one, so every fetch below
         * starts from its own native loader.
         */
        private fun getAdNative(activity: Activity): TTAdNative {
            // The application context is passed instead of the activity, so the manager and loader
            // are not bound to this activity's lifetime.
            val ttAdManager = TTAdManagerHolder.getInstance(activity.applicationContext)
            return ttAdManager.createAdNative(activity.applicationContext);
        }

        /**
         * 开屏广告
         */

        fun fetchFirstLayerSplashAd(
            activity: Activity, group: ViewGroup?, skipView: View?,
            adConfig: ADConfigBean, listener: BaseAdListener?
        ) {
            // First-layer variant: isFirstLayer = true, isSecondLayer = false. The second-layer
            // variants below use the opposite pair, and the core fetches default both flags to
            // false.
            fetchSplashAd(activity, group, skipView, adConfig, listener, true, false)
        }


        /**
         * Same splash request as the first-layer variant, but flagged as second layer.
         */
        fun fetchSecondLayerSplashAd(
            activity: Activity,
            group: ViewGroup?, skipView: View?, adConfig: ADConfigBean,
            listener: BaseAdListener?
        ) {
            fetchSplashAd(activity, group, skipView, adConfig, listener, false, true)
        }

        /**
         * Core splash request; the listener built here gets both the container and the skip view.
         */
        fun fetchSplashAd(
            activity: Activity,
            group: ViewGroup?,
            skipView: View?,
            adConfig: ADConfigBean,
            listener: BaseAdListener?,
            isFirstLayer: Boolean = false,
            isSecondLayer: Boolean = false
        ) {
            // The skip view is hidden before loading starts; nothing in this method shows it
            // again.
            skipView?.visibility = View.GONE
            // Without a caller group, a new FrameLayout is used that this code does not attach to
            // any window, so nothing placed in it shows unless another part of the program adds
            // it.
            val container = group ?: FrameLayout(activity)
            val width = DisplayUtils.getScreenWidth(activity)
            // The accepted image height is the screen height minus a dimension resource, kept as a
            // float until the toInt() below. Example: a 2340-pixel screen with the dimension
            // resolving to 300.5 pixels gives 2039.5, truncated to 2039.
            val height = DisplayUtils.getScreenHeight(activity) - activity.resources.getDimension(R.dimen.px_335)
            val slotSplash = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height.toInt())
                .build()
            // The trailing 3000 is the load timeout in milliseconds, per the inline note.
            getAdNative(activity).loadSplashAd(slotSplash,
                FetchSplashAdListener(
                    activity,
                    container,
                    adConfig,
                    listener,
                isFirstLayer, isSecondLayer,
                skipView
                ), 3000//超时
            )
        }

        /**
         * 请求自渲染banner广告
         */
        fun fetchNativeBannerAd(
            activity: Activity,
            group: ViewGroup?,
            adConfig: ADConfigBean,
            type: Int,
            layoutId: Int,
            listener: BaseAdListener?,
            isFirstLayer: Boolean = false,
            isSecondLayer: Boolean = false
        ) {
            // A missing group falls back to a new, unattached FrameLayout, as in the other
            // fetches.
            val container = group ?: FrameLayout(activity)
            // Banner slots go through loadNativeAd with the native type set to TYPE_BANNER and a
            // fixed 600x257 accepted image size, unlike the feed slots, which use loadFeedAd.
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(AdSlot.TYPE_BANNER)
                .setAdCount(1)
                .build()
            getAdNative(activity).loadNativeAd(adSlot,
                FetchFeedAdListener(
                    adConfig,
                    activity,
                    listener,
                    container,
                    type,
                    layoutId,
                    isFirstLayer,
                    isSecondLayer
                )
            )
        }

        /**
         * 获取头条的自渲染banner，第一层广告
         */
        fun fetchNativeFirstLayerBannerAd(
            activity: Activity,
            group: ViewGroup?,
            adConfig: ADConfigBean,
            type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            // Logs the ad position and slot id under the pVUVAd tag before delegating.
            LogUtils.logi(
                "pVUVAd",
                "toutiao第一层头条自渲染banner 广告 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
            )
            // Passes the first-layer flag pair into the shared banner request.
            fetchNativeBannerAd(activity, group, adConfig, type, layoutId, listener, true, false)
        }

        /**
         * 获取头条的自渲染banner，第二层广告
         */
        fun fetchNativeSecondLayerBannerAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            LogUtils.logi(
                "pVUVAd",
                "toutiao第二层头条自渲染banner广告 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
            )
            // Passes the second-layer flag pair into the shared banner request.
            fetchNativeBannerAd(activity, group, adConfig, type, layoutId, listener, false, true)
        }


        /**
         * 获取头条的自渲染封面广告
         */

        fun fetchFeedCoverAd(
            activity: Activity,
            group: ViewGroup?,
            adConfig: ADConfigBean,
            type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            // Cover requests take no layer arguments; both flags are always passed as false in the
            // load below.
            val container = group ?: FrameLayout(activity)
            // Uses a tall 338x690 accepted image size, the same one the full-screen feed request
            // uses.
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(338, 690)
                .setAdCount(1)
                .build()
            getAdNative(activity).loadFeedAd(adSlot,
                FetchFeedAdListener(adConfig, activity, listener, container, type, layoutId, false, false))
        }

        /**
         * 获取头条的feed流自渲染 广告
         */

        fun fetchFeedAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?,
            isFirstLayer: Boolean = false,
            isSecondLayer: Boolean = false
        ) {
            // Shared feed request. The chapter ad path and the first- and second-layer feed entry
            // points all end here.
            val container = group ?: FrameLayout(activity)
            // 640x320 is the accepted image size; the left-image, reward-feed, video-failure and
            // book-cover requests use the same size.
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build()
            getAdNative(activity).loadFeedAd(adSlot,
                FetchFeedAdListener(
                    adConfig,
                    activity,
                    listener,
                    container,
                    type,
                    layoutId,
                    isFirstLayer,
                    isSecondLayer
                )
            )
        }

        /**
         * 第一层头条自渲染信息流 广告
         */
        fun fetchFirstLayerFeedAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            LogUtils.logi(
                "pVUVAd",
                "第一层头条自渲染信息流广告 广告位置：${adConfig.ad_position}    广告位id：${adConfig.ad_position_id} "
            )
            // The first-layer pair (true, false) is passed to the shared feed request.
            fetchFeedAd(activity, group, adConfig, type, layoutId, listener, true, false)
        }

        /**
         * 第二层头条自渲染信息流 广告
         */
        fun fetchSecondLayerFeedAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            LogUtils.logi(
                "pVUVAd",
                "第二层头条模板渲染信息流广告 广告位置：${adConfig.ad_position}    广告位id：${adConfig.ad_position_id} "
            )
            // The second-layer pair (false, true) is passed to the shared feed request.
            fetchFeedAd(activity, group, adConfig, type, layoutId, listener, false, true)
        }

        /**
         * 获取头条的feed流自渲染章节广告
         */
        fun fetchChapterAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?,
            isFirstLayer: Boolean = false,
            isSecondLayer: Boolean = false
        ) {
            // The layoutId argument is not forwarded. The feed request always receives 0 here, so
            // chapter ads reach the listener with layout id 0 whatever the caller passes.
            fetchFeedAd(
                activity,
                group, adConfig, type, 0, listener, isFirstLayer, isSecondLayer
            )
        }

        fun fetchFirstLayerChapterAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            // Goes through fetchChapterAd, so the layoutId given here is also replaced by 0.
            fetchChapterAd(activity, group, adConfig, type, layoutId, listener, true, false)
        }

        fun fetchSecondLayerChapterAd(
            activity: Activity,
            group: ViewGroup?, adConfig: ADConfigBean, type: Int, layoutId: Int,
            listener: BaseAdListener?
        ) {
            // Second-layer chapter request. As above, the caller's layoutId does not reach the
            // listener.
            fetchChapterAd(activity, group, adConfig, type, layoutId, listener, false, true)
        }

        /**
         * 获取头条的feed流自渲染全屏 广告
         */
        fun fetchFullScreenAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?,
            isFirstLayer: Boolean = false,
            isSecondLayer: Boolean = false

        ) {
            // Differs from fetchFeedCoverAd only in that the caller's layer flags are passed
            // through instead of both being false.
            val container = group ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(338, 690)
                .setAdCount(1)
                .build()
            getAdNative(activity).loadFeedAd(adSlot,
                FetchFeedAdListener(
                    adConfig,
                    activity,
                    listener,
                    container,
                    type,
                    layoutId,
                    isFirstLayer,
                    isSecondLayer
                )
            )
        }

        /**
         * 第一层全屏信息流广告
         */
        fun fetchFirstLayerFullScreenAd(
            activity: Activity,
            group: ViewGroup?,
            adConfig: ADConfigBean,
            type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            // The first-layer pair goes to the full-screen feed request.
            fetchFullScreenAd(activity, group, adConfig, type, layoutId, listener, true, false)
        }

        /**
         * 第二层全屏信息流广告
         */
        fun fetchSecondLayerFullScreenAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            // The second-layer pair goes to the full-screen feed request.
            fetchFullScreenAd(activity, group, adConfig, type, layoutId, listener, false, true)
        }

        /**
         * 获取头条的激励视频广告，第一层 广告
         */
        fun fetchFirstLayerRewardVideoAd(
            activity: Activity,
            group: ViewGroup?, adConfig: ADConfigBean,
            listener: BaseAdListener?
        ) {
            // Rewarded video, first layer. This entry point takes no type or layoutId, so none
            // reach the rewarded listener.
            fetchRewardedVideoAd(activity, group, adConfig, listener, true, false)
        }


        /**
         * 获取头条的激励视频广告，第二层 广告
         */
        fun fetchSecondLayerRewardVideoAd(
            activity: Activity,
            group: ViewGroup?, adConfig: ADConfigBean,
            listener: BaseAdListener?
        ) {
            // Rewarded video, second layer.
            fetchRewardedVideoAd(activity, group, adConfig, listener, false, true)
        }

        fun fetchRewardedVideoAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean,
            listener: BaseAdListener?,
            isFirstLayer: Boolean = false,
            isSecondLayer: Boolean = false
        ) {
            // The container, whether given or newly built, is handed to the rewarded listener.
            val container = group ?: FrameLayout(activity)
            // The reward name and amount (0), the current user id from UserUtils, vertical
            // orientation and the media-extra string are all sent with the request. The SDK pairs
            // these with the rewarded play; this code never reads them back.
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") // 奖励的名称
                .setRewardAmount(0)  //奖励的数量
                .setUserID(UserUtils.getUserId())//用户id
                .setOrientation(TTAdConstant.VERTICAL)//期望视频的播放方向：竖屏
                .setMediaExtra("media_extra") //用户透传的信息
                .build()
            // Only the activity, container, config, caller listener and layer flags go to the
            // rewarded listener.
            getAdNative(activity).loadRewardVideoAd(adSlot,
                FetchRewardedVideoAdListener(activity, container, adConfig, listener, isFirstLayer, isSecondLayer)
            )

        }

        /**
         * 获取头条的全屏视频广告，第一层 广告
         */

        fun fetchFirstLayerFullScreenVideoAd(
            activity: Activity,
            group: ViewGroup?, adConfig: ADConfigBean,
            listener: BaseAdListener?
        ) {
            // Full-screen video, first layer.
            fetchFullScreenVideoAd(activity, group, adConfig, listener, true, false)
        }

        /**
         * 获取头条的全屏视频广告，第二层 广告
         */

        fun fetchSecondLayerFullScreenVideoAd(
            activity: Activity,
            group: ViewGroup?, adConfig: ADConfigBean,
            listener: BaseAdListener?
        ) {
            // Full-screen video, second layer.
            fetchFullScreenVideoAd(activity, group, adConfig, listener, false, true)
        }

        /**
         * 获取头条的全屏视频广告
         */
        fun fetchFullScreenVideoAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean,
            listener: BaseAdListener?,
            isFirstLayer: Boolean = false,
            isSecondLayer: Boolean = false
        ) {
            val container = group ?: FrameLayout(activity)
            // Unlike the other requests, this slot sets no ad count; it asks for a 1080x1920
            // vertical video.
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(TTAdConstant.VERTICAL)
                .build()
            // The listener's constructor takes arguments in a different order from the feed
            // listener: config, listener, container, then activity.
            getAdNative(activity).loadFullScreenVideoAd(
                adSlot,
                FullScreenVideoAdLoadListener(
                    adConfig,
                    listener,
                    container,
                    activity,
                    isFirstLayer,
                    isSecondLayer
                )
            )
        }

        /**
         * 广告点击：回调监听并上报点击
         */
        fun onAdClicked(
            activity: Activity,
            group: ViewGroup?,
            adConfig: ADConfigBean,
            type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            // The caller's listener is told about the click first, then the click is reported; a
            // null listener skips only the first step.
            listener?.onAdClicked()
            val ad_type = adConfig.ad_type
            val ad_position = adConfig.ad_position
            val ad_position_id = adConfig.ad_position_id
            // Reports the click under the "ad_click" event with the config's type, position and
            // slot id; the other arguments of this method do not affect the report.
            AdUtils.pVUVAd("ad_click", ad_type, ad_position, ad_position_id)
            if (type == 0) {
                return
            }
        }


        /**
         * 获取头条左图右文广告
         */
        fun fetchLeftImgRightTxtAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?,
            isFirstLayer: Boolean = false,
            isSecondLayer: Boolean = false
        ) {
            // A missing group falls back to a new FrameLayout, as in the other fetches.
            val container = group ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build()
            // A dedicated left-image listener is used here; its constructor takes type second and
            // layoutId sixth, unlike the feed listener's order.
            getAdNative(activity).loadFeedAd(adSlot,
                FetchLeftImgRightTxtAdListener(adConfig,type,activity,container,listener,layoutId,isFirstLayer,isSecondLayer)
                )
        }
        /**
         * 封面左图右文广告
         */
        fun fetchBookCoverLeftImgRightTxtAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?, isFirstLayer: Boolean = false, isSecondLayer: Boolean = false
        ) {
            // The caller's type and layoutId are replaced by 9 and 0 before the left-image
            // request; only the group, config, listener and layer flags pass through.
            fetchLeftImgRightTxtAd(
                activity,
                group, adConfig, 9, 0, listener, isFirstLayer, isSecondLayer
            )
        }

        fun fetchFirstLayerLeftImgRightTxtAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            // Logs position and slot id, then asks for the first-layer left-image ad.
            LogUtils.logi(
                "pVUVAd",
                "第一层头条自渲染左图右文信息流广告 广告位置：${adConfig.ad_position}    广告位id：${adConfig.ad_position_id} "
            )
            fetchLeftImgRightTxtAd(activity, group, adConfig, type, layoutId, listener, true, false)
        }

        fun fetchSecondLayerLeftImgRightTxtAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            // Logs position and slot id, then asks for the second-layer left-image ad.
            LogUtils.logi(
                "pVUVAd",
                "第二层头条自渲染左图右文信息流广告 广告位置：${adConfig.ad_position}    广告位id：${adConfig.ad_position_id} "
            )
            fetchLeftImgRightTxtAd(activity, group, adConfig, type, layoutId, listener, false, true)
        }

        /**
         * Lets a TTFeedAd report download progress to a text label, through
         * UpdateAdActionDownloadListener.
         */
        fun updateAdAction(view:TextView?,ad:TTFeedAd?){
            // Returns with nothing registered when the view is null or has no context; a null ad
            // likewise leads to no listener being set.
            if (view?.context == null) return
            // A WeakReference does not keep the TextView alive, so a download listener the SDK
            // keeps after the screen is gone does not stop the view from being garbage-collected.
            val adWeakReference: WeakReference<TextView?> = WeakReference(view)
            ad?.setDownloadListener(UpdateAdActionDownloadListener(adWeakReference))
        }

        /**
         * 激励视频出错，无法获取激励的时候的备用广告
         */
        fun fetchFeedAdForVideoFailure(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?,
            isFirstLayer: Boolean = false,
            isSecondLayer: Boolean = false
        ) {
            // Builds the same 640x320 single-ad feed request as fetchFeedAd, for use as a
            // substitute when a rewarded video cannot give its reward.
            val container = group ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build()
            getAdNative(activity).loadFeedAd(adSlot,FetchFeedAdListener(
                adConfig,activity,listener,container,type,layoutId,isFirstLayer,isSecondLayer
            ))
        }
        /**
         * 获取头条的feed流激励 广告
         */
        fun fetchFirstLayerFeedAdForReceiveReward(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            // First-layer variant of the reward-claim feed request.
            fetchFeedAdForReceiveReward(
                activity,
                group, adConfig, type, layoutId, listener, true, false
            )
        }

        fun fetchSecondLayerFeedAdForReceiveReward(
            activity: Activity,
            group: ViewGroup?, adConfig: ADConfigBean, type: Int, layoutId: Int,
            listener: BaseAdListener?
        ) {
            // Second-layer variant of the reward-claim feed request.
            fetchFeedAdForReceiveReward(
                activity,
                group, adConfig, type, layoutId, listener, false, true
            )
        }

        fun fetchFeedAdForReceiveReward(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?,
            isFirstLayer: Boolean = false,
            isSecondLayer: Boolean = false
        ) {
            // Same slot settings and listener as fetchFeedAd; only the entry point differs.
            val container = group ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build()
            getAdNative(activity).loadFeedAd(adSlot,
                FetchFeedAdListener(
                    adConfig,
                    activity,
                    listener,
                    container,
                    type,
                    layoutId,
                    isFirstLayer,
                    isSecondLayer
                )
            )
        }

        /**
         * 书封面广告
         */
        fun fetchFirstLayerBookCoverAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            // First-layer variant of the book cover request.
            fetchBookCoverAd(activity, group, adConfig, type, layoutId, listener, true, false)
        }

        fun fetchSecondLayerBookCoverAd(
            activity: Activity, group: ViewGroup?,
            adConfig: ADConfigBean, type: Int,
            layoutId: Int,
            listener: BaseAdListener?
        ) {
            // Second-layer variant of the book cover request.
            fetchBookCoverAd(activity, group, adConfig, type, layoutId, listener, false, true)
        }

        /**
         * Book cover ad. When type is 2 and layoutId is positive, a caller layout is inflated and
         * filled in, and the ad goes into that layout's inner container; in every other case it
         * goes into the group or a new FrameLayout.
         */
        fun fetchBookCoverAd(
            activity: Activity,
            group: ViewGroup?,
            adConfig: ADConfigBean,
            type: Int,
            layoutId: Int,
            listener: BaseAdListener?,
            isFirstLayer: Boolean = false,
            isSecondLayer: Boolean = false
        ) {
            // type为2且传入了布局时，使用自定义布局中的容器
            val container =
                if (type == 2)
                    if (layoutId > 0) { // 确保 layoutId 有效
                        // Inflating with attachToRoot false uses group only for layout params. The
                        // inflated view is then added to group, when a group is given.
                        val adView = LayoutInflater.from(activity).inflate(layoutId, group, false)
                        // With a null group, the inflated view is attached nowhere. Only its inner
                        // container reaches the listener.
                        group?.addView(adView)
                        (adView.findViewById<View>(R.id.ad_origin_image) as? ImageView)?.visibility = View.GONE
                        // The title, description and source views are looked up by id and cast to
                        // nullable types, so a layout that lacks any of them just skips that
                        // field.
                        val tvTitle = adView.findViewById<View>(R.id.title) as TextView?
                        val tvDesc = adView.findViewById<View>(R.id.desc) as TextView?
                        val tvSource = adView.findViewById<View>(R.id.ad_origin) as TextView?
                        tvSource?.text = "穿山甲广告"
                        // Text comes from the config; a null title or description becomes an empty
                        // string rather than the text "null".
                        tvTitle?.text = adConfig.title ?: ""
                        tvDesc?.text = adConfig.description ?: ""
                        // The description is forced visible even when its text is empty.
                        tvDesc?.visibility = View.VISIBLE
                        val ivClose = adView.findViewById<View>(R.id.ad_close) as? ImageView
                        ivClose?.visibility = View.VISIBLE
                        // Clicking the close icon calls adCloseJump with the ad position and the
                        // caller's listener.
                        ivClose?.setOnClickListener(
                            { adCloseJump(adConfig.ad_position, listener) }
                        )
                        // The inflated layout must contain a ViewGroup with id container: this
                        // non-null cast throws if the view is missing or is not a ViewGroup.
                        adView.findViewById<View>(R.id.container) as ViewGroup
                    } else {
                        // A type-2 request with a layoutId of zero or less falls back to the same
                        // container as any other type.
                        group ?: FrameLayout(activity)
                    }
                else
                    group ?: FrameLayout(activity)
            // 取容器的根布局
            val rootContainer = getRootView(container) as ViewGroup ?: FrameLayout(activity)
            // The slot has the same 640x320 single-ad settings as the feed requests above.
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build()
            // The listener gets the chosen container, so for type 2 with a layout the ad goes into
            // the inflated layout's inner container rather than the caller's group.
            getAdNative(activity).loadFeedAd(adSlot,FetchFeedAdListener(
                adConfig,activity,listener,container,type,layoutId,isFirstLayer,isSecondLayer))
        }

    }

}
