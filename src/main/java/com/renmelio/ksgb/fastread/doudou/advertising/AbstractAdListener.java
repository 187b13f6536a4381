/*
 * Gives every BaseAdListener callback a default that only logs the event together with the
 * listener's own string form. Subclasses therefore override just the callbacks they need.
 */
package com.renmelio.ksgb.fastread.doudou.advertising;

import android.view.View;

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;

/**
 * 广告回调实现类，给外部调用时使用
 */
public abstract class AbstractAdListener implements BaseAdListener {

    @Override
    public void onAdLoadSucceeded(View view) {
        LogUtils.Companion.logi("AdListener "+ view+" "+this);
    }

    @Override
    public void onAdLoadFailed() {
        LogUtils.Companion.logi("AdListener "+this);
    }

    @Override
    public void onAdClicked() {
        LogUtils.Companion.logi("AdListener "+this);
    }

    @Override
    public void onADClosed() {
        LogUtils.Companion.logi("AdListener "+this);
    }

    /**
     * Also logs the ad object handed back by the provider, which stays unused here.
     */
    @Override
    public void onBackAd(Object ad) {
        LogUtils.Companion.logi("AdListener "+ad+" "+this);
    }

    @Override
    public void onRealShow() {
        LogUtils.Companion.logi("AdListener "+this);
    }
}
