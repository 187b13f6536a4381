/*
 * Chooses which ad source fills an ad position, trying up to three layers of sources in turn.
 * fetchAdUtil picks an entry from the position's configuration, copies it into a fresh
 * ADConfigBean and passes it to getAdData, which dispatches on the numeric ad_type and the adStyle
 * code to a source-specific fetcher. fetchAdFailed moves to the second layer by copying
 * second_ad_type and second_ad_position_id over the bean's own pair. fetchRenderAd moves to the
 * third layer by copying the third pair, so the bean's ad_type names the layer being tried.
 * handleLayersAdLogic picks the next layer from two flags, and destroyAd releases what a container
 * holds.
 */
package com.renmelio.ksgb.fastread.doudou.advertising

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.renmelio.common.fastread.doudou.common.business.ad.kuaishou.AdKsUtils
import com.renmelio.common.fastread.doudou.common.business.ad.tuia.AdTuiaUtils
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.baidu.AdBaiduTemplateUtils
import com.renmelio.ksgb.fastread.doudou.advertising.baidu.AdBaiduUtils
import com.renmelio.ksgb.fastread.doudou.advertising.bxm.BxmUtils
import com.renmelio.ksgb.fastread.doudou.advertising.gdt.AdGdtNativeTag
import com.renmelio.ksgb.fastread.doudou.advertising.gdt.AdGdtSelfRenderUtils
import com.renmelio.ksgb.fastread.doudou.advertising.gdt.AdGdtSelfRenderVerticalDrawingUtils
import com.renmelio.ksgb.fastread.doudou.advertising.gdt.AdGdtTemplateUtils
import com.renmelio.ksgb.fastread.doudou.advertising.gdt.AdLifecycleObserver
import com.renmelio.ksgb.fastread.doudou.advertising.huawei.AdHuaWeiSelfRenderUtils
import com.renmelio.ksgb.fastread.doudou.advertising.huawei.AdHuaWeiTemplateUtils
import com.renmelio.ksgb.fastread.doudou.advertising.own.AdOwnUtils
import com.renmelio.ksgb.fastread.doudou.advertising.toutiao.AdTouTiaoSelfRenderUtils
import com.renmelio.ksgb.fastread.doudou.advertising.toutiao.AdTouTiaoSelfRenderVerticalDrawingUtils
import com.renmelio.ksgb.fastread.doudou.advertising.toutiao.AdTouTiaoTemplateUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Utils

/**
 * 广告关闭后之后的行为
 * @param kind String
 * @param listener BaseAdListener
 */

fun adCloseJump(kind: String?, listener: BaseAdListener?) {
    // Only these kind strings pass the close on to the listener. Any other kind, null included,
    // leaves the listener uncalled, and so does a null listener.
    when (kind) {
        "3", "4", "5", "6", "12",
        "13", "14", "15", "17", "18", "20",
        "109", "111", "131", "134",
        "138",
        "141" -> {
            //关闭
            listener?.onADClosed()
        }

    }
}
/**
 * 判断免广告的显示的状态
 * @param adConfig ADConfigBean
 */
fun isHideFreeAdShow(adConfig: ADConfigBean): Boolean {
    // Returns false, so the free-ad entry is shown, only when ad_position equals "20", "111" or
    // "109". Any other value gives true.
    return if (TextUtils.equals(adConfig.ad_position, 20.toString()) ||
            TextUtils.equals(adConfig.ad_position, 111.toString()) ||
            TextUtils.equals(adConfig.ad_position, 109.toString())) {
        false
    } else {
        true
    }
}

/**
 * 免广告相关的显示逻辑
 * @param adConfig ADConfigBean
 */
fun handleFreeAdShow(adConfig: ADConfigBean, llFreeAdvSign: View?, rlayoutFreeVideoAll: View? = null) {
    // Only llFreeAdvSign changes visibility here, so passing null for it makes the call do
    // nothing.
    if (isHideFreeAdShow(adConfig)) { //是否隐藏免广告入口
        llFreeAdvSign?.visibility = View.GONE
    } else {
        llFreeAdvSign?.visibility = View.VISIBLE
    }
}

/**
 * 获取跟view
 */
fun getRootView(view: View): View {
    // Climbs one parent at a time. It stops at the first view whose parent is null or is a
    // ViewParent that isn't a View, such as the window's view root. A view that is not attached
    // therefore returns its topmost detached ancestor, or itself.
    if (view.parent != null && view.parent is View) {
        return getRootView(view.parent as View)
    }
    return view
}

fun getVideoAdTypeName(ad: Any):String {
    return when (ad) {
        is TTRewardVideoAd -> {
            ""
        }
        is RewardVideoAD -> {
            ""
        }
        else -> ""
    }
}


class AdUtils {

