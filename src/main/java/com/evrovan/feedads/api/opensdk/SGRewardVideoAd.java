/*
 * Reward video ad API. loadSGRewardVideoResource fetches the ad resources and reports success or
 * an SGAdError through its listener. showSGRewardVideoView displays the ad. The interaction
 * listener adds reward-earned and video-completed callbacks to the base ad events, and it is
 * Serializable.
 */
package com.evrovan.feedads.api.opensdk;

import com.evrovan.feedads.PublicApi;
import com.evrovan.feedads.api.listener.BaseAdListener2;

import java.io.Serializable;

/**
 * 激励广告接口
 */
@PublicApi
public interface SGRewardVideoAd {

    /**
     * 激励广告交互监听器
     */
    @PublicApi
    public static interface AdInteractionListener extends Serializable, BaseAdListener2{
        /**
         * 激励任务完成时调用
         */
        void onAdReward();

        /**
         * 视频播放完成时调用
         */
        void onVideoComplete();

    }

    /**
     * Receives the result of loadSGRewardVideoResource: a success with no payload, or an SGAdError
     * on failure.
     */
    @PublicApi
    interface LoadSGRewardVideoResourceListener{

        /**
         * 激励广告数据加载成功
         */
        void onSGRewardVideoResourceLoaded();

        /**
         * 激励广告加载失败
         * @param sgAdError {@link SGAdError}
         */
        void onError(SGAdError sgAdError);
    }

    /**
     * 加载激励广告资源
     */
    void loadSGRewardVideoResource(LoadSGRewardVideoResourceListener loadSGRewardVideoResourceListener);
    
    /**
     * 展示广告
     */
    void showSGRewardVideoView();
    
    /**
     * 设置广告交互回调
     * @param adInteractionListener 回调
     */
    void setSGRewardVideoInteractionListener(AdInteractionListener adInteractionListener);
}
