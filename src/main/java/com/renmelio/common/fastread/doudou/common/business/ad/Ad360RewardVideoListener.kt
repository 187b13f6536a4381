/*
 * Handles the Torch reward-video loader callbacks for one ad request and links them to the app's
 * ad reporting and its BaseAdListener. A successful load shows the loader kept in the shared
 * Ad360Utils.mLoader if it is ready. A failed load, or a loaded ad that isn't ready, is reported
 * as an error, then handed to the layered fallback logic and the video failure callback. The
 * caller shares adContainer and isShowAd by reference, so this listener reads and updates their
 * current values. On close the shared loader is destroyed and cleared, so a new loader must be set
 * up before the next load.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.ak.torch.base.listener.TorchAdRewordLoaderListener
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import kotlin.jvm.internal.Ref

internal class Ad360RewardVideoListener constructor(private val adConfig: ADConfigBean,
                                                    private val adListener: BaseAdListener?,
                                                    private val activity: Activity,
                                                    private val adContainer: Ref.ObjectRef<*>,
                                                    private val firstLayer: Boolean, private val secondLayer: Boolean,
                                                    private val isShowAd: Ref.BooleanRef) : TorchAdRewordLoaderListener {

    /**
     * 广告请求成功
     * @param key 广告key
     */
    override fun onAdLoadSuccess(key: String?) {
        // Reports actual display as soon as loading succeeds, before readiness is checked, so it
        // is counted even when the ad then cannot be shown.
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        Log.i("reward_video_360_ad", "onAdLoadSuccess key:$key")
        // The loader is shared state that onAdClose sets to null, so a load callback that arrives
        // after a close takes the failure branch.
        if (Ad360Utils.mLoader != null && Ad360Utils.mLoader!!.isReady) {
            Ad360Utils.mLoader?.show()
            adListener?.onBackAd(Ad360Utils.mLoader!!)
        } else {
            Log.i("reward_video_360_ad", "onAdLoadSuccess 但是当前视频广告是无效不可以展示")
            AdPresenter.pVUVAdErrorReport("ad_request", 5.toString(), adConfig.ad_position.toInt(), "onAdLoadSuccess 但是当前视频广告是无效不可以展示")
            // Runs the same steps as onAdLoadFailed: error report, then the layered fallback, then
            // the failure callback with the same message.
            AdUtils.handleLayersAdLogic(activity, adContainer.element as ViewGroup, adConfig, 4, 0, adListener, firstLayer, secondLayer)
            AdUtils.handleVideoCallbackFailureEx(adListener, adConfig, "360", adContainer.element as ViewGroup, "onAdLoadSuccess 但是当前视频广告是无效不可以展示")
        }
    }

    /**
     * 广告请求失败
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    override fun onAdLoadFailed(errCode: Int, errMsg: String?) {
        Log.i("reward_video_360_ad", "onAdLoadFailed errCode: $errCode errMsg: $errMsg")
        AdPresenter.pVUVAdErrorReport("ad_request", 5.toString(), adConfig.ad_position.toInt(), "onAdLoadFailed errCode: $errCode errMsg: $errMsg")
        // The layered fallback runs before the listener hears of the failure, the same order as
        // the not-ready branch of onAdLoadSuccess.
        AdUtils.handleLayersAdLogic(activity, adContainer.element as ViewGroup, adConfig, 4, 0, adListener, firstLayer, secondLayer)
        AdUtils.handleVideoCallbackFailureEx(adListener, adConfig, "360", adContainer.element as ViewGroup, "onAdLoadFailed errCode: $errCode errMsg: $errMsg")
    }

    /**
     * 开始播放视频
     */
    override fun onAdVideoPlay() {
        Log.i("reward_video_360_ad", "onAdVideoPlay")
    }

    /**
     * 广告展示
     */
    override fun onAdShow() {
        Log.i("reward_video_360_ad", "onAdShow")
        // The "ad_show" event is sent only while the shared flag is false, so a repeated onAdShow
        // does not count again; the tag and callback below still run every time.
        if (!isShowAd.element) {
            AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            isShowAd.element = true
        }
        adConfig.adTypeName = "360"
        (adContainer.element as ViewGroup).setTag(R.id.reward_ad_flag, adConfig)
        adListener?.onAdLoadSucceeded((adContainer.element as ViewGroup))
    }

    /**
     * 停止播放视频
     */
    override fun onAdVideoStop() {
        Log.i("reward_video_360_ad", "onAdVideoStop")
    }

    /**
     * 广告点击
     */
    override fun onAdClick() {
        Log.i("reward_video_360_ad", "onAdClick")
        // The listener is told of the click before the click event is reported.
        adListener?.onAdClicked()
        AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
    }

    /**
     * 广告关闭，释放加载器
     * @param isPlayCompletion 广告播放是否完成
     */
    override fun onAdClose(isPlayCompletion: Boolean) {
        // Completion only changes the log message; the loader is released the same way in both
        // cases.
        if (isPlayCompletion) {
            Log.i("reward_video_360_ad", "onAdClose: 视频播放完成")
        } else {
            Log.i("reward_video_360_ad", "onAdClose: 视频未播放完成")
        }
        Ad360Utils.mLoader?.destroy()
        Ad360Utils.mLoader = null
    }

}