    companion object {

        /**
         * 获取广告数据
         */
        private fun getAdData(activity: Activity, group: ViewGroup?, view: TextView?, bean: ADConfigBean
                              , adStyle: Int, widthSpec: Int, listener: BaseAdListener?): Boolean {
            // The request is reported before any check, so a position with no id still counts as
            // requested. ad_position must parse as an Int inside pVUVAd, or this throws before any
            // listener is called.
            pVUVAd("ad_request", bean.ad_type, bean.ad_position, bean.ad_position_id)
            // Type 3 needs no position id. For other types with an empty id there are three
            // outcomes. With no second-layer id the call fails at once and returns false. With a
            // second-layer id and a non-zero adStyle it hands over to the second layer and returns
            // true. With adStyle 0 it fails and returns false even when a second layer exists.
            // Example: type 4, empty id, second id set and adStyle 3 go to fetchAdFailed and
            // return true.
            if (bean.ad_type.toInt() != 3 && TextUtils.isEmpty(bean.ad_position_id)) {
                if (TextUtils.isEmpty(bean.second_ad_position_id)) {
                    listener?.onAdLoadFailed()
                    return false
                }
                if (adStyle != 0) {
                    // 广告位为空，则走二次失败流程
                    fetchAdFailed(activity, group, bean, adStyle, widthSpec, listener)
                    return true
                }
                listener?.onAdLoadFailed()
                return false
            }
            // Dispatches on the numeric ad_type, then on adStyle; ad_type must be numeric, or
            // toInt() throws. Only type 4 and types missing from this when report failure for an
            // unlisted adStyle. Under the other types, a style with no branch starts no request
            // and calls no listener method. A new style therefore needs a branch here as well as
            // in the two layer methods below.
            when (bean.ad_type.toInt()) {
                3 -> AdOwnUtils.fetchOwnAd(activity, group, bean, view, adStyle, widthSpec, listener) // 自有广告
                // Styles 4 and 5 lead to the same reward-video fetch. Every style from 0 to 11 has
                // a branch, so else only reports styles outside that range.
                4 -> { // 广点通
                    when (adStyle) {
                        0 -> AdGdtTemplateUtils.fetchSplashAd(activity, group, view, bean, listener)
                        1 -> AdGdtSelfRenderUtils.fetchBannerAd(activity, group, bean, listener)
                        2 -> AdGdtSelfRenderUtils.fetchBookCoverAd(activity, group, bean, adStyle, widthSpec, listener, 1)
                        3 -> AdGdtSelfRenderUtils.fetchNativeAd(activity, group, bean, adStyle, widthSpec, listener, 1)
                        4 -> AdGdtSelfRenderUtils.fetchRewardVideoAd(activity, group, bean, listener)
                        5 -> AdGdtSelfRenderUtils.fetchRewardVideoAd(activity, group, bean, listener)
                        6 -> AdGdtTemplateUtils.fetchFullScreenAd(activity, group, bean, adStyle, widthSpec, listener, 1)
                        7 -> AdGdtSelfRenderUtils.fetchChapterAd(activity, group, bean, listener, 1)
                        8 -> AdGdtSelfRenderUtils.fetchLeftImgRightTxtAd(activity, group, bean, adStyle, widthSpec, listener, 1)
                        9 -> AdGdtSelfRenderUtils.fetchBookCoverLeftImgRightTxtAd(activity, group, bean, adStyle, widthSpec, listener, 1)
                        10 -> AdGdtSelfRenderUtils.fetchNativeAdForVideoFailure(activity, group, bean, adStyle, widthSpec, listener, 1)
                        11 -> AdGdtSelfRenderUtils.fetchNativeAdForReceiveReward(activity, group, bean, adStyle, widthSpec, listener, 1)
                        else -> listener?.onAdLoadFailed()
                    }
                }
                // Style 9 has no branch under this type, and styles 3 and 11 both reach
                // fetchFeedAd in the template utils.
                9 -> { // 头条
                    when (adStyle) {
                        0 -> AdTouTiaoSelfRenderUtils.fetchSplashAd(activity, group, view, bean, listener)
                        1 -> AdTouTiaoTemplateUtils.fetchNativeBannerAd(activity, group, bean, adStyle, widthSpec, listener)
                        2 -> AdTouTiaoSelfRenderUtils.fetchBookCoverAd(activity, group, bean, adStyle, widthSpec, listener)
                        3 -> AdTouTiaoTemplateUtils.fetchFeedAd(activity, group, bean, adStyle, widthSpec, listener)
                        4 -> AdTouTiaoSelfRenderUtils.fetchRewardedVideoAd(activity, group, bean, listener)
                        5 -> AdTouTiaoSelfRenderUtils.fetchFullScreenVideoAd(activity, group, bean, listener)
                        6 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerFullScreenAd(activity, group, bean, adStyle, widthSpec, listener)
                        7 -> AdTouTiaoTemplateUtils.fetchChapterAd(activity, group, bean, adStyle, widthSpec, listener)
                        8 -> AdTouTiaoTemplateUtils.fetchLeftImgRightTxtAd(activity, group, bean, adStyle, widthSpec, listener)
                        10 -> AdTouTiaoSelfRenderUtils.fetchFeedAdForVideoFailure(activity, group, bean, adStyle, widthSpec, listener)
                        11 -> AdTouTiaoTemplateUtils.fetchFeedAd(activity, group, bean, adStyle, widthSpec, listener)
                    }
                }
                // Mostly the SelfRender fetchers of the utils used by type 9. Styles 0, 2, 4, 5
                // and 10 have no branch, and style 11 reuses the template feed fetch.
                17 -> { // 头条(自渲染)
                    when (adStyle) {
                        1 -> AdTouTiaoSelfRenderUtils.fetchNativeBannerAd(activity, group, bean, adStyle, widthSpec, listener)
                        3 -> AdTouTiaoSelfRenderUtils.fetchFeedAd(activity, group, bean, adStyle, widthSpec, listener)
                        11 -> AdTouTiaoTemplateUtils.fetchFeedAd(activity, group, bean, adStyle, widthSpec, listener)
                        6 -> AdTouTiaoSelfRenderUtils.fetchFullScreenAd(activity, group, bean, adStyle, widthSpec, listener)
                        7 -> AdTouTiaoSelfRenderUtils.fetchChapterAd(activity, group, bean, adStyle, widthSpec, listener)
                        8 -> AdTouTiaoSelfRenderUtils.fetchLeftImgRightTxtAd(activity, group, bean, adStyle, widthSpec, listener)
                        9 -> AdTouTiaoSelfRenderUtils.fetchBookCoverLeftImgRightTxtAd(activity, group, bean, adStyle, widthSpec, listener)
                    }
                }
                // Types 19 and 18 answer only adStyle 3, each through its VerticalDrawing utils;
                // any other style does nothing.
                19 -> { // 头条竖版视频广告
                    if (adStyle == 3) {
                        AdTouTiaoSelfRenderVerticalDrawingUtils.fetchFeedAd(activity, group, bean, adStyle, widthSpec, listener)
                    }
                }
                18 -> { // 腾讯竖版视频广告
                    if (adStyle == 3) {
                        AdGdtSelfRenderVerticalDrawingUtils.fetchNativeAd(activity, group, bean, adStyle, widthSpec, listener)
                    }
                }
                // Styles 13 and 14 both pass adStyle through to fetchDrogue. Style 1 passes a
                // literal 0 where other banner calls pass widthSpec.
                22 -> { // 推啊
                    when (adStyle) {
                        13 -> AdTuiaUtils.fetchDrogue(activity, group, bean, adStyle, listener)
                        14 -> AdTuiaUtils.fetchDrogue(activity, group, bean, adStyle, listener)
                        1 -> AdTuiaUtils.fetchBanner(activity, group, bean, adStyle, 0, listener)
                    }
                }
                // Styles 3, 6 and 7 share fetchNative, styles 4 and 5 share the reward-video
                // fetch, and style 11 alone uses fetchSimpleNative.
                23 -> { //快手广告
                    when (adStyle) {
                        0 -> AdKsUtils.fetchSplashAd(activity, group, view, bean, listener)
                        1 -> AdKsUtils.fetchBanner(activity, group, bean, adStyle, widthSpec, listener)
                        4 -> AdKsUtils.fetchRewardedVideoAd(activity, group, bean, listener)
                        5 -> AdKsUtils.fetchRewardedVideoAd(activity, group, bean, listener)
                        3, 7 -> AdKsUtils.fetchNative(activity, group, bean, adStyle, widthSpec, listener)
                        11 -> AdKsUtils.fetchSimpleNative(activity, group, bean, adStyle, widthSpec, listener)
                        6 -> AdKsUtils.fetchNative(activity, group, bean, adStyle, widthSpec, listener)
                    }
                }
                // Styles 12 and 13 use fetchAdvanceButtonAd, and styles 14 and 15 use
                // fetchAdvanceButtonAd2. adStyle is passed on; widthSpec is not.
                30 -> { // Bxm
                    when (adStyle) {
                        12 -> BxmUtils.fetchAdvanceButtonAd(activity, group, bean, adStyle, listener)
                        13 -> BxmUtils.fetchAdvanceButtonAd(activity, group, bean, adStyle, listener)
                        14 -> BxmUtils.fetchAdvanceButtonAd2(activity, group, bean, adStyle, listener)
                        15 -> BxmUtils.fetchAdvanceButtonAd2(activity, group, bean, adStyle, listener)
                    }
                }
                31 -> { // 百度
                    when (adStyle) {
                        0 -> AdBaiduTemplateUtils.fetchSplashAd(activity, group, view, bean, listener)
                        1 -> AdBaiduTemplateUtils.fetchBannerAd(activity, group, bean, listener)
                        // For styles 3, 7 and 8, adStyle goes in under the name heightSpec and
                        // widthSpec goes in as widthSpec. The same calls recur in both layer
                        // methods.
                        3 -> AdBaiduUtils.fullScreenAd(activity, group, bean, listener,widthSpec = widthSpec, heightSpec = adStyle)
                        7 -> AdBaiduUtils.textInformationFlowAd(activity, group, bean, listener,widthSpec = widthSpec, heightSpec = adStyle)
                        8 -> AdBaiduUtils.textEndInformationFlowAd(activity, group, bean, listener,widthSpec = widthSpec, heightSpec = adStyle)
                    }
                }
                32 -> { // 华为
                    when (adStyle) {
                        0 -> AdHuaWeiTemplateUtils.fetchSplashAd(activity, group, view, bean, listener)
                        1 -> AdHuaWeiSelfRenderUtils.fetchBannerAd(activity, group, bean, listener)
                        // Here widthSpec is passed under the name layout, and adStyle under its
                        // own name.
                        3 -> AdHuaWeiSelfRenderUtils.fullScreenAd(activity, group, bean, listener,adStyle = adStyle, layout = widthSpec)
                        7 -> AdHuaWeiSelfRenderUtils.textInformationFlowAd(activity, group, bean, listener,adStyle = adStyle, layout = widthSpec)
                        8 -> AdHuaWeiSelfRenderUtils.textEndInformationFlowAd(activity, group, bean, listener,adStyle = adStyle, layout = widthSpec)
                    }
                }
                // Type 33 serves only style 3, through the same fullScreenAd fetch as type 31.
                33 -> {// 百度(横竖混出)
                    when (adStyle) {
                        3 -> AdBaiduUtils.fullScreenAd(activity, group, bean, listener,widthSpec = widthSpec, heightSpec = adStyle)
                    }
                }
                else ->
                    listener?.onAdLoadFailed()
            }
            // True means the checks above passed, whether or not a branch ran. The outcome of the
            // load reaches the caller only through the listener.
            return true
        }

        /**
         * 第一层加载广告失败或者没有配置广告，直接抛二次
         */
        fun fetchRenderAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean
                          , adStyle: Int, widthSpec: Int, listener: BaseAdListener?, view: View? = null) {
            // Third layer. Without both a third type and a third id it ends the chain with
            // onAdLoadFailed, which is the last failure the caller hears.
            if (TextUtils.isEmpty(adConfig.third_ad_position_id) || TextUtils.isEmpty(adConfig.third_ad_type)) {
                listener?.onAdLoadFailed()
                return
            }
            // Overwrites the bean in place. After this call the caller's bean carries the
            // third-layer type and id, and the earlier values are gone.
            adConfig.ad_position_id = adConfig.third_ad_position_id
            adConfig.ad_type = adConfig.third_ad_type
            val adPosId = adConfig.ad_position_id
            if (TextUtils.isEmpty(adPosId)) {
                listener?.onAdLoadFailed()
                return
            }
            // Reported under the third-layer ad_type. This path calls pVUVAdStatics directly
            // rather than pVUVAd, so types 31, 32 and 33 write no log line here.
            AdPresenter.pVUVAdStatics("ad_request", adConfig.ad_type, adConfig.ad_position.toInt())
            // Dispatch compares the string ad_type, so "04" matches no branch here and fails,
            // while getAdData's toInt() would treat it as 4. Fetch names for types 23, 17, 9 and 4
            // carry SecondLayer on this layer. The type 31 and 33 styles 3, 7 and 8 pass
            // secondLayer = true. Type 32 passes nothing extra.
            when (adConfig.ad_type) {
                "31" -> { // 百度广告
                    when (adStyle) {
                        0 -> AdBaiduTemplateUtils.fetchSplashAd(activity, group, view, adConfig, listener)
                        1 -> AdBaiduTemplateUtils.fetchBannerAd(activity, group, adConfig, listener)
                        3 -> AdBaiduUtils.fullScreenAd(activity, group, adConfig, listener, secondLayer = true, widthSpec = widthSpec, heightSpec = adStyle)
                        7 -> AdBaiduUtils.textInformationFlowAd(activity, group, adConfig, listener, secondLayer = true, widthSpec = widthSpec, heightSpec = adStyle)
                        8 -> AdBaiduUtils.textEndInformationFlowAd(activity, group, adConfig, listener, secondLayer = true, widthSpec = widthSpec, heightSpec = adStyle)
                    }
                }
                "32" -> { // 华为
                    when (adStyle) {
                        0 -> AdHuaWeiTemplateUtils.fetchSplashAd(activity, group, view, adConfig, listener)
                        1 -> AdHuaWeiSelfRenderUtils.fetchBannerAd(activity, group, adConfig, listener)
                        3 -> AdHuaWeiSelfRenderUtils.fullScreenAd(activity, group, adConfig, listener,adStyle = adStyle, layout = widthSpec)
                        7 -> AdHuaWeiSelfRenderUtils.textInformationFlowAd(activity, group, adConfig, listener,adStyle = adStyle, layout = widthSpec)
                        8 -> AdHuaWeiSelfRenderUtils.textEndInformationFlowAd(activity, group, adConfig, listener,adStyle = adStyle, layout = widthSpec)
                    }
                }
                "33" -> { // 百度(横竖混出)
                    when (adStyle) {
                        3 -> AdBaiduUtils.fullScreenAd(activity, group, adConfig, listener, secondLayer = true, widthSpec = widthSpec, heightSpec = adStyle)
                    }
                }
                "23" -> { // 快手
                    LogUtils.logi("pVUVAd", "请求方式：ad_request" + "  最后一层广告商：保底广告-快手(自渲染)" + "  广告位置：" + adConfig.ad_position + " 广告Id：" + adPosId)
                    when (adStyle) {
                        0 -> AdKsUtils.fetchSecondLayerSplashAd(activity, group, view, adConfig, listener)
                        1 -> AdKsUtils.fetchSecondLayerBanner(activity, group, adConfig, adStyle, widthSpec, listener)
                        3 -> AdKsUtils.fetchSecondLayerNative(activity, group, adConfig, adStyle, widthSpec, listener)
                        4 -> AdKsUtils.fetchSecondLayerRewardVideoAd(activity, group, adConfig, listener)
                        7 -> AdKsUtils.fetchSecondLayerNative(activity, group, adConfig, adStyle, widthSpec, listener)
                    }
                }
                "17" -> { // 头条
                    LogUtils.logi("pVUVAd", "请求方式：ad_request" + "  广告商：最后一层保底广告-头条(模板渲染)" + "  广告位置：" + adConfig.ad_position + " 广告Id：" + adPosId)
                    when (adStyle) {
                        0 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerSplashAd(activity, group, view, adConfig, listener)
                        1 -> AdTouTiaoSelfRenderUtils.fetchNativeSecondLayerBannerAd(activity, group, adConfig, adStyle, widthSpec, listener)
                        3 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerFeedAd(activity, group, adConfig, adStyle, widthSpec, listener)
                        4 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerRewardVideoAd(activity, group, adConfig, listener)
                        5 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerFullScreenVideoAd(activity, group, adConfig, listener)
                        6 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerFullScreenAd(activity, group, adConfig, adStyle, widthSpec, listener)
                        7 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerChapterAd(activity, group, adConfig, adStyle, widthSpec, listener)
                        11 -> AdTouTiaoTemplateUtils.fetchSecondLayerFeedAd(activity, group, adConfig, adStyle, widthSpec, listener)
                        8 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerLeftImgRightTxtAd(activity, group, adConfig, adStyle, widthSpec, listener)
                    }
                }
                "9" -> { // 头条(模板渲染)
                    LogUtils.logi("pVUVAd", "请求方式：ad_request" + "  广告商：最后一层保底广告-头条(模板渲染)" + "  广告位置：" + adConfig.ad_position + "  广告Id：" + adPosId)
                    when (adStyle) {
                        // Styles 11 and 3 both go to the template utils' fetchSecondLayerFeedAd.
                        11 -> AdTouTiaoTemplateUtils.fetchSecondLayerFeedAd(activity, group, adConfig, adStyle, widthSpec, listener)
                        0 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerSplashAd(activity, group, view, adConfig, listener)
                        1 -> AdTouTiaoTemplateUtils.fetchNativeSecondLayerBannerAd(activity, group, adConfig, adStyle, widthSpec, listener)
                        2 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerBookCoverAd(activity, group, adConfig, adStyle, widthSpec, listener)
                        3 -> AdTouTiaoTemplateUtils.fetchSecondLayerFeedAd(activity, group, adConfig, adStyle, widthSpec, listener)
                        4 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerRewardVideoAd(activity, group, adConfig, listener)
                        5 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerFullScreenVideoAd(activity, group, adConfig, listener)
                        6 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerFullScreenAd(activity, group, adConfig, adStyle, widthSpec, listener)
                        7 -> AdTouTiaoTemplateUtils.fetchSecondLayerChapterAd(activity, group, adConfig, adStyle, widthSpec, listener)
                        8 -> AdTouTiaoTemplateUtils.fetchSecondLayerLeftImgRightTxtAd(activity, group, adConfig, adStyle, widthSpec, listener)
                    }
                }
                "4" -> { // 腾讯
                    LogUtils.logi("pVUVAd", "请求方式：ad_request" + "  广告商：最后一层保底广告-广点通（自渲染）" + "  广告位置：" + adConfig.ad_position + " 广告Id：" + adPosId)
                    when (adStyle) {
                        0 -> AdGdtTemplateUtils.fetchSecondLayerSplashAd(activity, group, view, adConfig, listener)
                        1 -> AdGdtSelfRenderUtils.fetchSecondLayerBannerAd(activity, group, adConfig, listener)
                        // Styles 2 and 8 pass 0 where the other styles pass widthSpec, both here
                        // and in the second layer. In this method only type 4 fails an unlisted
                        // style through else.
                        2 -> AdGdtSelfRenderUtils.fetchSecondLayerBookCoverAd(activity, group, adConfig, adStyle, 0, listener, 1)
                        3 -> AdGdtSelfRenderUtils.fetchSecondLayerNativeAd(activity, group, adConfig, adStyle, widthSpec, listener, 1)
                        4 -> AdGdtSelfRenderUtils.fetchSecondLayerRewardVideoAd(activity, group, adConfig, listener)
                        5 -> AdGdtSelfRenderUtils.fetchSecondLayerRewardVideoAd(activity, group, adConfig, listener)
                        11 -> AdGdtSelfRenderUtils.fetchSecondLayerNativeAdForReceiveReward(activity, group, adConfig, adStyle, widthSpec, listener, 1)
                        6 -> AdGdtTemplateUtils.fetchSecondLayerFullScreenAd(activity, group, adConfig, adStyle, widthSpec, listener, 1)
                        7 -> AdGdtSelfRenderUtils.fetchSecondLayerChapterAd(activity, group, adConfig, listener, 1)
                        8 -> AdGdtSelfRenderUtils.fetchSecondLayerLeftImgRightTxtAd(activity, group, adConfig, adStyle, 0, listener, 1)
                        else -> listener?.onAdLoadFailed()
                    }
                }
                else ->
                    listener?.onAdLoadFailed()
            }
        }

