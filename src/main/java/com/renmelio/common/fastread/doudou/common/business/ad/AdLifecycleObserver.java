/*
 * Binds a native unified ad's resume and destroy to an Android Lifecycle. Once registered as an
 * observer, ON_RESUME calls resume on the ad, and ON_DESTROY destroys it and logs the config's
 * position name and ids. The lifecycle passed in is only stored and exposed here. The constructor
 * does not subscribe to it, so the caller must add this observer to it for either callback to
 * fire.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public final class AdLifecycleObserver implements LifecycleObserver {
    private final ADConfigBean adConfig;
    private final NativeUnifiedADData ad;
    private final Lifecycle lifecycle;

    public AdLifecycleObserver(
            @NotNull ADConfigBean adConfig,
            @NotNull NativeUnifiedADData ad,
            @NotNull Lifecycle lifecycle) {
        // Each check throws before any field is assigned, so an instance never holds a null
        // config, ad or lifecycle.
        Intrinsics.checkParameterIsNotNull(adConfig, "adConfig");
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(lifecycle, "lifecycle");
        this.adConfig = adConfig;
        this.ad = ad;
        this.lifecycle = lifecycle;
    }

    public final NativeUnifiedADData getAd() {
        return this.ad;
    }

    public final ADConfigBean getAdConfig() {
        return this.adConfig;
    }

    public final Lifecycle getLifecycle() {
        return this.lifecycle;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        this.ad.resume();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public final void onDestory() {
        // The ad is destroyed first; the config is read only to build the log line that follows.
        this.ad.destroy();
        Log.i("pVUVAd", "gdt 信息流广告销毁 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id);
    }
}
