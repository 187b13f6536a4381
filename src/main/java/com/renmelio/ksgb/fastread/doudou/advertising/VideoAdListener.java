package com.renmelio.ksgb.fastread.doudou.advertising;

import android.view.View;

import d.Metadata;

/**
 * onRewardAdLoadFailedEx does nothing unless a subclass overrides it.
 */
@Metadata
public abstract class VideoAdListener extends AbstractAdListener {
    public void onRewardAdLoadFailedEx(View view) {
    }
}
