/*
 * Gives each BaseAdListener callback a default that only logs the event and this listener under
 * the "AdListener" tag. Callers then override just the callbacks they need, and the native ad
 * fetch uses an empty anonymous subclass when it is given no listener.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import android.view.View;

import com.renmelio.common.fastread.doudou.common.util.LogUtil;

/**
 * 广告回调实现类，给外部调用时使用
 */
public abstract class AbstractAdListener implements BaseAdListener {

    @Override
    public void onAdLoadSucceeded(View view) {
        LogUtil.logi("AdListener", "onAdLoadSucceeded " + view + " " + this);
    }

    @Override
    public void onAdLoadFailed() {
        LogUtil.logi("AdListener", "onAdLoadFailed " + this);
    }

    @Override
    public void onAdClicked() {
        LogUtil.logi("AdListener", "onAdClicked " + this);
    }

    @Override
    public void onADClosed() {
        LogUtil.logi("AdListener", "onADClosed " + this);
    }

    @Override
    public void onBackAd(Object ad) {
        LogUtil.logi("AdListener", "onBackAd " + ad + " " + this);
    }
}
