/*
 * Turns a numeric ad position into a vendor ad load, with fallbacks, and releases the ad
 * afterwards. fetchAdUtil looks up the position's config in ADConfigs and compares the local
 * per-position, per-type counts in AdExploreTimeUtils with each entry's exposure limit to pick one
 * entry from ad_type_lists. It passes that entry to getAdData, which records the request (raising
 * that count) and dispatches on ad_type and adStyle to a vendor helper. When the primary id is
 * empty, or handleLayersAdLogic is called, a first fallback layer and then a last one load the
 * second_* and third_* settings, rewriting the bean's fields in place as they go. Statistics,
 * night-mode checks and container teardown share the same config beans and tags.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ak.torch.core.loader.nati.TorchNativeAdLoader
import com.ak.torch.core.loader.view.reward.TorchRenderRewardAdLoader
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.kuaishou.KsAdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.utils.KuaiyouAdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.AdTouTiaoSelfRenderUtils
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.AdTouTiaoSelfRenderVerticalDrawingUtils
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.AdTouTiaoTemplateUtils
import com.renmelio.common.fastread.doudou.common.business.ad.utils.AdExploreTimeUtils
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.lechuan.midunovel.view.FoxCustomerTm
import com.qq.e.ads.banner.BannerView
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeMediaADData
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.evrovan.feedads.api.opensdk.SGSelfRenderingData
import sjj.alog.Log
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.qq.e.ads.rewardvideo.RewardVideoAD

class AdUtils {

    companion object {

        /**
         * Sends one resolved config to the vendor helper chosen by ad_type and adStyle, and
         * returns whether it got past the early exits; false means the listener has already been
         * told of failure. The bean must already carry a single entry's ad_type, ad_position and
         * ad_position_id in its top fields, as fetchAdUtil sets them. A non-numeric ad_type or
         * ad_position throws from toInt, and fetchAdUtil catches that and reports failure.
         */
        private fun getAdData(activity: Activity, group: ViewGroup?, view: TextView?, bean: ADConfigBean,
                              adStyle: Int, layout: Int, listener: BaseAdListener?): Boolean {

            //打印日志
            var adType = bean.ad_type
            var adPosition = bean.ad_position
            var adPositionName = bean.ad_position_name
            var adPositionId = bean.ad_position_id
            // Recording the request here also raises the local exposure count for this position
            // and type, through pVUVAd's ad_request branch. fetchAdUtil's rotation relies on this
            // increment, which happens before the id check below and so takes place even when that
            // check then fails.
            pVUVAd("ad_request", adType, adPosition, adPositionName, adPositionId)

            // Only types 3 and 10 pass without a primary id; every other type with an empty id
            // either enters the fallback layers or fails. Type 10 has no branch in the when below,
            // so it reaches the else branch and reports failure.
            if (adType.toInt() != 3 && adType.toInt() != 10) {
                //非自营广告的广告id为空
                if (bean.ad_position_id.isNullOrEmpty()) {
                    // With no second id there is no layer to fall back to, so failure is reported
                    // at once and false returned.
                    if (bean.second_ad_position_id.isNullOrEmpty()) {
                        listener?.onAdLoadFailed()
                        return false
                    }
                    //在如果ad_position_id为空的情况下，需要进行二层保底的解析
                    if (adStyle != 0) {
                        // Splash (style 0) never enters the fallback chain from here and fails
                        // instead. Any other style goes to the first fallback layer and returns
                        // true, since a load is under way. Example: ad_type "9" with an empty id,
                        // a second type "4" with a non-empty second id, and style 3 go to the 广点通
                        // first-layer native loader.
                        fetchAdFailed(activity, group, bean, adStyle, layout, listener)
                        return true
                    }
                    listener?.onAdLoadFailed()
                    return false
                }
            }
            LogUtil.logi("evan", "=====调用广告===== 广告类型： ${bean.ad_type}  广告商：${ADConfigBean.getAdName(bean.ad_type)}  广告位置：${bean.ad_position} ${bean.ad_position_name}  广告Id：${bean.ad_position_id}")
            // A style that a vendor branch does not list dispatches nothing and fires no callback,
            // and the method still returns true. Only type 4 and unknown types report failure for
            // unlisted styles. Type 15 reports failure for any style.
            when (adType.toInt()) {
                // Own ads (type 3) receive the skip-button view and every style without a filter,
                // so this type never stops at an unlisted style.
                3 -> OwnAdUtils.fetchOwnAd(activity, group, bean, view, adStyle, layout, listener)
                // 头条模板
                9 -> {
                    // Styles 3 and 11 both go to the template feed loader, styles 0, 2, 4, 5, 6
                    // and 10 go to self-render loaders even under this template type, and style 9
                    // is not listed, so it starts nothing here.
                    when (adStyle) {
                        // 头条自渲染开屏
                        0 -> AdTouTiaoSelfRenderUtils.fetchSplashAd(activity, group, view, bean, listener)
                        // 头条模板banner
                        1 -> AdTouTiaoTemplateUtils.fetchNativeBannerAd(activity, group, bean, adStyle, layout, listener)
                        // 头条自渲染书籍封面
                        2 -> AdTouTiaoSelfRenderUtils.fetchBookCoverAd(activity, group, bean, adStyle, layout, listener)
                        // 头条模板信息流
                        3 -> AdTouTiaoTemplateUtils.fetchFeedAd(activity, group, bean, adStyle, layout, listener)
                        // 头条自渲染激励视频
                        4 -> AdTouTiaoSelfRenderUtils.fetchRewardedVideoAd(activity, group, bean, listener)
                        // 头条全屏视频
                        5 -> AdTouTiaoSelfRenderUtils.fetchFullScreenVideoAd(activity, group, bean, listener)
                        // 头条自渲染整页
                        6 -> AdTouTiaoSelfRenderUtils.fetchSecondLayerFullScreenAd(activity, group, bean, adStyle, layout, listener)
                        // 头条模板章节末
                        7 -> AdTouTiaoTemplateUtils.fetchChapterAd(activity, group, bean, adStyle, layout, listener)
                        //头条模板左图右文字
                        8 -> AdTouTiaoTemplateUtils.fetchLeftImgRightTxtAd(activity, group, bean, adStyle, layout, listener)
                        //事件激励视频播放失败处理
                        10 -> AdTouTiaoSelfRenderUtils.fetchFeedAdForVideoFailure(activity, group, bean, adStyle, layout, listener)
                        // 信息流
                        11 -> AdTouTiaoTemplateUtils.fetchFeedAd(activity, group, bean, adStyle, layout, listener)
                    }
                }
                // 头条自渲染
                17 -> when (adStyle) {
                    // 头条自渲染banner
                    1 -> AdTouTiaoSelfRenderUtils.fetchNativeBannerAd(activity, group, bean, adStyle, layout, listener)
                    // 头条自渲染信息流
                    3 -> AdTouTiaoSelfRenderUtils.fetchFeedAd(activity, group, bean, adStyle, layout, listener)
                    //头条自渲染整页
                    6 -> AdTouTiaoSelfRenderUtils.fetchFullScreenAd(activity, group, bean, adStyle, layout, listener)
                    // 头条自渲染章节末
                    7 -> AdTouTiaoSelfRenderUtils.fetchChapterAd(activity, group, bean, adStyle, layout, listener)
                    //头条自渲染左图文右
                    8 -> AdTouTiaoSelfRenderUtils.fetchLeftImgRightTxtAd(activity, group, bean, adStyle, layout, listener)
                    //头条自渲染封面
                    9 -> AdTouTiaoSelfRenderUtils.fetchBookCoverLeftImgRightTxtAd(activity, group, bean, adStyle, layout, listener)
                    // 头条模板信息流
                    11 -> AdTouTiaoTemplateUtils.fetchFeedAd(activity, group, bean, adStyle, layout, listener)
                }
                // 广点通
                4 -> when (adStyle) {
                    //广点通模板开屏
                    0 -> GdtTemplateUtils.fetchSplashAd(activity, group, view, bean, listener)
                    //广点通自渲染banner
                    1 -> GdtSelfRenderUtils.fetchBannerAd(activity, group, bean, listener)
                    //广点通自渲染书籍封面
                    2 -> GdtSelfRenderUtils.fetchBookCoverAd(activity, group, bean, adStyle, layout, listener, 1)
                    //广点通自渲染信息流
                    3 -> GdtSelfRenderUtils.fetchNativeAd(activity, group, bean, adStyle, layout, listener, 1)
                    //广点通自渲染激励视频
                    4 -> GdtSelfRenderUtils.fetchRewardVideoAd(activity, group, bean, listener)
                    //广点通自渲染激励视频
                    5 -> GdtSelfRenderUtils.fetchRewardVideoAd(activity, group, bean, listener)
                    //广点通模板全屏
                    6 -> GdtTemplateUtils.fetchFullScreenAd(activity, group, bean, adStyle, layout, listener, 1)
                    //广点通章节末
                    7 -> GdtSelfRenderUtils.fetchChapterAd(activity, group, bean, listener, 1)
                    //广点通自渲染左图文右
                    8 -> GdtSelfRenderUtils.fetchLeftImgRightTxtAd(activity, group, bean, adStyle, layout, listener, 1)
                    //广点通自渲染封面
                    9 -> GdtSelfRenderUtils.fetchBookCoverLeftImgRightTxtAd(activity, group, bean, adStyle, layout, listener, 1)
                    //事件激励视频播放失败处理
                    10 -> GdtSelfRenderUtils.fetchNativeAdForVideoFailure(activity, group, bean, adStyle, layout, listener, 1)
                    11 -> GdtSelfRenderUtils.fetchNativeAdForReceiveReward(activity, group, bean, adStyle, layout, listener, 1)
                    else -> {
                        listener?.onAdLoadFailed()
                    }
                }
                // 广点通自渲染竖屏信息流广告。
                18 -> when (adStyle) {
                    //广点通自渲染竖幅-信息流
                    3 -> {
                        // Type 18 serves only style 3, through the vertical-drawing native loader.
                        GdtSelfRenderVerticalDrawingUtils.fetchNativeAd(activity, group, bean, adStyle, layout, listener)
                    }
                }
                // 头条竖屏信息流广告
                19 -> when (adStyle) {
                    // 头条竖屏信息流广告
                    3 -> {
                        // Type 19 likewise serves only style 3, through the 头条 vertical-drawing
                        // feed loader.
                        AdTouTiaoSelfRenderVerticalDrawingUtils.fetchFeedAd(activity, group, bean, adStyle, layout, listener)
                    }
                }

                20 -> when (adStyle) {
                    0 -> {
                        // Only the splash style receives the skip-button view for type 20.
                        KuaiyouAdUtils.fetchSplashAd(activity, group, view, bean, listener)
                    }
                    3 -> {
                        // The native load passes null as its third argument, so the caller's view
                        // never reaches this loader.
                        KuaiyouAdUtils.fetchNativeAd(activity, group, null, bean, listener)
                    }
                }
                15 -> {
                    listener?.onAdLoadFailed()
                }
                21 -> {
                    when (adStyle) {
                        0 -> {
                            SougouAdUtils.fetchSplashAd(activity, group, view, bean, listener)
                        }
                        3,
                        7 -> {
                            // Styles 3 and 7 share one 搜狗 native loader, which receives adStyle
                            // and layout with the config.
                            SougouAdUtils.fetchNative(activity, group, bean, adStyle, layout, listener)
                        }
                        1 -> {
                            SougouAdUtils.fetchBanner(activity, group, bean, adStyle, layout, listener)
                        }
                    }
                }
                //360广告
                5 -> {
                    // Type 5 sends only style 4 to its reward-video loader; every other style, 5
                    // included, goes to the generic loader. This differs from 头条 and 广点通, where
                    // style 5 has its own video path.
                    if (adStyle == 4) {
                        Ad360Utils.fetchRewardVideoAd(activity, group, bean, listener)
                    } else {
                        Ad360Utils.fetchAd(activity, group, bean, adStyle, layout, listener)
                    }

                }
                11 -> {
                    // Type 11 hands every style to one loader, as type 3 does, so it never stops
                    // at an unlisted style.
                    BxmAdUtils.fetchBxmAd(activity, group, bean, adStyle, layout, listener)
                }
                22 -> {
                    when (adStyle) {
                        1 -> {
                            // Only style 1 is served for type 22, and 0 is passed in place of the
                            // caller's layout.
                            TuiaAdUtils.fetchBanner(activity, group, bean, adStyle, 0, listener)
                        }
                    }
                }
                23 -> {
                    when (adStyle) {
                        //开屏广告(自渲染)
                        0 -> KsAdUtils.fetchSplashAd(activity, group, view, bean, listener)
                        //混合模板banner(自渲染)
                        1 -> KsAdUtils.fetchBanner(activity, group, bean, adStyle, layout,
                                listener)
                        //快手 信息流、章节末
                        3,
                        7 -> KsAdUtils.fetchNative(activity, group, bean, adStyle, layout, listener)
                        //激励视频(自渲染)
                        4 -> KsAdUtils.fetchRewardedVideoAd(activity, group, bean, listener)
                        else -> {
                        }
                    }
                }
                else -> {
                    // Any ad_type with no branch above, type 10 included, reports failure and
                    // still returns true.
                    listener?.onAdLoadFailed()
                }
            }
            return true
        }


        /**
         * 最后一层保底：使用second广告配置加载渲染式广告
         *
         * @param adConfig  广告配置
         * @param adStyle   广告样式ID
         * @param listener  广告加载回调
         */
        fun fetchRenderAd(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean,
                          adStyle: Int, layout: Int, listener: BaseAdListener?, view: View? = null) {
            // This is the end of the chain: missing either second field reports failure, and there
            // is no further layer.
            if (adConfig.second_ad_position_id.isNullOrEmpty() || adConfig.second_ad_type.isNullOrEmpty()) {
                listener?.onAdLoadFailed()
                return
            }

            // Overwriting ad_position_id and ad_type changes the caller's bean, so later reads of
            // this object see the fallback vendor. After fetchRenderAdByTTorBd ran on the same
            // bean, second_* holds the third-layer values if they were configured, or else the
            // second values again. Example: ad_type 9, second 4, third 23 means the first layer
            // loads type 4 and this layer loads 23; with no third, this layer loads type 4 again.
            adConfig.ad_position_id = adConfig.second_ad_position_id
            adConfig.ad_type = adConfig.second_ad_type

            //如果广告Id为空，直接回调失败
            if (adConfig.ad_position_id.isNullOrEmpty()) {
                listener?.onAdLoadFailed()
                return
            }



            val adPositionID = adConfig.ad_position_id
            // The when has only an else, so this always runs. It counts the request through
            // pVUVAdStatics directly rather than through pVUVAd, so fallback requests do not raise
            // the local exposure count. ad_position must parse as an integer or this throws.
            when (adStyle) {
                else -> {
                    //二层保底必须添加请求广告数据
                    AdPresenter.pVUVAdStatics("ad_request", adConfig.ad_type, adConfig.ad_position.toInt())
                }
            }

            // Types are matched as exact strings here, not converted with toInt as in getAdData,
            // so a value such as " 9" or "09" matches no branch and reaches the final else.
            when (adConfig.ad_type) {
                // 头条模板
                "9" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  广告商：最后一层保底广告-头条(模板渲染)  广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告Id：$adPositionID")
                    // For type 9, styles 3 and 11 share the template feed loader; an unlisted
                    // style such as 9 or 10 starts nothing and calls no listener method.
                    when (adStyle) {
                        0 -> {
                            AdTouTiaoSelfRenderUtils.fetchSecondLayerSplashAd(activity, group, view, adConfig, listener)
                        }
                        1 -> {
                            AdTouTiaoTemplateUtils.fetchNativeSecondLayerBannerAd(activity, group, adConfig, adStyle, layout, listener)
                        }
                        2 -> {
                            AdTouTiaoSelfRenderUtils.fetchSecondLayerBookCoverAd(activity, group, adConfig, adStyle, layout, listener)
                        }
                        3 -> {
                            AdTouTiaoTemplateUtils.fetchSecondLayerFeedAd(activity, group, adConfig, adStyle, layout, listener)
                        }
                        4 -> {
                            AdTouTiaoSelfRenderUtils.fetchSecondLayerRewardVideoAd(activity, group, adConfig, listener)
                        }
                        5 -> {
                            AdTouTiaoSelfRenderUtils.fetchSecondLayerFullScreenVideoAd(activity, group, adConfig, listener)
                        }
                        6 -> {
                            AdTouTiaoSelfRenderUtils.fetchSecondLayerFullScreenAd(activity, group, adConfig, adStyle, layout, listener)
                        }
                        7 -> {
                            AdTouTiaoTemplateUtils.fetchSecondLayerChapterAd(activity, group, adConfig, adStyle, layout, listener)
                        }
                        8 -> {
                            AdTouTiaoTemplateUtils.fetchSecondLayerLeftImgRightTxtAd(activity, group, adConfig, adStyle, layout, listener)
                        }
                        11 -> {
                            AdTouTiaoTemplateUtils.fetchSecondLayerFeedAd(activity, group, adConfig, adStyle, layout, listener)
                        }
                    }
                }
                // 头条自渲染
                "17" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  广告商：最后一层保底广告-头条(模板渲染)  广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告Id：$adPositionID")
                    // Style 11 uses the template feed loader even under the self-render type, and
                    // style 2 is not listed, so a book-cover request on type 17 starts nothing.
                    when (adStyle) {
                        0 -> {
                            AdTouTiaoSelfRenderUtils.fetchSecondLayerSplashAd(activity, group, view, adConfig, listener)
                        }
                        4 -> {
                            AdTouTiaoSelfRenderUtils.fetchSecondLayerRewardVideoAd(activity, group, adConfig, listener)
                        }
                        5 -> {
                            AdTouTiaoSelfRenderUtils.fetchSecondLayerFullScreenVideoAd(activity, group, adConfig, listener)
                        }
                        6 -> {
                            AdTouTiaoSelfRenderUtils.fetchSecondLayerFullScreenAd(activity, group, adConfig, adStyle, layout, listener)
                        }
                        1 -> {
                            AdTouTiaoSelfRenderUtils.fetchNativeSecondLayerBannerAd(activity, group, adConfig, adStyle, layout, listener)
                        }
                        3 -> {
                            AdTouTiaoSelfRenderUtils.fetchSecondLayerFeedAd(activity, group, adConfig, adStyle, layout, listener)
                        }
                        11 -> {
                            AdTouTiaoTemplateUtils.fetchSecondLayerFeedAd(activity, group, adConfig, adStyle, layout, listener)
                        }
                        7 -> {
                            AdTouTiaoSelfRenderUtils.fetchSecondLayerChapterAd(activity, group, adConfig, adStyle, layout, listener)
                        }
                        8 -> {
                            AdTouTiaoSelfRenderUtils.fetchSecondLayerLeftImgRightTxtAd(activity, group, adConfig, adStyle, layout, listener)
                        }
                    }
                }
                "21" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  最后一层广告商：保底广告-搜狗(自渲染)  广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告Id：$adPositionID")
                    when (adStyle) {
                        // 搜狗 and 快手 ignore unlisted styles without calling the listener, while the
                        // 广点通 branch below reports failure for them.
                        0 -> SougouAdUtils.fetchSecondLayerSplashAd(activity, group, view, adConfig, listener)
                        1 -> SougouAdUtils.fetchSecondLayerBanner(activity, group, adConfig, adStyle, layout, listener)
                        3,
                        7 -> SougouAdUtils.fetchSecondLayerNative(activity, group, adConfig, adStyle, layout, listener)
                        else -> {
                        }
                    }
                }
                "23" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  最后一层广告商：保底广告-快手(自渲染)  广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告Id：$adPositionID")
                    when (adStyle) {
                        //开屏广告(自渲染)
                        0 -> KsAdUtils.fetchSecondLayerSplashAd(activity, group, view, adConfig, listener)
                        //混合模板banner(自渲染)
                        1 -> KsAdUtils.fetchSecondLayerBanner(activity, group, adConfig, adStyle, layout,
                                listener)
                        //快手 信息流、章节末
                        3,
                        7 -> KsAdUtils.fetchSecondLayerNative(activity, group, adConfig, adStyle, layout, listener)
                        //激励视频(自渲染)
                        4 -> KsAdUtils.fetchSecondLayerRewardVideoAd(activity, group, adConfig, listener)
                        else -> {
                        }
                    }
                }
                //广点通保底
                "4" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  广告商：最后一层保底广告-广点通（自渲染）  广告位置：${adConfig.ad_position} ${adConfig.ad_position_name} 广告Id：$adPositionID")
                    when (adStyle) {
                        // Styles 4 and 5 share the reward-video loader, and styles 2 and 6 share
                        // the full-screen loader, which also receives the caller's layout.
                        0 -> GdtTemplateUtils.fetchSecondLayerSplashAd(activity, group, view, adConfig, listener)
                        3 -> GdtSelfRenderUtils.fetchSecondLayerNativeAd(activity, group, adConfig, adStyle, layout, listener, 1)
                        11 -> GdtSelfRenderUtils.fetchSecondLayerNativeAdForReceiveReward(activity, group, adConfig, adStyle, layout, listener, 1)
                        4 -> GdtSelfRenderUtils.fetchSecondLayerRewardVideoAd(activity, group, adConfig, listener)
                        1 -> GdtSelfRenderUtils.fetchSecondLayerBannerAd(activity, group, adConfig, listener)
                        7 -> GdtSelfRenderUtils.fetchSecondLayerChapterAd(activity, group, adConfig, listener, 1)
                        5 -> GdtSelfRenderUtils.fetchSecondLayerRewardVideoAd(activity, group, adConfig, listener)
                        2,
                        6 -> GdtTemplateUtils.fetchSecondLayerFullScreenAd(activity, group, adConfig, adStyle, layout,
                                listener, 1)
                        // The left-image style passes 0 in place of the caller's layout.
                        8 -> GdtSelfRenderUtils.fetchSecondLayerLeftImgRightTxtAd(activity, group, adConfig, adStyle, 0, listener, 1)
                        else -> listener?.onAdLoadFailed()
                    }
                }
                else -> listener?.onAdLoadFailed()
            }
        }

        /**
         * 第一层保底：使用second广告配置加载，未命中的广告类型走最后一层保底
         */
        private fun fetchRenderAdByTTorBd(activity: Activity, group: ViewGroup?, bean: ADConfigBean,
                                          adStyle: Int, layout: Int, listener: BaseAdListener?, view: View? = null) {

            // Without a second type and id, fetchRenderAd runs the same check and reports failure,
            // so the chain stops here. The skip-button view is not forwarded on this path.
            if (bean.second_ad_type.isNullOrEmpty() || bean.second_ad_position_id.isNullOrEmpty()) {
                fetchRenderAd(activity, group, bean, adStyle, layout, listener)
                return
            }
            // Promotes the second-layer values into the primary fields of the shared bean. That
            // way the vendor loaders, which read only the primary fields, load the fallback.
            bean.ad_position_id = bean.second_ad_position_id
            bean.ad_type = bean.second_ad_type

            //配置了第三层时，将其作为下一层保底
            if (!bean.third_ad_type.isNullOrEmpty() && !bean.third_ad_position_id.isNullOrEmpty()) {
                // Moving third into second is what lets fetchRenderAd, which always reads
                // second_*, serve as the third layer. Both third fields must be non-empty; if
                // either is empty, second_* keeps the values just promoted.
                bean.second_ad_type = bean.third_ad_type
                bean.second_ad_position_id = bean.third_ad_position_id
            }

            // Each vendor branch records its own ad_request statistic. The else branch records
            // none here, because fetchRenderAd records one when it runs.
            when (bean.ad_type) {
                // 头条模板
                "9" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-头条(模板渲染)  广告位置：${bean.ad_position}  ${bean.ad_position_name} 广告Id：${bean.ad_position_id}")
                    AdPresenter.pVUVAdStatics("ad_request", bean.ad_type, bean.ad_position.toInt())
                    // Styles 3 and 11 share the template feed loader; unlisted styles start
                    // nothing and call no listener method.
                    when (adStyle) {
                        0 -> {
                            AdTouTiaoSelfRenderUtils.fetchFirstLayerSplashAd(activity, group, view, bean, listener)
                        }
                        1 -> {
                            AdTouTiaoTemplateUtils.fetchNativeFirstLayerBannerAd(activity, group, bean, adStyle, layout, listener)
                        }
                        2 -> {
                            AdTouTiaoSelfRenderUtils.fetchFirstLayerBookCoverAd(activity, group, bean, adStyle, layout, listener)
                        }
                        3,
                        11 -> {
                            AdTouTiaoTemplateUtils.fetchFirstLayerFeedAd(activity, group, bean, adStyle, layout, listener)
                        }
                        4 -> {
                            AdTouTiaoSelfRenderUtils.fetchFirstLayerRewardVideoAd(activity, group, bean, listener)
                        }
                        5 -> {
                            AdTouTiaoSelfRenderUtils.fetchFirstLayerFullScreenVideoAd(activity, group, bean, listener)
                        }
                        6 -> {
                            AdTouTiaoSelfRenderUtils.fetchFirstLayerFullScreenAd(activity, group, bean, adStyle, layout, listener)
                        }
                        7 -> {
                            AdTouTiaoTemplateUtils.fetchFirstLayerChapterAd(activity, group, bean, adStyle, layout, listener)
                        }
                        8 -> {
                            AdTouTiaoTemplateUtils.fetchFirstLayerLeftImgRightTxtAd(activity, group, bean, adStyle, layout, listener)
                        }
                    }
                }
                // 头条自渲染
                "17" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-头条(自渲染)  广告位置：${bean.ad_position}  ${bean.ad_position_name} 广告Id：${bean.ad_position_id}")
                    AdPresenter.pVUVAdStatics("ad_request", bean.ad_type, bean.ad_position.toInt())
                    // Self-render type 17 has no style 2 here, unlike type 9, so a book-cover
                    // request on this type starts nothing in the first layer.
                    when (adStyle) {
                        0 -> {
                            AdTouTiaoSelfRenderUtils.fetchFirstLayerSplashAd(activity, group, view, bean, listener)
                        }
                        4 -> {
                            AdTouTiaoSelfRenderUtils.fetchFirstLayerRewardVideoAd(activity, group, bean, listener)
                        }
                        5 -> {
                            AdTouTiaoSelfRenderUtils.fetchFirstLayerFullScreenVideoAd(activity, group, bean, listener)
                        }
                        1 -> {
                            AdTouTiaoSelfRenderUtils.fetchNativeFirstLayerBannerAd(activity, group, bean, adStyle, layout, listener)
                        }
                        3 -> {
                            AdTouTiaoSelfRenderUtils.fetchFirstLayerFeedAd(activity, group, bean, adStyle, layout, listener)
                        }
                        11 -> {
                            AdTouTiaoTemplateUtils.fetchFirstLayerFeedAd(activity, group, bean, adStyle, layout, listener)
                        }
                        7 -> {
                            AdTouTiaoSelfRenderUtils.fetchFirstLayerChapterAd(activity, group, bean, adStyle, layout, listener)
                        }
                        8 -> {
                            AdTouTiaoSelfRenderUtils.fetchFirstLayerLeftImgRightTxtAd(activity, group, bean, adStyle, layout, listener)
                        }
                        6 -> {
                            AdTouTiaoSelfRenderUtils.fetchFirstLayerFullScreenAd(activity, group, bean, adStyle, layout, listener)
                        }
                    }
                }
                "21" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-搜狗(自渲染)  广告位置：${bean.ad_position}  ${bean.ad_position_name} 广告Id：${bean.ad_position_id}")
                    AdPresenter.pVUVAdStatics("ad_request", bean.ad_type, bean.ad_position.toInt())
                    when (adStyle) {
                        0 -> SougouAdUtils.fetchFirstLayerSplashAd(activity, group, view, bean, listener)
                        1 -> SougouAdUtils.fetchFirstLayerBanner(activity, group, bean, adStyle, layout, listener)
                        3,
                        7 -> SougouAdUtils.fetchFirstLayerNative(activity, group, bean, adStyle, layout, listener)
                        else -> {
                        }
                    }
                }
                "23" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-快手(自渲染)  广告位置：${bean.ad_position}  ${bean.ad_position_name} 广告Id：${bean.ad_position_id}")
                    AdPresenter.pVUVAdStatics("ad_request", bean.ad_type, bean.ad_position.toInt())
                    when (adStyle) {
                        //开屏广告(自渲染)
                        0 -> KsAdUtils.fetchFirstLayerSplashAd(activity, group, view, bean, listener)
                        //混合模板banner(自渲染)
                        1 -> KsAdUtils.fetchFirstLayerBanner(activity, group, bean, adStyle, layout,
                                listener)
                        //快手 信息流、章节末
                        3,
                        7 -> KsAdUtils.fetchFirstLayerNative(activity, group, bean, adStyle, layout, listener)
                        //激励视频(自渲染)
                        4 -> KsAdUtils.fetchFirstLayerRewardVideoAd(activity, group, bean, listener)
                        else -> {
                        }
                    }
                }
                //广点通保底
                "4" -> {
                    LogUtil.logi("pVUVAd", "请求方式：ad_request  第一层广告商：保底广告-广点通（自渲染）  广告位置：${bean.ad_position}  ${bean.ad_position_name} 广告Id：${bean.ad_position_id}")
                    AdPresenter.pVUVAdStatics("ad_request", bean.ad_type, bean.ad_position.toInt())
                    // This branch has no else, so an unlisted style such as 10 starts nothing,
                    // whereas the last layer reports failure for it. Styles 2 and 8 pass 0 in
                    // place of layout.
                    when (adStyle) {
                        0 -> GdtTemplateUtils.fetchFirstLayerSplashAd(activity, group, view, bean, listener)
                        3 -> GdtSelfRenderUtils.fetchFirstLayerNativeAd(activity, group, bean, adStyle, layout, listener, 1)
                        11 -> GdtSelfRenderUtils.fetchFirstLayerNativeAdForReceiveReward(activity, group, bean, adStyle, layout, listener, 1)
                        4 -> GdtSelfRenderUtils.fetchFirstLayerRewardVideoAd(activity, group, bean, listener)
                        1 -> GdtSelfRenderUtils.fetchFirstLayerBannerAd(activity, group, bean, listener)
                        7 -> GdtSelfRenderUtils.fetchFirstLayerChapterAd(activity, group, bean, listener, 1)
                        5 -> GdtSelfRenderUtils.fetchFirstLayerRewardVideoAd(activity, group, bean, listener)
                        6 -> GdtTemplateUtils.fetchFirstLayerFullScreenAd(activity, group, bean, adStyle, layout,
                                listener, 1)
                        2 -> GdtSelfRenderUtils.fetchFirstLayerBookCoverAd(activity, group, bean, adStyle, 0, listener, 1)
                        8 -> GdtSelfRenderUtils.fetchFirstLayerLeftImgRightTxtAd(activity, group, bean, adStyle, 0, listener, 1)
                    }
                }
                else -> {
                    //如果其他都没有命中，跳入最后一层保底
                    fetchRenderAd(activity, group, bean, adStyle, layout, listener, view)
                }
            }
        }

        /**
         * 处理广告失败的情况
         */
        fun fetchAdFailed(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                          layout: Int, listener: BaseAdListener?, view: View? = null) {
            // Always starts at the first fallback layer, whatever has been tried before. getAdData
            // calls it when the primary id is empty and the style is not splash. The bean passed
            // in is changed in place by the layers.
            fetchRenderAdByTTorBd(activity, group, adConfig, adStyle, layout, listener, view)
        }

        /**
         * 广告是否支持响应日夜间模式。
         */
        @JvmStatic
        fun isNeedNightMode(position: Int): Boolean {
            // Only these seven positions let their ads follow the reader's day/night setting; any
            // other position returns false.
            return when (position) {
                107,
                109,
                110,
                111,
                128,
                129,
                133 -> true
                else -> false
            }
        }

        /**
         * 是实际生效日夜间模式。
         */
        @JvmStatic
        fun isTakeEffectNightMode(position: Int): Boolean {
            if (isNeedNightMode(position)) {
                // Both conditions must hold: a listed position and the reader night-mode flag from
                // MMKVDefaultManager. Example: position 109 with night mode on gives true, and
                // position 108 gives false whatever the flag says.
                return MMKVDefaultManager.getInstance().isNightModeInReader
            }
            return false
        }

        @JvmStatic
        fun destroyAd(group: ViewGroup?) {
            // A null group does nothing at all.
            group?.let {
                // The stored observer is detached from its lifecycle before the tag is cleared, so
                // it gets no more lifecycle events once the ad is torn down.
                val adLifecycle = it.getTag(R.id.ad_lifecycle)
                if (adLifecycle is AdLifecycleObserver) {
                    adLifecycle.lifecycle.removeObserver(adLifecycle)
                    it.setTag(R.id.ad_lifecycle, null)
                }
                it.setTag(R.id.ad_night_mode, null)
                // The plain view tag holds the ad object. It is read and cleared before
                // destruction, so the container keeps no reference to it. With no tag, only the
                // child views are removed.
                val adTag = it.tag
                it.tag = null
                if (adTag == null) {
                    it.removeAllViews()
                    return
                }
                destroyAdTag(adTag)
                it.removeAllViews()
            }

        }

        /**
         * 销毁广告标签对应的广告对象，释放其占用的资源

         * @param adTag 当前的广告标签
         */
        @JvmStatic
        fun destroyAdTag(adTag: Any?) {
            // Each listed SDK type frees its resources through its own destroy(). For GdtNativeTag
            // only the wrapped nativeData is destroyed, and a null one is skipped. Any other
            // object, null included, is only logged, and nothing is released.
            when (adTag) {
                is BannerView -> adTag.destroy()
                is NativeExpressADView -> adTag.destroy()
                is NativeUnifiedADData -> adTag.destroy()
                is GdtNativeTag -> {

                    adTag.nativeData?.destroy()
                }
                is TorchNativeAdLoader -> adTag.destroy()
                is NativeMediaADData -> adTag.destroy()
                is TorchRenderRewardAdLoader -> adTag.destroy()
                is TTNativeExpressAd -> adTag.destroy()
                is FoxCustomerTm -> adTag.destroy()
                is UnifiedBannerView -> adTag.destroy()
                is SGSelfRenderingData -> adTag.destroy()
                else -> Log.e("广告销毁失败：$adTag")
            }
        }

        /**
         * 针对不需要广告条数，必须使用广告单条数据情况下走的调用方式。
         * @param requestType       请求方式
         * @param adConfig          广告数据
         */
        @JvmStatic
        fun pVUVAd(requestType: String, adConfig: ADConfigBean) {
            LogUtil.logi("pVUVAd", "请求方式：$requestType   广告类型： ${adConfig.ad_type}" +
                    "  广告商：${ADConfigBean.getAdName(adConfig.ad_type)}  广告位置：${adConfig.ad_position}   " +
                    "${adConfig.ad_position_name} 广告Id：${adConfig.ad_position_id}")

            // Throws if ad_position is not an integer string. Only "ad_request" raises the local
            // exposure count; show and click events are counted in statistics but never count
            // toward the exposure limit.
            AdPresenter.pVUVAdStatics(requestType, adConfig.ad_type, adConfig.ad_position.toInt())
            if (requestType == "ad_request") {
                addAdTime(adConfig)
            }
        }

        /**
         * 针对不需要广告条数，必须使用广告单条数据情况下走的调用方式。
         * @param requestType       请求方式
         * @param adType            广告类型
         * @param adPosition        广告位置
         * @param adPositionName    广告位置名称
         * @param adPositionID      广告位ID
         */
        @JvmStatic
        fun pVUVAd(requestType: String, adType: String, adPosition: String, adPositionName: String?,
                   adPositionID: String) {
            LogUtil.logi("pVUVAd", "请求方式：$requestType   广告类型： $adType" +
                    "  广告商：${ADConfigBean.getAdName(adType)}  广告位置：${adPosition}   " +
                    "$adPositionName 广告Id：$adPositionID")

            AdPresenter.pVUVAdStatics(requestType, adType, adPosition.toInt())
            // The style comes from the shared config for this position, which fetchAdUtil sets
            // before dispatch. If no config exists, adStyle is null and the category below falls
            // to 信息流.
            val bean = ADConfigs.showAD(adPosition)
            val adName = ADConfigBean.getAdName(adType)
            val adStyle = bean?.adStyle

            //广告类型 banner 信息流 激励视频 开屏
            val adStyleName: String = when (adStyle) {
                // Mapping example: style 0 gives 开屏, style 4 or 5 gives 激励视频, and style 3, 7 or
                // null gives 信息流.
                0 -> {
                    "开屏"
                }

                4,
                5 -> {
                    "激励视频"
                }

                1 -> {
                    "banner"
                }

                else -> {
                    "信息流"
                }
            }
            // The location name comes from the stored config, not from the adPositionName
            // argument, which is only logged.
            val adPositionNam = bean?.ad_position_name

            // A request raises the local count. Show and click send an event only when the stored
            // config has a position name, so without one they reach pVUVAdStatics alone. Any other
            // request type also goes only to pVUVAdStatics.
            if (requestType == "ad_request") {
                addAdTime(adPosition, adType)
            } else if (requestType == "ad_show") {
                if (adPositionNam != null) {
                    AdPresenter.mobclickUserStatics("UM_Event_ADExposure", "UM_key_ADID", adPositionID,
                            "UM_key_ADLocation", adPositionNam, "UM_key_ADCategory", adStyleName, "UM_Key_MediaChannel", adName)
                }
            } else if (requestType == "ad_click") {
                if (adPositionNam != null) {
                    AdPresenter.mobclickUserStatics("UM_Event_ADClick", "UM_key_ADID", adPositionID,
                            "UM_key_ADLocation", adPositionNam, "UM_key_ADCategory", adStyleName, "UM_Key_MediaChannel", adName)
                }
            }
        }

        /**
         * @param activity 上下文
         * @param group             广告容器
         * @param view              跳过按钮view
         * @param position          广告位
         * @param adStyle           广告样式ID
         * @param layout            布局形态ID
         * @param listener          广告监听
         */
        @JvmStatic
        fun fetchAdUtil(activity: Activity, group: ViewGroup?, view: TextView?, position: Int, adStyle: Int,
                        layout: Int, listener: BaseAdListener?): Boolean {
            // Works on the object returned by clone(), writing the chosen entry's fields onto it
            // rather than onto the object ADConfigs.showAD returns.
            val adIdByPositionByReader = ADConfigs.showAD(position.toString())?.clone()

            if (adIdByPositionByReader == null) {
                LogUtil.logi("pVUVAd", "广告位置：$position 当前位置后台没有配置广告")
                listener?.onAdLoadFailed()
                return false
            }

            // The shared config also receives adStyle, because pVUVAd's five-argument form reads
            // it later to name the ad category.
            val showAD = ADConfigs.showAD(position.toString())
            showAD?.adStyle = adStyle
            adIdByPositionByReader.adStyle = adStyle

            if (Utils.isEmptyList(adIdByPositionByReader.ad_type_lists)) {
                listener?.onAdLoadFailed()
                return false
            }

            var isExposureNotReach = false

            // Entries are tried in list order. The first one whose local count is below its
            // exposure limit is dispatched, and getAdData raises that count. Example: A with
            // exposure 2 and B with exposure 1, counts at 0, serve calls as A, A, B. On the fourth
            // call both are used up, counts reset, and A is served again.
            for (i in 0 until adIdByPositionByReader.ad_type_lists.size) {
                /**
                 * 最外层ad_type_lists  的ad_position
                 */
                val read_exposure_time =
                        AdExploreTimeUtils.getAdExposureTime(adIdByPositionByReader.ad_type_lists[i]?.ad_position
                                , adIdByPositionByReader.ad_type_lists[i]?.ad_type)

                // A missing or non-numeric exposure counts as 0, which means the entry has no
                // limit configured and is skipped.
                val adCount: Int = adIdByPositionByReader.ad_type_lists[i]?.exposure?.toIntOrNull() ?: 0

                if (adCount == 0) {
                    LogUtil.logi("pVUVAd", "广告位置：$position 当前位置后台没有配置曝光次数")
                    // Resetting the flag here means its final value comes from the last entry
                    // skipped, so a zero-exposure entry after a used-up one leaves it false.
                    isExposureNotReach = false
                    continue
                }

                // Equivalent to count < limit: with exposure "3", counts 0, 1 and 2 dispatch, and
                // count 3 is skipped.
                if (read_exposure_time <= adCount - 1) {
                    android.util.Log.i("evan", "未到曝光次数，获取广告数据")
                    val adConfigBeanTop = adIdByPositionByReader.ad_type_lists[i]
                    // Copies the chosen entry's position, type and id into the clone's top fields,
                    // trimmed, because getAdData and the vendor loaders read only those. A missing
                    // id becomes "", which for most types sends getAdData into the fallback
                    // layers.
                    adIdByPositionByReader.ad_position = adConfigBeanTop?.ad_position?.trim()
                    adIdByPositionByReader.ad_type = adConfigBeanTop?.ad_type?.trim()
                    if (TextUtils.isEmpty(adConfigBeanTop?.ad_position_id)) {
                        adIdByPositionByReader.ad_position_id = ""
                    } else {
                        adIdByPositionByReader.ad_position_id = adConfigBeanTop?.ad_position_id?.trim()
                    }

                    try {
                        // The listener is wrapped by ReTryAdListener.wrap with the same arguments
                        // this method received, and getAdData's result is returned unchanged.
                        return getAdData(activity, group, view, adIdByPositionByReader, adStyle, layout,
                                ReTryAdListener.wrap(activity, group, view, position, adStyle, layout, listener))
                    } catch (e: Exception) {
                        // Catches only exceptions thrown while dispatching, such as a non-numeric
                        // type or position; failures a loader reports later arrive through the
                        // listener instead.
                        Log.i("加载广告错误", e)
                        listener?.onAdLoadFailed()
                        return false
                    }
                } else {
                    isExposureNotReach = true
                    //已达到曝光次数，继续检查下一条
                }
            }
            // Nothing was dispatched and no entry was used up, so every entry lacked a limit.
            // Failure is reported and the counts are cleared.
            if (!isExposureNotReach) {
                listener?.onAdLoadFailed()
                resetLocalExposure(adIdByPositionByReader)
                return false
            } else {
                // At least one entry was used up, so all counts go back to 0 and the method runs
                // once more. That entry's limit is 1 or more, so with a stored count of 0 the
                // second pass dispatches it rather than recursing again.
                resetLocalExposure(adIdByPositionByReader)
                return fetchAdUtil(activity, group, view, position, adStyle, layout, listener)
            }

        }


        /**
         * 按已尝试的保底层级处理渲染式广告位加载
         *
         * @param activity           页面
         * @param group              广告容器
         * @param adConfig           广告配置
         * @param firstLayer         是否已走过第一层保底
         * @param secondLayer        是否已走过最后一层保底
         * @param listener           广告加载回调
         * @param adStyle            广告样式ID
         * @param layout             布局形态ID
         * @param defaultAdView      跳过按钮view
         */
        @JvmStatic
        fun handleLayersAdLogic(activity: Activity, group: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
                                layout: Int, listener: BaseAdListener?, firstLayer: Boolean = false
                                , secondLayer: Boolean = false, defaultAdView: View? = null) {

            // With only the first layer done it tries the last layer, and once the last layer is
            // done it reports failure.
            if (firstLayer || secondLayer) {
                // fetchRenderAd reads second_* from adConfig, so this needs the bean the first
                // layer already changed; second_* then holds the third-layer values when they were
                // configured.
                if (firstLayer && !secondLayer) {
                    fetchRenderAd(activity, group, adConfig, adStyle, layout, listener, defaultAdView)
                } else {
                    listener?.onAdLoadFailed()
                }
                return
            }
            // 两层都未加载过时，从第一层保底开始
            fetchAdFailed(activity, group, adConfig, adStyle, layout, listener, defaultAdView)
        }


        //本地曝光次数加一
        private fun addAdTime(bean: ADConfigBean) {
            // Counts are kept per (position, type) pair, the same pair fetchAdUtil reads for each
            // entry; one call adds exactly 1.
            val currentCount = AdExploreTimeUtils.getAdExposureTime(bean.ad_position, bean.ad_type)
            AdExploreTimeUtils.saveAdExposureTime(bean.ad_position, bean.ad_type, currentCount + 1)
        }

        //本地曝光次数加一
        private fun addAdTime(ad_position: String?, ad_type: String?) {
            // Same increment, keyed by the raw strings passed in; pVUVAd passes the clone's
            // trimmed position and type here.
            val currentCount = AdExploreTimeUtils.getAdExposureTime(ad_position, ad_type)
            AdExploreTimeUtils.saveAdExposureTime(ad_position, ad_type, currentCount + 1)
        }

        fun addFullExposureTime(activity: Activity, group: ViewGroup?, view: TextView?, position: Int, adStyle: Int,
                                layout: Int, listener: BaseAdListener?, curAdType: Int) {
            // With no config for the position, nothing happens and the listener is not called. If
            // no entry has curAdType, fetchAdUtil does not run either. Each entry's ad_type must
            // parse as an integer or this throws.
            val adIdByPositionByReader = ADConfigs.showAD(position.toString())
            if (adIdByPositionByReader != null) {

                var matched = false
                for (type in adIdByPositionByReader.ad_type_lists) {
                    // Every entry of curAdType has its count set to its exposure limit, which
                    // marks it used up so fetchAdUtil skips it. fetchAdUtil then runs once if any
                    // entry matched. A missing or non-numeric exposure counts as 0, as in
                    // fetchAdUtil.
                    if (type.ad_type.toInt() == curAdType) {
                        AdExploreTimeUtils.saveAdExposureTime(type.ad_position, type.ad_type, type.exposure?.toIntOrNull() ?: 0)
                        matched = true
                    }
                }
                if (matched) {
                    fetchAdUtil(activity, group, view, position, adStyle, layout, listener)
                }
            }
        }

        /**
         * A null bean or a null list leaves the counts untouched. Otherwise every entry's count
         * returns to 0, so each is eligible again in fetchAdUtil.
         */
        private fun resetLocalExposure(bean: ADConfigBean?) {
            for (ad_type_list in bean?.ad_type_lists.orEmpty()) {
                AdExploreTimeUtils.saveAdExposureTime(ad_type_list.ad_position, ad_type_list.ad_type, 0)
            }
        }

        fun handleVideoCallbackFailureEx(listener: BaseAdListener?, adConfig: ADConfigBean, adTypeName: String, view: View?, adExtra: String = "") {
            // Only a VideoAdListener receives this callback; any other listener, or null, is not
            // called.
            if (listener is VideoAdListener) {
                // The vendor name derived from ad_type wins, and adTypeName is used only when
                // ad_type is empty.
                adConfig.adTypeName = if (!TextUtils.isEmpty(adConfig.ad_type)) ADConfigBean.getAdName(adConfig.ad_type) else adTypeName
                adConfig.adExtra = adExtra
                // The config is stored on the view's tag under reward_ad_flag so the listener can
                // read it back from the view it receives. A null view gets no tag, but the
                // listener is still called with null.
                view?.setTag(R.id.reward_ad_flag, adConfig)
                listener.onRewardAdLoadFailedEx(view)
            }
        }

    }

}