        /**
         * 根据广告商加载相应的二次渲染广告
         */
        private fun fetchRenderAdByTTorBd(activity: Activity, group: ViewGroup?, bean: ADConfigBean, adStyle: Int, widthSpec: Int, listener: BaseAdListener?, view: View? = null) {
            //如果二层广告位为空，则直接走保底广告逻辑
            if (TextUtils.isEmpty(bean.second_ad_position_id) || TextUtils.isEmpty(bean.second_ad_type)) {
                // With no complete second pair, it goes straight to the third layer. That layer
                // fails the listener if the third pair is incomplete too.
                fetchRenderAd(activity, group, bean, adStyle, widthSpec, listener, view)
                return
            }
            //不为空，则走优先加载流程
            bean.ad_position_id = bean.second_ad_position_id
            // From here the bean holds the second-layer type and id. If the chain later reaches
            // fetchRenderAd, the third pair overwrites them again.
            bean.ad_type = bean.second_ad_type
            // Each branch logs and reports its own ad_request before dispatching, so the report
            // carries the second-layer type. Types 23, 17, 9 and 4 call the FirstLayer-named
            // fetchers. Types 31, 32 and 33 pass true right after the listener, the same value
            // fetchRenderAd passes as secondLayer to the type 31 and 33 fetchers for styles 3, 7
            // and 8. An unknown second type skips to the third layer.
            when (bean.ad_type) {
                "31" -> {   //百度广告
                    LogUtils.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-百度  广告位置：" + bean.ad_position + "  广告Id：" + bean.ad_position_id)
                    AdPresenter.pVUVAdStatics("ad_request", bean.ad_type, bean.ad_position.toInt())
                    when (adStyle) {
                        0 -> AdBaiduTemplateUtils.fetchSplashAd(activity, group, view, bean, listener, true)
                        1 -> AdBaiduTemplateUtils.fetchBannerAd(activity, group, bean, listener, true)
                        3 -> AdBaiduUtils.fullScreenAd(activity, group, bean, listener, true,widthSpec = widthSpec, heightSpec = adStyle)
                        7 -> AdBaiduUtils.textInformationFlowAd(activity, group, bean, listener, true, widthSpec = widthSpec, heightSpec = adStyle)
                        8 -> AdBaiduUtils.textEndInformationFlowAd(activity, group, bean, listener, true,widthSpec = widthSpec, heightSpec = adStyle)
                    }
                }
                "32" -> {  //华为
                    LogUtils.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-华为  广告位置：" + bean.ad_position + "  广告Id：" + bean.ad_position_id)
                    AdPresenter.pVUVAdStatics("ad_request", bean.ad_type, bean.ad_position.toInt())
                    when (adStyle) {
                        0 -> AdHuaWeiTemplateUtils.fetchSplashAd(activity, group, view, bean, listener, true)
                        1 -> AdHuaWeiSelfRenderUtils.fetchBannerAd(activity, group, bean, listener, true)
                        3 -> AdHuaWeiSelfRenderUtils.fullScreenAd(activity, group, bean, listener, true,adStyle = adStyle, layout = widthSpec)
                        7 -> AdHuaWeiSelfRenderUtils.textInformationFlowAd(activity, group, bean, listener, true, adStyle = adStyle, layout = widthSpec)
                        8 -> AdHuaWeiSelfRenderUtils.textEndInformationFlowAd(activity, group, bean, listener, true,adStyle = adStyle, layout = widthSpec)
                    }
                }
                "33" -> { //百度(横竖混出)
                    LogUtils.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-百度(横竖混出)" + "  广告位置：" + bean.ad_position + "  广告Id：" + bean.ad_position_id)
                    AdPresenter.pVUVAdStatics("ad_request", bean.ad_type, bean.ad_position.toInt())
                    when (adStyle) {
                        3 -> AdBaiduUtils.fullScreenAd(activity, group, bean, listener, true, widthSpec = widthSpec, heightSpec = adStyle)
                    }
                }
                "23" -> { // 快手
                    LogUtils.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-快手(自渲染)" + "  广告位置：" + bean.ad_position + "  广告Id：" + bean.ad_position_id)
                    AdPresenter.pVUVAdStatics("ad_request", bean.ad_type, bean.ad_position.toInt())
                    when (adStyle) {
                        0 -> AdKsUtils.fetchFirstLayerSplashAd(activity, group, view, bean, listener)
                        1 -> AdKsUtils.fetchFirstLayerBanner(activity, group, bean, adStyle, widthSpec, listener)
                        3 -> AdKsUtils.fetchFirstLayerNative(activity, group, bean, adStyle, widthSpec, listener)
                        4 -> AdKsUtils.fetchFirstLayerRewardVideoAd(activity, group, bean, listener)
                        7 -> AdKsUtils.fetchFirstLayerNative(activity, group, bean, adStyle, widthSpec, listener)
                    }
                }
                "17" -> { // 头条
                    LogUtils.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-头条(自渲染)" + "  广告位置：" + bean.ad_position + "  广告Id：" + bean.ad_position_id)
                    AdPresenter.pVUVAdStatics("ad_request", bean.ad_type, bean.ad_position.toInt())
                    when (adStyle) {
                        0 -> AdTouTiaoSelfRenderUtils.fetchFirstLayerSplashAd(activity, group, view, bean, listener)
                        1 -> AdTouTiaoSelfRenderUtils.fetchNativeFirstLayerBannerAd(activity, group, bean, adStyle, widthSpec, listener)
                        3 -> AdTouTiaoSelfRenderUtils.fetchFirstLayerFeedAd(activity, group, bean, adStyle, widthSpec, listener)
                        4 -> AdTouTiaoSelfRenderUtils.fetchFirstLayerRewardVideoAd(activity, group, bean, listener)
                        5 -> AdTouTiaoSelfRenderUtils.fetchFirstLayerFullScreenVideoAd(activity, group, bean, listener)
                        6 -> AdTouTiaoSelfRenderUtils.fetchFirstLayerFullScreenAd(activity, group, bean, adStyle, widthSpec, listener)
                        7 -> AdTouTiaoSelfRenderUtils.fetchFirstLayerChapterAd(activity, group, bean, adStyle, widthSpec, listener)
                        8 -> AdTouTiaoSelfRenderUtils.fetchFirstLayerLeftImgRightTxtAd(activity, group, bean, adStyle, widthSpec, listener)
                        11 -> AdTouTiaoTemplateUtils.fetchFirstLayerFeedAd(activity, group, bean, adStyle, widthSpec, listener)
                    }
                }
                "9" -> { // 头条(模板渲染)
                    LogUtils.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-头条(模板渲染)" + "  广告位置：" + bean.ad_position + " 广告Id：" + bean.ad_position_id)
                    AdPresenter.pVUVAdStatics("ad_request", bean.ad_type, bean.ad_position.toInt())
                    when (adStyle) {
                        0 -> AdTouTiaoSelfRenderUtils.fetchFirstLayerSplashAd(activity, group, view, bean, listener)
                        1 -> AdTouTiaoTemplateUtils.fetchNativeFirstLayerBannerAd(activity, group, bean, adStyle, widthSpec, listener)
                        2 -> AdTouTiaoSelfRenderUtils.fetchFirstLayerBookCoverAd(activity, group, bean, adStyle, widthSpec, listener)
                        3 -> AdTouTiaoTemplateUtils.fetchFirstLayerFeedAd(activity, group, bean, adStyle, widthSpec, listener)
                        4 -> AdTouTiaoSelfRenderUtils.fetchFirstLayerRewardVideoAd(activity, group, bean, listener)
                        5 -> AdTouTiaoSelfRenderUtils.fetchFirstLayerFullScreenVideoAd(activity, group, bean, listener)
                        6 -> AdTouTiaoSelfRenderUtils.fetchFirstLayerFullScreenAd(activity, group, bean, adStyle, widthSpec, listener)
                        7 -> AdTouTiaoTemplateUtils.fetchFirstLayerChapterAd(activity, group, bean, adStyle, widthSpec, listener)
                        8 -> AdTouTiaoTemplateUtils.fetchFirstLayerLeftImgRightTxtAd(activity, group, bean, adStyle, widthSpec, listener)
                        11 -> AdTouTiaoTemplateUtils.fetchFirstLayerFeedAd(activity, group, bean, adStyle, widthSpec, listener)
                    }
                }
                "4" -> { // 腾讯
                    LogUtils.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-广点通（自渲染）" + "  广告位置：" + bean.ad_position + "  广告Id：" + bean.ad_position_id)
                    AdPresenter.pVUVAdStatics("ad_request", bean.ad_type, bean.ad_position.toInt())
                    when (adStyle) {
                        0 -> AdGdtTemplateUtils.fetchFirstLayerSplashAd(activity, group, view, bean, listener)
                        1 -> AdGdtSelfRenderUtils.fetchFirstLayerBannerAd(activity, group, bean, listener)
                        2 -> AdGdtSelfRenderUtils.fetchFirstLayerBookCoverAd(activity, group, bean, adStyle, 0, listener, 1)
                        3 -> AdGdtSelfRenderUtils.fetchFirstLayerNativeAd(activity, group, bean, adStyle, widthSpec, listener, 1)
                        4 -> AdGdtSelfRenderUtils.fetchFirstLayerRewardVideoAd(activity, group, bean, listener)
                        5 -> AdGdtSelfRenderUtils.fetchFirstLayerRewardVideoAd(activity, group, bean, listener)
                        6 -> AdGdtTemplateUtils.fetchFirstLayerFullScreenAd(activity, group, bean, adStyle, widthSpec, listener, 1)
                        7 -> AdGdtSelfRenderUtils.fetchFirstLayerChapterAd(activity, group, bean, listener, 1)
                        8 -> AdGdtSelfRenderUtils.fetchFirstLayerLeftImgRightTxtAd(activity, group, bean, adStyle, 0, listener, 1)
                        11 -> AdGdtSelfRenderUtils.fetchFirstLayerNativeAdForReceiveReward(activity, group, bean, adStyle, widthSpec, listener, 1)
                    }
                }
                else ->  //其他类型 依照正常逻辑走
                    fetchRenderAd(activity, group, bean, adStyle, widthSpec, listener, view)
            }
        }

