/*
 * Handles the Kuaishou splash-ad load callbacks. When an ad loads, it logs an actual display, gets
 * the ad's fragment wired to interaction callbacks, and commits that fragment into
 * R.id.splash_container. A load error or a show error takes the same path: on the main thread it
 * shows the skip container, calls AdUtils.handleLayersAdLogic with the layer flags, and sends an
 * error report. A show start reports success and starts a four-tick timer that closes the ad.
 * adListener must also implement AdSplashListener, and activity must be a FragmentActivity, or the
 * casts throw.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import io.reactivex.android.schedulers.AndroidSchedulers

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.interfaces.AdSplashListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsSplashScreenAd

import java.util.Timer
import java.util.TimerTask

/**
 * 快手开屏广告加载回调
 */
class FetchSplashAdListener constructor(
    var adConfig: ADConfigBean,
    var skipContainer: View?,
    var activity: Activity,
    var adContainer: ViewGroup,
    var adListener: BaseAdListener,
    var firstLayer: Boolean,
    var secondLayer: Boolean
) : KsLoadManager.SplashScreenAdListener {

    /**
     * The "ad_actual_display" event is logged before the ad object is null-checked. So it is
     * logged even when ksSplashScreenAd is null, and then no fragment is committed.
     */
    override fun onSplashScreenAdLoad(ksSplashScreenAd: KsSplashScreenAd?) {
        AdUtils.pVUVAd(
            "ad_actual_display",
            adConfig.ad_type,
            adConfig.ad_position,
            adConfig.ad_position_id
        )
        // The safe call makes fragment null when the SDK hands back no ad. Every callback below
        // reads the constructor fields, so they report against the same adConfig.
        var fragment: Fragment? = ksSplashScreenAd?.getFragment(object :
            KsSplashScreenAd.SplashScreenAdInteractionListener {
            override fun onAdShowError(code: Int, extra: String) {
                LogUtils.logi(
                    "pVUVAd",
                    "ks splash onError:$code , $extra 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                )
                // scheduleDirect posts the work to the main thread, so the view change and the
                // layered-ad handling run there whatever thread the SDK calls from.
                AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                    DisplayUtils.visible(skipContainer)

                    AdUtils.handleLayersAdLogic(
                        activity,
                        adContainer,
                        adConfig,
                        0,
                        0,
                        adListener
                        , firstLayer, secondLayer, skipContainer
                    )
                    // ad_position has to parse as an Int, or toInt() throws inside the posted
                    // Runnable. The report's detail text is the error code and the extra string
                    // joined by a space.
                    AdPresenter.pVUVAdErrorReport(
                        "ad_request",
                        23.toString(),
                        adConfig.ad_position.toInt(),
                        "${code.toString()} $extra"
                    )
                })
            }

            override fun onAdShowStart() {
                LogUtils.logi(
                    "pVUVAd",
                    "ks splash onAdShowStart() 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                )
                // The container is reported as loaded only once the ad starts showing, not when it
                // loads. The app's own skip view is then hidden.
                adListener.onAdLoadSucceeded(adContainer)
                (adListener as AdSplashListener).isShowSkipView(false)
                AdUtils.pVUVAd(
                    "ad_show",
                    adConfig.ad_type,
                    adConfig.ad_position,
                    adConfig.ad_position_id
                )

                //监听广告是否异常
                monitorTimeout()
            }

            // Each show start makes a new daemon Timer, which does not keep the process alive. Its
            // task calls onADClosed on the timer thread, not the main thread.
            fun monitorTimeout() {
                var second: Int = 4
                var timer: Timer = Timer(true)                   //表示是守护线程
                // With a delay of 0 and a period of 1000 ms, the first run happens at once and
                // sets second to 3. The fourth run, at about 3000 ms, brings it to 0.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        second--
                        if (second <= 0) {
                            // Cancelling the task stops later runs, so this timer calls onADClosed
                            // only once.
                            cancel()
                            adListener.onADClosed()
                        }
                    }
                }, 0, 1000L)

                (adListener as AdSplashListener).onFastADClosed(timer)
            }

            // The click is passed to the listener first, then logged as an "ad_click" event.
            override fun onAdClicked() {
                LogUtils.logi(
                    "pVUVAd",
                    "ks splash onAdClick 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                )
                adListener.onAdClicked()
                AdUtils.pVUVAd(
                    "ad_click",
                    adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id
                )
            }

            override fun onAdShowEnd() {
                LogUtils.logi(
                    "pVUVAd",
                    "ks splash onAdShowEnd 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                )
            }

            // A skip closes the ad through onADClosed right away, without waiting for the timer.
            override fun onSkippedAd() {
                LogUtils.logi(
                    "pVUVAd",
                    "ks splash onSkippedAd 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                )
                adListener.onADClosed()
            }

        })
        // The cast runs even when fragment is null. commitNowAllowingStateLoss applies the
        // replacement at once and does not throw if the activity's state is already saved.
        val fragmentActivity = activity as FragmentActivity
        if (fragment != null) {
            fragmentActivity.supportFragmentManager.beginTransaction()
                .replace(R.id.splash_container, fragment)
                .commitNowAllowingStateLoss()
        }
        (adListener as AdSplashListener).onSplashHolder(false)
    }

    /**
     * The number of ads returned is ignored.
     */
    override fun onRequestResult(adNumber: Int) {
    }

    /**
     * A load failure takes the same fallback and report path as onAdShowError above.
     */
    override fun onError(code: Int, extra: String) {
        LogUtils.logi(
            "pVUVAd",
            "ks splash onError:$code , $extra 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
        )
        AndroidSchedulers.mainThread().scheduleDirect(Runnable {
            DisplayUtils.visible(skipContainer)

            AdUtils.handleLayersAdLogic(
                activity,
                adContainer,
                adConfig,
                0,
                0,
                adListener
                , firstLayer, secondLayer, skipContainer
            )
            AdPresenter.pVUVAdErrorReport(
                "ad_request",
                23.toString(),
                adConfig.ad_position.toInt(),
                "${code.toString()} $extra"
            )
        })
    }
}
