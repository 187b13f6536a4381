/*
 * Loads one ad into a caller-supplied container and tells the caller when to show or hide it
 * through two callbacks. loadAd and hideAd set a shared show flag that the ad listener reads when
 * a load finishes, so a load that completes after hideAd is kept aside until the next loadAd. The
 * constructor registers the object with the activity lifecycle, and activity destruction destroys
 * the last ad view.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.utils;

import android.view.View;
import android.view.ViewGroup;

import com.renmelio.books.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.ad.AbstractAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;

public final class AudioBookCoverAdUtils implements androidx.lifecycle.LifecycleObserver {
    /**
     * 0: 空闲, 1: 加载中, 2: 已加载但未展示
     */
    private int loadAdFlag;
    /**
     * Last ad view received; kept so it can be destroyed when a newer ad arrives or the activity
     * is destroyed.
     */
    private android.view.ViewGroup adView;
    /**
     * True between loadAd and hideAd; when a load finishes, it decides between showing the ad now
     * and keeping it for later.
     */
    private boolean show;
    private final AbstractAdListener adListener;
    @org.jetbrains.annotations.NotNull()
    private final androidx.fragment.app.FragmentActivity activity;
    private final android.view.ViewGroup adViewGroup;
    private final kotlin.jvm.functions.Function0<kotlin.Unit> onHideAd;
    private final kotlin.jvm.functions.Function0<kotlin.Unit> onShowAd;
    
    /**
     * Only clears the flag and calls the hide callback; the ad view stays in adViewGroup, so an ad
     * kept in state 2 can be shown later without a new fetch.
     */
    public final void hideAd() {
        show = false;
        onHideAd.invoke();
    }
    
    public final void loadAd() {
        show = true;
        // State 1 falls to default: a fetch is already running, so a second loadAd only updates
        // show, and the listener handles the result.
        switch (loadAdFlag) {
            case 0:
                loadAdFlag = 1;
                AdUtils.Companion.fetchAdUtil(activity, null, null, 141, 2,
                        R.layout.layout_player_ad_container, (BaseAdListener) adListener);
                break;
            case 2:
                // Resetting to idle means a kept ad is shown once; the next loadAd after that
                // starts a new fetch.
                loadAdFlag = 0;
                onShowAd.invoke();
                break;
            default:
                break;
        }
    }
    
    /**
     * Runs because the constructor registers this object as an observer of the activity lifecycle.
     */
    @androidx.lifecycle.OnLifecycleEvent(value = androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
    private final void onDestroy() {
        AdUtils.Companion.destroyAd(adView);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final androidx.fragment.app.FragmentActivity getActivity() {
        return activity;
    }
    
    public AudioBookCoverAdUtils(@org.jetbrains.annotations.NotNull()
    androidx.fragment.app.FragmentActivity activity, @org.jetbrains.annotations.NotNull()
    android.view.ViewGroup adViewGroup, @org.jetbrains.annotations.NotNull()
    kotlin.jvm.functions.Function0<kotlin.Unit> onHideAd, @org.jetbrains.annotations.NotNull()
    kotlin.jvm.functions.Function0<kotlin.Unit> onShowAd) {
        super();
        this.activity = activity;
        this.adViewGroup = adViewGroup;
        this.onHideAd = onHideAd;
        this.onShowAd = onShowAd;
        this.activity.getLifecycle().addObserver(this);
        adListener = new AbstractAdListener() {
            @Override
            public void onAdLoadSucceeded(View view) {
                // Destroys the previous ad before replacing it, so only the newest ad stays alive.
                AdUtils.Companion.destroyAd(AudioBookCoverAdUtils.this.adView);
                if (view instanceof ViewGroup) {
                    AudioBookCoverAdUtils.this.adView = (ViewGroup) view;
                }
                AudioBookCoverAdUtils.this.adViewGroup.removeAllViews();
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the ad fills the container in both
                // directions.
                AudioBookCoverAdUtils.this.adViewGroup.addView(view, -1, -1);
                if (AudioBookCoverAdUtils.this.show) {
                    AudioBookCoverAdUtils.this.loadAdFlag = 0;
                    AudioBookCoverAdUtils.this.onShowAd.invoke();
                } else {
                    // hideAd was called while loading, so the ad stays attached and waits for
                    // loadAd to reveal it.
                    AudioBookCoverAdUtils.this.loadAdFlag = 2;
                }
            }

            @Override
            public void onAdLoadFailed() {
                // Back to idle so the next loadAd retries the fetch.
                AudioBookCoverAdUtils.this.loadAdFlag = 0;
            }

            @Override
            public void onADClosed() {
                // Closing the ad opens the VIP screen through ARouterUtils with these two string
                // arguments.
                ARouterUtils.toVipActivity("yousheng_detail", "yousheng_ad");
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onBackAd(Object ad) {
            }
        };
    }
}
