package com.evrovan.feedads.api.opensdk;

import android.view.View;

import com.evrovan.feedads.PublicApi;
import com.evrovan.feedads.api.listener.BaseAdListener2;

/**
 * 开屏广告接口类
 */
@PublicApi
public interface SGSplashAd {

    /**
     * leftMillis in onAdTick is in milliseconds, while setCountDownTime takes seconds, so a
     * 5-second countdown corresponds to 5000 here.
     */
    @PublicApi
    interface AdInteractionListener extends BaseAdListener2 {
        /**
         * 用户点击了跳过按钮
         */
        void onAdClickSkip();

        /**
         * 广告倒计时的时间变化了
         * @param leftMillis 剩余时间
         */
        void onAdTick(int leftMillis);

        /**
         * 广告自动计时结束
         */
        void onAdTimeOver();

        /**
         * 跳转下一步
         */
        void onNext();
    }

    /**
     * 获得开屏广告View
     * @param listener 交互回调
     */
    View getSGSplashView(AdInteractionListener listener);

    /**
     * 设置是否可以跳过
     * @param isFlag     可否跳过
     */
    SGSplashAd setCanSkip(boolean isFlag);

    /**
     * 设置广告展示时间
     * @param timeInSeconds  单位为秒
     */
    SGSplashAd setCountDownTime(int timeInSeconds);

    /**
     * 设置自定义跳过按钮
     * @param skipView 跳过按钮
     */
    SGSplashAd setSkipView(View skipView);
}
