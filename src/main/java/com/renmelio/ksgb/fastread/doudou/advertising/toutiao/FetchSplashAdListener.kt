/*
 * Reacts to the result of a splash ad request from the ad SDK. A timeout, an error or a null ad
 * each call AdUtils.handleLayersAdLogic with the layer flags and skipContainer; only an error is
 * also reported. A loaded ad is reported and shown by replacing the container's views with its
 * splash view. It is then announced through onAdLoadSucceeded, and a 3-second main-thread task is
 * scheduled to call onADClosed. The interaction listener cancels that task on show or time-over
 * and forwards click, skip and time-over to adListener. It makes extra skip-view and jump calls
 * when adListener is an AdSplashListener.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import io.reactivex.android.schedulers.AndroidSchedulers

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.interfaces.AdSplashListener

/**
* @Desc 加载穿山甲开屏广告回馈监听
*/
class FetchSplashAdListener(
        private val activity: Activity,
        private val adContainer: ViewGroup,
        private val adConfig: ADConfigBean,
        private val adListener: BaseAdListener?,
        private val firstLayer: Boolean,
        private val secondLayer: Boolean,
        private val skipContainer: View?
) : TTAdNative.SplashAdListener {

    /**
     * A timeout goes to the layer logic without any error report, unlike onError.
     */
    override fun onTimeout() {
        LogUtils.logi("pVUVAd",
                "头条启动页广告 position_id:${adConfig.ad_position_id} 广告位置：${adConfig.ad_position}    adLoadTimeout")



        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 0, 0,
                adListener, firstLayer, secondLayer, skipContainer)

    }

    /**
     * 请求广告出错时调用的方法
     */
    override fun onError(code: Int, message: String?) {
        LogUtils.logi("pVUVAd",
                "头条启动页广告 position_id:${adConfig.ad_position_id} 广告位置：${adConfig.ad_position}   onError code: $code  message: $message")

        // Here the layer logic runs before the error report is sent.
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 0, 0,
                adListener, firstLayer, secondLayer, skipContainer)


        //上报广告请求错误
        AdPresenter.pVUVAdErrorReport("ad_request", 9.toString(), adConfig.ad_position.toInt(),
                "toutiao error code:$code message:$message")




    }

    /**
     * 开屏广告加载回调,ad为null代表没有广告返回
     */
    override fun onSplashAdLoad(ad: TTSplashAd?) {
        // A missing ad follows the same path as a timeout: layer logic only, with no report.
        if (null == ad) {
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 0, 0,
                    adListener, firstLayer, secondLayer, skipContainer)
            return
        }
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
        // 3秒内未展示则关闭广告
        val submit = ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable { adListener?.onADClosed() }, 3000)
        // The previous ad is destroyed and all old views are removed before the splash view is
        // added, so the container holds only this ad.
        AdUtils.destroyAd(adContainer)
        adContainer.removeAllViews()
        //获取SplashView
        val view: View? = ad.splashView
        // 把SplashView 添加到ViewGroup中
        adContainer.addView(view)
        // The string tag marks the container as holding this splash ad and replaces any earlier
        // tag.
        adContainer.tag = "ad_splash_tt"
        // Success is signalled once the view is attached, before the SDK calls onAdShow.
        adListener?.onAdLoadSucceeded(ad.splashView)

        // Only an AdSplashListener receives the skip-view and jump calls; other listeners get just
        // the generic callbacks.
        if (adListener is AdSplashListener) {
            adListener.isShowSkipView(false)
        }



        // 设置SplashView的交互监听器
        ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                LogUtils.logi("pVUVAd",
                        "头条启动页广告  position_id:${adConfig.ad_position_id} 广告位置：${adConfig.ad_position}   onAdClicked ")

                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)

                adListener?.onAdClicked()

                if (adListener is AdSplashListener) {
                    adListener.onJump(true)
                }
            }

            override fun onAdShow(view: View?, type: Int) {
                // Showing cancels the 3-second fallback, so after that onADClosed comes only from
                // skip or time-over.
                submit?.dispose()
                LogUtils.logi("pVUVAd",
                        "头条启动页广告 position_id:${adConfig.ad_position_id} 广告位置：${adConfig.ad_position}   onAdShow ")
                AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)

            }

            override fun onAdSkip() {
                LogUtils.logi("pVUVAd",
                        "头条启动页广告 position_id:${adConfig.ad_position_id} 广告位置：${adConfig.ad_position}   onAdSkip ")
                adListener?.onADClosed()

            }

            // Time-over also cancels the fallback before closing the ad.
            override fun onAdTimeOver() {
                submit?.dispose()
                LogUtils.logi("pVUVAd",
                        "头条启动页广告 position_id:${adConfig.ad_position_id} 广告位置：${adConfig.ad_position}   onAdTimeOver ")
                adListener?.onADClosed()
            }
        })

    }

}
