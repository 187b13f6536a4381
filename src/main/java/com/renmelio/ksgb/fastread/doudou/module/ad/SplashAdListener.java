package com.renmelio.ksgb.fastread.doudou.module.ad;

import org.jetbrains.annotations.NotNull;

import java.util.Timer;

/**
 * A splash ad also counts down, may hand over its close timer and the SDK's ad object.
 */
public interface SplashAdListener extends BaseAdListener {
    void onADTick(long millisUntilFinished);

    void onFastADClosed(@NotNull Timer timer);

    void onBackAd(@NotNull Object ad);
}