        /**
         * Public entry to the second layer. getAdData uses it when the first id is empty, and
         * handleLayersAdLogic uses it when neither flag is set.
         */
        fun fetchAdFailed(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean
                          , adStyle: Int, widthSpec: Int, listener: BaseAdListener?, view: View? = null) {
            fetchRenderAdByTTorBd(activity, group, adConfig, adStyle, widthSpec, listener, view)
        }

        /**
         * 是否夜间模式
         */
        @JvmStatic
        fun isTakeEffectNightMode(adStyle: Int): Boolean {
            // Both conditions must hold: the style must be in isNeedNightMode's set, and the
            // reader's stored night-mode flag must be on.
            return isNeedNightMode(adStyle) && MMKVDefaultManager.getInstance().isNightModeInReader
        }

        /**
         * 销毁广告
         */
        @JvmStatic
        fun destroyAd(group: ViewGroup?) {
            // A null container is ignored.
            if (group == null) {
                return
            }
            // An observer stored under R.id.ad_lifecycle is detached from its lifecycle and its
            // tag is cleared. It then stops receiving events for the ad being removed.
            val lifecycle: AdLifecycleObserver? = group.getTag(R.id.ad_lifecycle) as? AdLifecycleObserver
            if (lifecycle != null) {
                lifecycle.getLifecycle().removeObserver(lifecycle)
                group.setTag(R.id.ad_lifecycle, null)//需要记得remove当前observer
            }
            group.setTag(R.id.ad_night_mode, null)
            // The plain tag holds the ad object, if there is one. It is cleared before the
            // destroy, so a later destroyAd on the same group finds null and does not destroy the
            // object twice.
            val adView = group.tag
            group.tag = null
            // Child views are removed on both paths, after any ad object has been destroyed.
            if (adView == null) {
                group.removeAllViews()
            } else {
                destroyAdTag(adView)
                group.removeAllViews()
            }
        }

