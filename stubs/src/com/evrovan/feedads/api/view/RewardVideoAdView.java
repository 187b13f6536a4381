// Stand-in for the evrovan feed-ads SDK (not available here): the reward video view.
package com.evrovan.feedads.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evrovan.feedads.api.opensdk.SGRewardVideoAd;
import com.evrovan.feedads.data.entity.response.AdInfoList;

public class RewardVideoAdView extends FrameLayout {
    private SGRewardVideoAd.AdInteractionListener listener;

    public RewardVideoAdView(Context context) {
        super(context);
    }

    public RewardVideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdData(AdInfoList data) { }

    public void setSgAdBaseInteractionListener(SGRewardVideoAd.AdInteractionListener listener) {
        this.listener = listener;
    }

    public void pausePlayback() { }
    public void resumePlayback() { }
    public void pauseProgress() { }
    public void resumeProgress() { }
}
