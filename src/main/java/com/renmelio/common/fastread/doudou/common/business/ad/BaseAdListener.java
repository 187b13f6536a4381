package com.renmelio.common.fastread.doudou.common.business.ad;

import android.view.View;

/**
 * Callbacks for one ad's load, click and close. onBackAd receives the ad object untyped.
 */
public interface BaseAdListener {
    void onAdLoadSucceeded(View view);

    void onAdLoadFailed();

    void onAdClicked();

    void onADClosed();

    void onBackAd(Object ad);
}