        /**
         * 销毁广告View
         */
        @JvmStatic
        fun destroyAdTag(adView:Any?) {
            // Matches the object's class and calls its destroy(). For AdGdtNativeTag it destroys
            // the wrapped nativeData if that is present. Any other type, null included, is only
            // logged, so a new kind of ad object needs a branch here.
            if (adView is NativeExpressADView) { //广点通 模板渲染
                adView.destroy()
            } else if (adView is UnifiedBannerView) {  //广点通广告 banner
                adView.destroy()
            } else if (adView is NativeUnifiedADData) {  //广点通广告 自渲染view设置
                adView.destroy()
            } else if (adView is TTNativeExpressAd) {  //头条 模板渲染
                adView.destroy()
            } else if(adView is UnifiedBannerView) {
                adView.destroy()
            } else if(adView is NativeUnifiedADData) {
                adView.destroy()
            } else if(adView is UnifiedBannerView) {
                adView.destroy()
            } else if (adView is AdGdtNativeTag) { //广点通广告 自渲染内部实现
                adView.nativeData?.destroy()
            } else {
                LogUtils.loge("广告销毁失败：$adView")
            }
        }


        /**
         * 上报广告统计
         */
        @JvmStatic
        fun pVUVAd(requestType: String, ad_type: String, ad_position: String, ad_position_id: String = "") {
            // ADConfigBean.getAdName supplies the readable source name for the log. ad_position
            // must parse as an Int for the report, or toInt() throws.
            LogUtils.logi("pVUVAd", "请求方式：$requestType" + "   广告类型:$ad_type" + "  广告商：" + ADConfigBean.getAdName(ad_type) + " 广告位置：" + ad_position + " 广告Id：" + ad_position_id)
            AdPresenter.pVUVAdStatics(requestType, ad_type, ad_position.toInt())
        }

