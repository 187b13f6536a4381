/*
 * Ties a GDT unified native ad to an Android Lifecycle so the ad follows its host's events: on
 * ON_RESUME it calls resume on the ad, and on ON_DESTROY it destroys the ad and logs the slot's
 * position and id. The constructor only stores its three arguments and never registers itself, so
 * the caller must add it as an observer of that lifecycle before these callbacks fire.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public final class AdLifecycleObserver implements LifecycleObserver {

    private final ADConfigBean adConfig;
    private final NativeUnifiedADData ad;
    private final Lifecycle lifecycle;

    public AdLifecycleObserver(ADConfigBean adConfig, NativeUnifiedADData ad, Lifecycle lifecycle) {
        this.adConfig = adConfig;
        this.ad = ad;
        this.lifecycle = lifecycle;
    }


    public final NativeUnifiedADData getAd() {
        return ad;
    }


    public final ADConfigBean getAdConfig() {
        return adConfig;
    }


    public final Lifecycle getLifecycle() {
        return lifecycle;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        this.ad.resume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestory() {
        this.ad.destroy();
        // adConfig must be non-null here, or this logging throws after the ad has already been
        // destroyed.
        LogUtils.Companion.logi("pVUVAd",  "gdt 信息流广告销毁" + " 广告位置："+adConfig.ad_position + "   广告位id："+adConfig.ad_position_id);
    }
}
