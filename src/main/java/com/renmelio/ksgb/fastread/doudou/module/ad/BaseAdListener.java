package com.renmelio.ksgb.fastread.doudou.module.ad;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What an ad load reports back to the screen that asked for it.
 */
public interface BaseAdListener {
    void onAdLoadSucceeded(@Nullable View view);

    void onAdLoadFailed();

    void onADClosed();

    void onAdClicked();

    /** The SDK's ad object, for the screen to keep (and destroy with itself). */
    void onBackAd(@NotNull Object ad);
}