        /** The listening page's bottom banner (position 4), in the banner style. */
        @JvmStatic
        fun fetchBannerAd(activity: Activity, group: ViewGroup?) {
            // Passes no skip view, widthSpec 0 and no listener, so the caller gets no callback and
            // the Boolean result is dropped.
            fetchAdUtil(activity, group, null, 4, 1, 0, null)
        }

        /**
         * 广告入口
         */
        @JvmStatic
        fun fetchAdUtil(activity: Activity, group: ViewGroup?, view: TextView?, adId: Int, adStyle: Int, widthSpec: Int, listener: BaseAdListener?): Boolean {
            // Returns false and fails the listener when the position has no config or its
            // ad_type_lists is empty. Otherwise the result is getAdData's.
            val adConfig = ADConfigs.showAD(adId.toString())
            if (adConfig == null || Utils.isEmptyList(adConfig.ad_type_lists)) {
                LogUtils.logi("pVUVAd", "广告位置：$adId 当前位置后台没有配置广告")
                listener?.onAdLoadFailed()
                return false
            }
            // Position 1 keeps its rotation index and its remaining count in MMKV. If the list has
            // shrunk below the stored index, the index restarts at 0.
            if (adId == 1 && MMKVDefaultManager.getInstance().getSplashAdPosition() >= adConfig.ad_type_lists.size) {
                MMKVDefaultManager.getInstance().setSplashAdPosition(0)
            }
            // Takes the first entry whose alreadyExposure is below exposure. Positions other than
            // 1 count each pick. With A (exposure 2) and B (exposure 1), successive calls pick A,
            // A, B, then reset, provided ADConfigs.showAD keeps returning the same entries.
            for (index in adConfig.ad_type_lists.indices) {
                if (adConfig.ad_type_lists[index].alreadyExposure < adConfig.ad_type_lists[index].exposure) {
                    // 处理开屏广告的曝光次数
                    if (adId == 1) {
                        //判断当前广告位
                        if (index != MMKVDefaultManager.getInstance().getSplashAdPosition())
                            // Position 1 skips every entry except the one at the stored index. It
                            // never counts alreadyExposure, so its turns come only from the MMKV
                            // counter.
                            continue
                        else {
                            // Trace with exposures 3 and 2, stored index 0 and stored count 0. The
                            // count loads 3, drops to 2, and entry 0 is used. The next two calls
                            // drop it to 1 and then 0, and at 0 the index moves to 1. The
                            // following call skips index 0, loads 2 for entry 1, and continues the
                            // same way. After the last entry the index wraps to 0.
                            if (MMKVDefaultManager.getInstance().getSplashAdExposure() <= 0) {
                                // 当前第一次曝光
                                MMKVDefaultManager.getInstance().setSplashAdExposure(adConfig.ad_type_lists[index].exposure)
                            }
                            // 如果没有失效
                            if (MMKVDefaultManager.getInstance().getSplashAdExposure() > 0) {
                                MMKVDefaultManager.getInstance().setSplashAdExposure(MMKVDefaultManager.getInstance().getSplashAdExposure() - 1)
                            }
                            // 当前轮曝光完时 重置数据
                            if (MMKVDefaultManager.getInstance().getSplashAdExposure() == 0) {
                                if (MMKVDefaultManager.getInstance().getSplashAdPosition() == adConfig.ad_type_lists.size - 1) {
                                    MMKVDefaultManager.getInstance().setSplashAdPosition(0)
                                } else {
                                    MMKVDefaultManager.getInstance().setSplashAdPosition(MMKVDefaultManager.getInstance().getSplashAdPosition() + 1)
                                }
                            }
                        }
                    }
                    // Each request gets a fresh bean, so the layer methods can overwrite its type
                    // and id without touching the position config.
                    val bean = ADConfigBean()
                    bean.ad_type = adConfig.ad_type_lists[index].ad_type
                    bean.ad_position = adConfig.ad_type_lists[index].ad_position
                    bean.adStyle = adStyle
                    bean.ad_position_id = adConfig.ad_type_lists[index].ad_position_id
                    // Only type 3 carries the position-level image URL. ad_type must be numeric
                    // here too.
                    if (bean.ad_type.toInt() == 3) {
                        bean.ad_image_url = adConfig.ad_image_url
                    }
                    // The second and third pairs come from the position config, not from the
                    // chosen entry, so every entry of a position falls back to the same sources.
                    bean.second_ad_type = adConfig.second_ad_type
                    bean.second_ad_position_id = adConfig.second_ad_position_id
                    bean.third_ad_type = adConfig.third_ad_type
                    bean.third_ad_position_id = adConfig.third_ad_position_id
                    // The pick is counted before the request is made, so it counts whether or not
                    // the ad then loads. ReTryAdListener.wrap below returns the listener
                    // unchanged.
                    if (adId != 1)
                        adConfig.ad_type_lists[index].alreadyExposure++
                    return getAdData(activity, group, view, bean, adStyle, widthSpec,
                            ReTryAdListener.wrap(activity, group, view, adId, adStyle, widthSpec, listener))
                }
            }
            // Every entry has reached its count. It resets all counts and calls itself again,
            // which starts from the first entry.
            for (index in adConfig.ad_type_lists.indices) {
                adConfig.ad_type_lists[index].alreadyExposure = 0
            }
            return fetchAdUtil(activity, group, view, adId, adStyle, widthSpec, listener)
        }


