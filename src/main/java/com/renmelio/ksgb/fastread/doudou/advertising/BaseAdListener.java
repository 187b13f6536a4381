/*
 * Callbacks for an ad's load, real display, click and close, plus a hook that hands back the raw
 * ad object.
 */
package com.renmelio.ksgb.fastread.doudou.advertising;

import android.view.View;



public interface BaseAdListener {
    void onAdLoadSucceeded(View view);

    void onAdLoadFailed();

    void onRealShow();

    void onAdClicked();

    void onADClosed();

    void onBackAd(Object ad);
}
