/*
 * Loads a Huawei splash ad and places it in a container. It inflates the splash layout, sets up
 * the SplashView's audio focus and display listener, starts a portrait load for the configured
 * position id and adds the inflated view to the container straight away. Load callbacks record the
 * actual display, or close the ad on failure or dismissal. Display callbacks record shows and
 * clicks and forward them to the caller's listener.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.huawei

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.splash.SplashAdDisplayListener
import com.huawei.hms.ads.splash.SplashView
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.interfaces.AdSplashListener

class AdHuaWeiTemplateUtils {
    companion object{
        fun fetchSplashAd(
            activity: Activity, adContainer: ViewGroup?, adCountdownView: View?, adConfig: ADConfigBean, adListener: BaseAdListener?, useDeepLink: Boolean = false, loadAndShow: Boolean = false
        ) {
            // With no container given, a detached FrameLayout is created, and that is the view
            // later passed to onAdLoadSucceeded.
            val container = adContainer ?: FrameLayout(activity) // 开屏广告的父布局

            //获取开屏广告视图
            val view = LayoutInflater.from(activity).inflate(R.layout.ad_huawei_splash_layout, null)
            val splashView = view.findViewById<SplashView>(R.id.splash_view)
            val adParam = AdParam.Builder().build()
            val mAudioFocusType = 1

            //加载开屏广告
            val splashAdLoadListener = object : SplashView.SplashAdLoadListener() {
                // Success here only records ad_actual_display, and the caller is told of success
                // later, by onAdShowed.
                override fun onAdLoaded() {
                    // 广告加载成功回调
                    AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                    LogUtils.logi("pVUVAd", "huaWei splash onADExposure 广告加载成功：${adConfig.ad_position}" + "   广告位id：${adConfig.ad_position_id}")
                }

                // Load failure and dismissal both end in onADClosed, and errorCode is not passed
                // on.
                override fun onAdFailedToLoad(errorCode: Int) {
                    // 广告加载失败回调
                    LogUtils.logi("pVUVAd", "huaWei splash onADExposure 广告加载失败：${adConfig.ad_position}" + "   广告位id：${adConfig.ad_position_id}")
                    adListener?.onADClosed()
                }

                override fun onAdDismissed() {
                    // 广告消失回调
                    LogUtils.logi("pVUVAd", "huaWei splash onADExposure 广告加载失败：${adConfig.ad_position}" + "   广告位id：${adConfig.ad_position_id}")
                    adListener?.onADClosed()
                }
            }

            //广告展示的监听接口
            val adDisplayListener: SplashAdDisplayListener = object : SplashAdDisplayListener() {
                override fun onAdShowed() {
                    AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                    adListener?.onAdLoadSucceeded(container)
                }

                override fun onAdClick() {
                    AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                    adListener?.onAdClicked()
                    // onJump(true) goes only to an AdSplashListener, and other listeners receive
                    // just onAdClicked.
                    if(adListener is AdSplashListener){
                        adListener?.onJump(true)
                    }
                }
            }
            // Audio focus and the display listener are set before load is called, so they are in
            // place when loading starts.
            splashView.setAudioFocusType(mAudioFocusType)
            splashView.setAdDisplayListener(adDisplayListener)

            //加载广告
            splashView.load(adConfig.ad_position_id, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, splashAdLoadListener)
            // The view is attached to the container at once, before any load result arrives.
            container.addView(view)
        }
    }
}