        /**
         * 处理广告层次逻辑
         */
        @JvmStatic
        fun handleLayersAdLogic(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, widthSpec: Int, listener: BaseAdListener?, isLayers: Boolean = false, HasAd: Boolean = false, view: View? = null) {
            // The two flags decide the next step. With neither set, the second layer runs. With
            // only isLayers set, the third layer runs. With HasAd set, the failure callback
            // fires.
            if (!isLayers && !HasAd) {
                // The second-layer method itself falls through to the third layer when no second
                // pair is configured.
                fetchAdFailed(activity, group, adConfig, adStyle, widthSpec, listener, view)
                return
            }
            if (isLayers && !HasAd) {
                // fetchRenderAd reads the third pair from adConfig, which the second layer leaves
                // untouched.
                fetchRenderAd(activity, group, adConfig, adStyle, widthSpec, listener, view)
                return
            }
            if (HasAd) {
                listener?.onAdLoadFailed()
            }
        }

        /**
         * 曝光时间统计
         */
        fun addFullExposureTime(activity: Activity, group: ViewGroup?, view: TextView?, adId: Int, adStyle: Int, widthSpec: Int, listener: BaseAdListener?, adType: Int) {
            // Unlike fetchAdUtil, an unknown position or a type missing from its list makes no
            // request and no listener call.
            val adConfig = ADConfigs.showAD(adId.toString())
            if (adConfig != null) {
                var matched = false
                for (i in adConfig.ad_type_lists) {
                    // Saves once per entry whose type matches adType; fetchAdUtil then runs once if
                    // any entry matched. ad_type must be numeric, or toInt() throws.
                    if (i.ad_type.toInt() == adType) {
                        AdExploreTimeUtils.saveAdExposureTime(i.ad_position, i.ad_type, i.exposure)
                        matched = true
                    }
                }
                if (matched) {
                    fetchAdUtil(activity, group, view, adId, adStyle, widthSpec, listener)
                }
            }
        }

