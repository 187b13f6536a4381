/*
 * Turns callbacks from the GDT rewarded-video SDK into BaseAdListener calls, stats reports and the
 * layered fallback in AdUtils. The caller shares four Ref cells with this listener: loaded,
 * cached, timeout and the pending timer's disposable. onADLoad marks loaded and starts a 30-second
 * main-thread timer. onVideoCached marks cached, cancels that timer and shows the ad kept in the
 * container's tag if it is still valid. If the timer fires first it sets timeout, so a later
 * onVideoCached returns without showing.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

import kotlin.jvm.internal.Ref

/**
 * The Ref cells are changed here and read by whoever created them; firstLayer and secondLayer are
 * only passed on to handleLayersAdLogic.
 */
class RewardVideoAdListener(private val disposable :  Ref.ObjectRef<Disposable?>,private val adConfig : ADConfigBean,private  val cached : Ref.BooleanRef,private val timeout : Ref.BooleanRef,private val adContainer:ViewGroup,
                            private  val loaded : Ref.BooleanRef, private  val adListener: BaseAdListener?,private val activity : Activity,private val firstLayer:Boolean,private val secondLayer:Boolean) : RewardVideoADListener {
    override fun onADExpose() {
        // Exposure ends the wait, so the pending timeout timer is cancelled.
        disposable.element?.dispose()
        LogUtils.logi("pVUVAd","gdt激励视频 onADExpose 广告位置："+adConfig.ad_position+
                "   广告位id："+adConfig.ad_position_id)
        AdUtils.pVUVAd("ad_show",adConfig.ad_type, adConfig.ad_position,adConfig.ad_position_id)
    }

    override fun onADClick() {
        LogUtils.logi("pVUVAd","gdt激励视频 onADClick 广告位置："+adConfig.ad_position+
                "   广告位id："+adConfig.ad_position_id)
        AdUtils.pVUVAd("ad_click",adConfig.ad_type, adConfig.ad_position,adConfig.ad_position_id)
    }

    override fun onVideoCached() {
        LogUtils.logi("pVUVAd","gdt激励视频 缓存成功可以调用显示方法了 广告位置："+adConfig.ad_position+
                "   广告位id："+adConfig.ad_position_id)
        // Marked before anything else so the timer, even if it is not disposed in time, sees
        // cached and stays silent.
        cached.element = true
        disposable.element?.dispose()
        // The timer has already reported failure, so showing now would give the caller a second,
        // contradictory result.
        if(timeout.element){
            return
        }
        // The container's tag must hold the RewardVideoAD being loaded; the cast throws for
        // anything else.
        val rewardVideoAD = adContainer.tag as RewardVideoAD
        if(loaded.element && rewardVideoAD != null){
            if(!rewardVideoAD.hasShown()){
                // Needs at least one second left before expiry: with expireTimestamp 50000 and
                // elapsedRealtime 49500, the check 49500 < 49000 fails and the expired branch
                // runs.
                if(SystemClock.elapsedRealtime() < rewardVideoAD.expireTimestamp - 1000){
                    rewardVideoAD.showAD();
                    adListener?.onBackAd(rewardVideoAD)
                }else{
                    LogUtils.logi("pVUVAd","gdt激励视频 激励视频广告已过期，请再次请求广告后进行广告展示!!! 广告位置："+adConfig.ad_position+
                            "   广告位id："+adConfig.ad_position_id)
                    // Each failure branch runs the same sequence: layered fallback with code 4,
                    // onAdLoadFailed, an error report, then the video failure callback.
                    AdUtils.handleLayersAdLogic(activity,adContainer,adConfig,4, 0,adListener,firstLayer,secondLayer)
                    adListener?.onAdLoadFailed()
                    AdPresenter.pVUVAdErrorReport("ad_request",4.toString(),adConfig.ad_position.toInt(),"gdt激励视频 激励视频广告已过期，请再次请求广告后进行广告展示!!!")
                    AdUtils.handleVideoCallbackFailureEx(adListener,adConfig,"广点通",adContainer as View,"gdt激励视频 激励视频广告已过期，请再次请求广告后进行广告展示!!!")
                }
            }else{
                LogUtils.logi("pVUVAd","gdt激励视频 此条广告已经展示过，请再次请求广告后进行广告展示!!! 广告位置："+adConfig.ad_position+
                        "   广告位id："+adConfig.ad_position_id)
                AdUtils.handleLayersAdLogic(activity,adContainer,adConfig,4, 0,adListener,firstLayer,secondLayer)
                adListener?.onAdLoadFailed()
                AdPresenter.pVUVAdErrorReport("ad_request",4.toString(),adConfig.ad_position.toInt(),"gdt激励视频 此条广告已经展示过，请再次请求广告后进行广告展示!!!")
                AdUtils.handleVideoCallbackFailureEx(adListener,adConfig,"广点通",adContainer as View,"gdt激励视频 此条广告已经展示过，请再次请求广告后进行广告展示!!!")
            }
        }else{
            // Reached when the video is cached before onADLoad has set loaded.
            LogUtils.logi("pVUVAd","gdt激励视频 成功加载广告后再进行广告展示!!! 广告位置："+adConfig.ad_position+
                    "   广告位id："+adConfig.ad_position_id)
            AdUtils.handleLayersAdLogic(activity,adContainer,adConfig,4, 0,adListener,firstLayer,secondLayer)
            adListener?.onAdLoadFailed()
            AdPresenter.pVUVAdErrorReport("ad_request",4.toString(),adConfig.ad_position.toInt(),"成功加载广告后再进行广告展示!!! ")
            AdUtils.handleVideoCallbackFailureEx(adListener,adConfig,"广点通",adContainer as View,"成功加载广告后再进行广告展示!!! ")
        }
    }

    /**
     * The reward is only logged; nothing is passed to adListener here.
     */
    override fun onReward(map: MutableMap<String, Any>?) {
        LogUtils.logi("pVUVAd","gdt激励视频 获得奖励 广告位置："+adConfig.ad_position+
                "   广告位id："+adConfig.ad_position_id)
    }

    override fun onADClose() {
        LogUtils.logi("pVUVAd","gdt激励视频 onADClose 广告位置："+adConfig.ad_position+
                "   广告位id："+adConfig.ad_position_id)
        // onVideoComplete below also forwards onADClosed.
        adListener?.onADClosed()
    }

    override fun onADLoad() {
        AdUtils.pVUVAd("ad_actual_display",adConfig.ad_type, adConfig.ad_position,adConfig.ad_position_id)
        LogUtils.logi("pVUVAd","gdt激励视频 加载视频成功 广告位置："+adConfig.ad_position+
                "   广告位id："+adConfig.ad_position_id)
        // Read by onVideoCached; without it a cached video is treated as not loaded and fails.
        loaded.element = true
        //加载广告成功后需要二次判断，才能展示广告
        disposable.element = ThreadPool.submit(AndroidSchedulers.mainThread(), object :Runnable{
            override fun run() {
                if(!cached.element){
                    //超时了,直接给用户返回失败
                    timeout.element = true
                    AdUtils.handleLayersAdLogic(activity,adContainer,adConfig,4, 0,adListener,firstLayer,secondLayer)
                    adListener?.onAdLoadFailed()
                    AdUtils.handleVideoCallbackFailureEx(adListener,adConfig,"广点通",adContainer as View,"成功加载广告后再进行广告展示!!! ")
                }
            }
        }, 30000L)
    }

    override fun onVideoComplete() {
        LogUtils.logi("pVUVAd","gdt激励视频 播放完毕 广告位置："+adConfig.ad_position+
                "   广告位id："+adConfig.ad_position_id)
        adListener?.onADClosed()
    }

    override fun onError(error: AdError?) {
        // Cancel the timeout so it cannot report a second failure after this one.
        disposable.element?.dispose()
        LogUtils.logi("pVUVAd",String.format("gdt激励视频  onNoAD, error code: %d, error mg: %s", error?.errorCode,error?.errorMsg))
        AdPresenter.pVUVAdErrorReport("ad_request",4.toString(),adConfig.ad_position.toInt(),String.format("gdt激励视频  onNoAD, error code: %d, error mg: %s", error?.errorCode,error?.errorMsg))
        AdUtils.handleLayersAdLogic(activity,adContainer,adConfig,4, 0,adListener,firstLayer,secondLayer)
        AdUtils.handleVideoCallbackFailureEx(adListener,adConfig,"广点通",adContainer as View,String.format("gdt激励视频  onNoAD, error code: %d, error mg: %s", error?.errorCode,error?.errorMsg))
        adListener?.onAdLoadFailed()
    }

    override fun onADShow() {
        LogUtils.logi("pVUVAd","gdt激励视频 onADShow 广告位置："+adConfig.ad_position+
                "   广告位id："+adConfig.ad_position_id)
        // The config, marked with the network name, is stored on the container under
        // reward_ad_flag before success is reported, so it can be read from the container when
        // onAdLoadSucceeded runs.
        adConfig.adTypeName = "广点通"
        adContainer.setTag(R.id.reward_ad_flag,adConfig)
        adListener?.onAdLoadSucceeded(adContainer as View)
        // A successful show clears the stored count of video play failures for this position.
        MMKVDefaultManager.getInstance().resetVideoAdPlayFailureCount(adConfig.ad_position)
    }
}
