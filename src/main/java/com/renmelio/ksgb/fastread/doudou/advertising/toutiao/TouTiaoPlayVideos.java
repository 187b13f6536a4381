/*
 * Loads and plays TouTiao rewarded video ads, forwarding SDK events to a BDAdvanceBaseAppNative
 * listener and reporting them through AdUtils and AdPresenter. load initializes the SDK with this
 * object's appid and requests one reward video for the given code id. On success,
 * bindRewardListener stores the ad and attaches the interaction callbacks, and play then shows the
 * stored ad. The shared instance is reachable through getInstance or the Companion, which can also
 * replace it. Order matters: play does nothing until a load has succeeded, and each successful
 * load replaces the stored ad.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dhcw.sdk.BDAdvanceBaseAppNative;
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter;
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils;

public final class TouTiaoPlayVideos {
    public static final Companion Companion = new Companion();
    private static TouTiaoPlayVideos instance = new TouTiaoPlayVideos();
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Used in load's SDK init and as the last argument of every pVUVAd report; call setAppid
     * before load to change both.
     */
    private String appid = "YOUR_TOUTIAO_APP_ID";

    public static TouTiaoPlayVideos getInstance() {
        return instance;
    }

    public final String getAppid() {
        return this.appid;
    }

    public final void setAppid(String appid) {
        this.appid = appid;
    }

    public static final class Companion {
        private Companion() {
        }

        public final TouTiaoPlayVideos getInstance() {
            return TouTiaoPlayVideos.instance;
        }

        /**
         * Replaces the object that both getInstance methods return; the new object keeps its own
         * stored ad and appid.
         */
        public final void setInstance(TouTiaoPlayVideos instance) {
            TouTiaoPlayVideos.instance = instance;
        }
    }

    private final TTAdNative getAdNative(Activity activity) {
        // Goes through TTAdManagerHolder, which initializes on its first use with the resource app
        // id; both calls use the application context.
        return TTAdManagerHolder.getInstance(activity.getApplicationContext()).createAdNative(activity.getApplicationContext());
    }

    public final void load(Activity activity, final BDAdvanceBaseAppNative adListener, String codeId, final String adPosition) {
        // Any Throwable thrown while initializing or starting the request becomes onError(0);
        // failures reported later by the SDK arrive through onError(code) instead.
        try {
            // Runs on every load call, before the request, with this object's appid.
            TTAdSdk.init(activity, new TTAdConfig.Builder().appId(this.appid).useTextureView(true).appName("appName").titleBarTheme(1).allowShowNotify(true).allowShowPageWhenScreenLock(true).debug(false).directDownloadNetworkType(4, 5).supportMultiProcess(true).needClearTaskReset().build());
            TTAdSdk.getAdManager().createAdNative(activity);
            // The slot asks for one ad; the reward name, amount, user id and media extra are fixed
            // here, not taken from the arguments.
            this.getAdNative(activity).loadRewardVideoAd(new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setAdCount(1).setRewardName("coin").setRewardAmount(1).setExpressViewAcceptedSize(500.0f, 500.0f).setImageAcceptedSize(1080, 1920).setOrientation(1).setMediaExtra("media_extra").setUserID("user123").build(), new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (adListener != null) {
                        adListener.onError(code);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                    // On success, two reports with type "9" are sent, ad_request and then
                    // ad_actual_display; a load error sends none.
                    AdUtils.Companion.pVUVAd("ad_request", String.valueOf(9), adPosition, getAppid());
                    // Binding before onADLoad means that a listener calling play from onADLoad
                    // already finds the ad stored.
                    bindRewardListener(rewardVideoAd, adListener, adPosition);
                    if (adListener != null) {
                        adListener.onADLoad();
                    }
                    AdUtils.Companion.pVUVAd("ad_actual_display", String.valueOf(9), adPosition, getAppid());
                }

                @Override
                public void onRewardVideoCached() {
                }
            });
        } catch (Throwable e) {
            if (adListener != null) {
                adListener.onError(0);
            }
        }
    }

    public final TTRewardVideoAd getMttRewardVideoAd() {
        return this.mttRewardVideoAd;
    }

    public final void setMttRewardVideoAd(TTRewardVideoAd rewardVideoAd) {
        this.mttRewardVideoAd = rewardVideoAd;
    }

    private final void bindRewardListener(TTRewardVideoAd rewardVideoAd, final BDAdvanceBaseAppNative adListener, final String adPosition) {
        // Overwrites any earlier ad, so play shows the most recently loaded one.
        this.mttRewardVideoAd = rewardVideoAd;
        this.mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            public void onAdShow() {
                if (adListener != null) {
                    adListener.onADShow();
                }
                // String.valueOf turns a null position into the text "null" in the report.
                AdUtils.Companion.pVUVAd("ad_show", String.valueOf(9), String.valueOf(adPosition), getAppid());
            }

            public void onAdVideoBarClick() {
                if (adListener != null) {
                    adListener.onADClick();
                }
                AdUtils.Companion.pVUVAd("ad_click", String.valueOf(9), String.valueOf(adPosition), getAppid());
            }

            public void onAdClose() {
                if (adListener != null) {
                    adListener.onADClose();
                }
            }

            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }

            public void onVideoError() {
                if (adListener != null) {
                    adListener.onError(0);
                }
                // A position such as "12" parses to 12; non-numeric text throws
                // NumberFormatException here, after the listener has already been told of the
                // error.
                Integer position = adPosition != null ? Integer.parseInt(adPosition) : null;
                // unboxing fails with a NullPointerException when there is no position
                int positionId = position;
                String message = "tt onVideoError";
                // The video error is reported under the ad_request event with type "9" and the
                // parsed position.
                AdPresenter.Companion.pVUVAdErrorReport("ad_request", String.valueOf(9), positionId, message);
            }

            // onReward is called only when rewardVerify is true; amount, name and error details are
            // not passed on.
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                if (adListener != null && rewardVerify) {
                    adListener.onReward();
                }
            }

            public void onSkippedVideo() {
                if (adListener != null) {
                    adListener.onSkipped();
                }
            }
        });
    }

    /**
     * The ad stays stored after it is shown, so a second play hands the same ad to
     * showRewardVideoAd again.
     */
    public final void play(Activity activity) {
        if (this.mttRewardVideoAd != null) {
            TTRewardVideoAd rewardVideoAd = this.mttRewardVideoAd;
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }
}