        /**
         * 广告视频异常
         * @param listener 广告回调
         * @param adConfig 广告实体对象
         * @param adTypeName 广告类型
         */
        fun handleVideoCallbackFailureEx(listener: BaseAdListener?, adConfig: ADConfigBean, adTypeName: String, view: View?, adExtra: String? = "") {
            // Only a VideoAdListener receives this. Any other listener, null included, gets
            // nothing, and the bean is left unchanged.
            if (listener is VideoAdListener){
                // The name derived from ad_type takes precedence; adTypeName is only the fallback
                // when ad_type is empty.
                adConfig.adTypeName = if (!TextUtils.isEmpty(adConfig.ad_type)) ADConfigBean.getAdName(adConfig.ad_type) else adTypeName
                adConfig.adExtra = adExtra
                // The bean travels on the view under R.id.reward_ad_flag, so the listener reads
                // the failure details from the view it receives. With a null view the callback
                // still runs, with null.
                view?.setTag(R.id.reward_ad_flag, adConfig)
                listener.onRewardAdLoadFailedEx(view)
            }
        }


        /** 判断广告位是否需要夜间模式
         *
         * 只有固定的几个广告位需要
         */
        @JvmStatic
        fun isNeedNightMode(adStyle: Int): Boolean {
            // Returns true for exactly seven codes: 5, 6, 17, 18, 20, 109 and 111.
            return when (adStyle) {
                5,
                6,
                17,
                18,
                20,
                109,
                111 -> true
                else -> false
            }
        }

    }
}
