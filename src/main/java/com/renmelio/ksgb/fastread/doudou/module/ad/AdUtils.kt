/*
 * Routes an ad request for a screen position to the loader for its configured ad source, and
 * reports request statistics. fetchAdUtil looks up the position's config and in most cases reports
 * an ad_request. It then applies a 500 ms throttle to four positions and picks a loader by the
 * config's ad_type and the caller's adStyle. When the config has no primary position id, it falls
 * back to fetchRenderAd, which loads through GdtAdUtils with second_ad_position_id. Failures reach
 * the caller through BaseAdListener.onAdLoadFailed, and in some branches also as a false return.
 * destroyAd releases the SDK ad object held in a container's tag.
 */
package com.renmelio.ksgb.fastread.doudou.module.ad

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView
import com.inmobi.ads.InMobiNative
import com.renmelio.ksgb.fastread.doudou.app.Xutils
import com.renmelio.ksgb.fastread.doudou.module.ad.presenter.AdPresenter
import com.renmelio.ksgb.fastread.doudou.module.home.retrofit.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.module.home.retrofit.ADConfigs
import com.qq.e.ads.banner.BannerView
import com.qq.e.ads.nativ.NativeExpressADView

/**
 * des ：广告投放
 **/
class AdUtils {

    /**
     * Members here are static, so the two throttle timestamps are shared by every caller in the
     * process.
     */
    companion object {

        /** 商业化adsdk停留防重  */
        private var sClickTime1 = 0L
        /**
         * sClickTime1 throttles positions 29 and 32, sClickTime2 throttles 31 and 33; both start
         * at 0, so the first request for each pair always passes.
         */
        private var sClickTime2 = 0L

        /**
         * 广告展示入口
         * @param activity
         * @param adContainer  广告容器
         * @param skipContainer  跳转容器
         * @param position  广告位置（参考ADPosition）
         * @param adStyle  广告样式(参考ADFormStyle)
         * @param layout 某些特殊渠道有自己的布局（如：qq广信流，inmobi的信息流）
         * @return 没有广告配置或无法加载保底广告时返回false
         */
        @JvmStatic
        fun fetchAdUtil(activity: Activity, adContainer: ViewGroup?, skipContainer: TextView?, position: Int,
                        adStyle: Int, layout: Int, adListener: BaseAdListener?): Boolean {
            // The lookup is keyed by the position as text; when it yields no config, the caller
            // learns of the failure both through the listener and the false return.
            val adConfig = ADConfigs.showAD(position.toString())
            if (adConfig == null) {
                adListener?.onAdLoadFailed()
                return false
            }
            // 去重上报
            if (TextUtils.equals(adConfig.ad_type, 4.toString()) || adStyle == 1) {

            } else {
                // Reporting happens before the throttle check, so a request that requestTime then
                // drops is still counted as an ad_request.
                pVUVAd("ad_request", adConfig)
            }
            // 限制频繁点击
            if (requestTime(adConfig)) {
                // Type "3" is dispatched even without a position id; every other type needs a
                // non-empty ad_position_id to reach a loader, else it goes to the fallback branch
                // below.
                if (TextUtils.equals(adConfig.ad_type, 3.toString())
                        || !TextUtils.isEmpty(adConfig.ad_position_id)) {
                    // ad_type must be numeric text here, otherwise parseInt throws
                    // NumberFormatException.
                    when (Integer.parseInt(adConfig.ad_type)) {
                        3 -> {
                            //自有广告
                            OwnAdUtils.fetchSplashAd(activity, adContainer, adConfig, skipContainer, adStyle, layout, adListener)
                        }
                        4 -> {
                            //qq广告
                            when (adStyle) {
                                // The final false marks a primary load, while fetchRenderAd passes
                                // true for the same GdtAdUtils calls.
                                0 -> {
                                    GdtAdUtils.fetchSplashAd(activity, adContainer, skipContainer, adConfig, adListener)
                                }
                                1 -> {
                                    GdtAdUtils.fetchBannerAd(activity, adContainer, adConfig, adListener, false)
                                }
                                2 -> {
                                    GdtAdUtils.fetchNativeAd(activity, adContainer, adConfig, adStyle, layout, adListener, 1, false)
                                }
                                // Styles 2 and 3 make the identical native call; the style value
                                // itself is forwarded so the loader can tell them apart.
                                3 -> {
                                    GdtAdUtils.fetchNativeAd(activity, adContainer, adConfig, adStyle, layout, adListener, 1, false)
                                }
                                else -> {
                                    adListener?.onAdLoadFailed()
                                }
                            }
                        }
                        5 -> {
                            //360广告
                            Xutils.initAd(5)
                            if (TextUtils.isEmpty(adConfig.ad_position_id)) {
                                // 没有在管理后台后台设置，直接加载保底广告
                                fetchRenderAd(activity, adContainer, null, adConfig, adStyle, layout, adListener)
                            } else {
                                Ad360Utils.fetchAd(activity, adContainer, adConfig, adStyle, layout, adListener)
                            }
                        }
                        6 -> {
                            //Inmobi广告
                            Xutils.initAd(6)
                            if (TextUtils.isEmpty(adConfig.ad_position_id)) {
                                fetchRenderAd(activity, adContainer, null, adConfig, adStyle, layout, adListener)
                            } else {
                                // Only style 0 hands over skipContainer; styles 1 to 3 pass null,
                                // and any other style starts no load.
                                when (adStyle) {
                                    0 -> {
                                        InmobiAdUtils.fetchAd(activity, adContainer, skipContainer, adConfig, adStyle, layout, adListener)
                                    }
                                    1 -> {
                                        InmobiAdUtils.fetchAd(activity, adContainer, null, adConfig, adStyle, layout, adListener)
                                    }
                                    2 -> {
                                        InmobiAdUtils.fetchAd(activity, adContainer, null, adConfig, adStyle, layout, adListener)
                                    }
                                    3 -> {
                                        InmobiAdUtils.fetchAd(activity, adContainer, null, adConfig, adStyle, layout, adListener)
                                    }
                                }
                            }
                        }
                        7 -> {
                            Xutils.initAd(7)
                            if (TextUtils.isEmpty(adConfig.ad_position_id)) {
                                fetchRenderAd(activity, adContainer, null, adConfig, adStyle, layout, adListener)
                            } else {
                                // Unlike type 6, skipContainer is passed for every style, and the
                                // style choice is left to AdhubUtils.
                                AdhubUtils.fetchAd(activity, adContainer, skipContainer, adConfig, adStyle, layout, adListener)
                            }
                        }
                        8 -> {
                            if (TextUtils.isEmpty(adConfig.ad_position_id)) {
                                fetchRenderAd(activity, adContainer, null, adConfig, adStyle, layout, adListener)
                            } else {
                                // Neither adStyle, layout nor the listener is passed, so this
                                // branch never calls back to the caller.
                                DurianAdUtils.fetchAd(activity, adContainer, adConfig)
                            }
                        }
                        else -> {
                            // A numeric type without a loader here fails through the listener but
                            // still returns true.
                            adListener?.onAdLoadFailed()
                        }
                    }
                }else{
                    // 非自有广告且广告点位为空，直接请求保底广告
                    if (TextUtils.isEmpty(adConfig.second_ad_position_id)) {
                        // 第二个没点位，自定义也没点位
                        adListener?.onAdLoadFailed()
                        // With neither a primary nor a fallback id there is nothing to load.
                        return false
                    }
                    // 广告位置1不加载保底广告
                    if (Integer.parseInt(adConfig.ad_position) != 1) {
                        // Position 1 never uses the fallback: with an empty primary id,
                        // ad_position "1" fails, while for example "5" loads through
                        // fetchRenderAd.
                        fetchRenderAd(activity, adContainer, null, adConfig, adStyle, layout, adListener)
                    } else {
                        adListener?.onAdLoadFailed()
                        return false
                    }
                }

            }
            // True only means no early failure was detected: it is also returned when the throttle
            // dropped the request or when a loader later fails asynchronously.
            return true
        }

        /**
         * 加载保底广告（使用广告配置里的第二个三方广告位id，通过qq广告加载）
         * @param activity
         * @param adContainer
         * @param skipContainer
         * @param adConfig
         * @param adStyle
         * @param layout
         * @param adListener
         */
        fun fetchRenderAd(activity: Activity, adContainer: ViewGroup?, skipContainer: TextView?, adConfig: ADConfigBean,
                          adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            //广告位是否开通第二方保底广告
            if (TextUtils.isEmpty(adConfig.second_ad_position_id)) {
                // The fallback needs its own id; without it the caller is told of the failure and
                // nothing is reported.
                adListener?.onAdLoadFailed()
                return
            }
            // The request is always counted as type 4 whatever adConfig.ad_type holds, so a type 6
            // config loaded here shows up as "4" in statistics.
            AdPresenter.pVUVAdStatics("ad_request", 4.toString(), Integer.parseInt(adConfig.ad_position))
            Log.i("pVUVAd", "请求方式：ad_request  广告类型： 4  广告位置：" + adConfig.ad_position + " ")
            when (adStyle) {
                0 -> {
                    // All callers in this file pass null for skipContainer, so a fallback splash
                    // gets no skip view.
                    GdtAdUtils.fetchSplashAd(activity, adContainer, skipContainer, adConfig, adListener)
                }
                1 -> {
                    // The true flag tells GdtAdUtils this is a fallback load, where fetchAdUtil
                    // passes false.
                    GdtAdUtils.fetchBannerAd(activity, adContainer, adConfig, adListener, true)
                }
                2 -> {
                    GdtAdUtils.fetchNativeAd(activity, adContainer, adConfig, adStyle, layout, adListener, 1, true)
                }
                3 -> {
                    GdtAdUtils.fetchNativeAd(activity, adContainer, adConfig, adStyle, layout, adListener, 1, true)
                }
                else -> {
                    // Styles outside 0 to 3 have no fallback loader.
                    adListener?.onAdLoadFailed()
                }
            }
        }

        /**
         * 控制不断点刷
         * @param adConfig
         * @return  true 相隔超过限制时间  false 对于前一次还在停留
         */
        private fun requestTime(adConfig: ADConfigBean): Boolean {
            // ad_position must be numeric text or parseInt throws; positions other than 29, 31, 32
            // and 33 skip the check.
            when (Integer.parseInt(adConfig.ad_position)) {
                29, 32 -> {
                    val time = System.currentTimeMillis()
                    // Example: a request for position 29 at t=1000 sets sClickTime1 to 1000; a
                    // request for 32 at t=1300 is 300 ms later and is refused; one at t=1600
                    // passes and resets the time.
                    if (time - sClickTime1 < 500) {
                        return false
                    }
                    // The timestamp moves only on an accepted request, so refused taps do not
                    // extend the wait.
                    sClickTime1 = System.currentTimeMillis()
                }
                31, 33 -> {
                    val time = System.currentTimeMillis()
                    if (time - sClickTime2 < 500) {
                        return false
                    }
                    sClickTime2 = System.currentTimeMillis()
                }
            }
            return true
        }

        /**
         *广告上报
         * @param requestType   ad_request、ad_show 或 ad_click
         * @param adConfig
         */
        fun pVUVAd(requestType: String, adConfig: ADConfigBean) {
            val adType = adConfig.ad_type
            val adPosition = adConfig.ad_position
            // ad_position is parsed to an Int for the statistics call and throws if it is not
            // numeric; ad_type is sent as text.
            AdPresenter.pVUVAdStatics(requestType, adType, Integer.parseInt(adPosition))
            Log.i("pVUVAd", "请求方式：" + requestType + "  广告类型： " + adConfig.ad_type + "  广告位置：" + adConfig.ad_position + " ")
        }

        /**
         * 销毁广告
         * @param adContainer
         */
        @JvmStatic
        fun destroyAd(adContainer: ViewGroup?) {
            // Only the three SDK ad types checked here are destroyed; a null container or any
            // other tag skips this step.
            when(adContainer?.tag){
                is InMobiNative -> {
                    (adContainer.tag as InMobiNative).destroy()
                }
                is NativeExpressADView -> {
                    (adContainer.tag as NativeExpressADView).destroy()
                }
                is BannerView -> {
                    (adContainer.tag as BannerView).destroy()
                }
            }
            // Views are cleared in every case, even when the tag held nothing to destroy.
            adContainer?.removeAllViews()
        }
    }
}