/**
 * freeAd becomes VISIBLE when isHideFreeAdShow returns false and GONE otherwise, so only positions
 * 133, 111 and 109 show it; a null freeAd is ignored.
 */
fun handleFreeAdShow(adConfig: ADConfigBean, freeAd: View?, adLogo: View? = null) {
    if (!isHideFreeAdShow(adConfig)) {
        freeAd?.visibility = View.VISIBLE
    } else {
        freeAd?.visibility = View.GONE
    }
}

/**
 * The free-ad entry is hidden for every position except 133, 111 and 109.
 */
fun isHideFreeAdShow(adConfig: ADConfigBean): Boolean {
    return !TextUtils.equals(adConfig.ad_position, 133.toString())
            && !TextUtils.equals(adConfig.ad_position, 111.toString())
            && !TextUtils.equals(adConfig.ad_position, 109.toString())
}

fun adCloseJump(position: String?, adListener: BaseAdListener?) {
    // The listed positions close the ad through the listener. Any other position, null included,
    // opens the VIP page with empty arguments and calls no listener method.
    when (position) {
        "107",
        "109",
        "110",
        "111",
        "128",
        "129",
        "131",
        "133",
        "134",
        "138",
        "141" -> {
            adListener?.onADClosed()
        }
        else -> {
            ARouterUtils.toVipActivity("", "")
        }
    }
}

fun getRootView(view: View): View {
    var v = view
    // Climbs through parents as long as each one is a View and returns the last View reached; a
    // detached view returns itself. Example: a TextView in a LinearLayout under the window's decor
    // view returns the decor view, since the decor view's parent is not a View.
    v.parent?.let {
        if (it is View) {
            return getRootView(it)
        }
    }
    return v
}

/**
 * Video ad type name; no type is mapped, so the result is always empty.
 */
fun getVideoAdTypeName(ad: Any): String {
    if (ad is TTRewardVideoAd || ad is RewardVideoAD) {
    } else if (ad is TorchRenderRewardAdLoader) {
    }

    return ""
}
