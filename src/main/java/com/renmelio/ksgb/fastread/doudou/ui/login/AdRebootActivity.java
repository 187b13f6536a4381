/*
 * A full-screen activity that shows a splash ad and then closes itself. initView binds the views
 * and asks AdUtils to load an ad into the container, passing this activity as the
 * AdSplashListener. The callbacks then drive the flow: a successful load sets isAdLoadFinish,
 * while a failure, a close or a click calls dismiss. onFastADClosed hands over a Timer that
 * dismiss cancels. Taps on the logo or the container close the page at once, while a tap on rel_ad
 * closes it after one second only if no ad has loaded by then.
 */
package com.renmelio.ksgb.fastread.doudou.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.renmelio.ksgb.fastread.businesslayerlib.base.BaseActivity;
import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils;
import com.renmelio.ksgb.fastread.doudou.advertising.interfaces.AdSplashListener;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils;

import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public final class AdRebootActivity extends BaseActivity implements View.OnClickListener, AdSplashListener {
    public static final Companion Companion = new Companion();
    /**
     * Only onAdLoadSucceeded sets this to true, and the delayed check in onClick reads it.
     */
    private boolean isAdLoadFinish;
    /**
     * This stays null until the ad layer supplies it through onFastADClosed.
     */
    private Timer mTimer;
    private ViewGroup mAdContainer;
    private TextView mSkipView;
    private Space mSkipLayout;
    private View mLogoView;

    public final ViewGroup getMAdContainer() {
        return mAdContainer;
    }

    public final void setMAdContainer(ViewGroup mAdContainer) {
        this.mAdContainer = mAdContainer;
    }

    public final TextView getMSkipView() {
        return mSkipView;
    }

    public final void setMSkipView(TextView mSkipView) {
        this.mSkipView = mSkipView;
    }

    public final Space getMSkipLayout() {
        return mSkipLayout;
    }

    public final void setMSkipLayout(Space mSkipLayout) {
        this.mSkipLayout = mSkipLayout;
    }

    public final View getMLogoView() {
        return mLogoView;
    }

    public final void setMLogoView(View mLogoView) {
        this.mLogoView = mLogoView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_reboot;
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        mAdContainer = this.findViewById(R.id.splash_container);
        mSkipView = this.findViewById(R.id.skipView);
        mSkipLayout = this.findViewById(R.id.skipLayout);
        mLogoView = this.findViewById(R.id.app_logo);
        this.findViewById(R.id.rel_ad).setOnClickListener(this);
        this.findViewById(R.id.splash_container).setOnClickListener(this);
        this.findViewById(R.id.app_logo).setOnClickListener(this);
        DisplayUtils.visible(mAdContainer);
        // The skip view stays hidden until isShowSkipView decides whether to show it.
        DisplayUtils.invisible(mSkipView);
        AdUtils.Companion.fetchAdUtil(this, mAdContainer, mSkipView, 2, 0, 0, this);
    }

    @Override
    public void onClick(View view) {
        if ((view != null) && (view.getId() == R.id.rel_ad)) {
            // The check runs 1000 ms later on the main thread and reads the flag at that moment,
            // so an ad that finishes loading within that second keeps the page open.
            AndroidSchedulers.mainThread().scheduleDirect(
                    new Runnable() {
                        @Override
                        public final void run() {
                            if (!isAdLoadFinish) {
                                dismiss();
                            }
                        }
                    }, 1000, TimeUnit.MILLISECONDS);

        } else {
            if ((view != null) && (view.getId() == R.id.app_logo)) {
                dismiss();
            } else if ((view != null) && (view.getId() == R.id.splash_container)) {
                dismiss();
            }
        }
    }

    @Override
    public void onBackAd(Object ad) {
    }

    @Override
    public void onFastADClosed(Timer timer) {
        mTimer = timer;
    }

    @Override
    public void onSplashHolder(boolean b) {
    }

    @Override
    public void onJump(boolean b) {
    }

    @Override
    public void isShowSkipView(boolean isShowSkip) {
        if (isShowSkip) {
            // The skip control is shown only when both views were found; in every other case both
            // are hidden.
            if ((mSkipView != null) && (mSkipLayout != null)) {
                if (mSkipView != null) {
                    mSkipView.setBackgroundResource(R.drawable.ad_background_circle);
                }

                DisplayUtils.visible(mSkipView, mSkipLayout);
                if (mSkipLayout != null) {
                    // A tap on the skip area closes the page only while the ad container is
                    // visible.
                    mSkipLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            if ((mAdContainer != null) && (mAdContainer.getVisibility() == View.VISIBLE)) {
                                dismiss();
                            }

                        }
                    });
                }

                return;
            }

            DisplayUtils.invisible(mSkipView, mSkipLayout);
        } else {
            DisplayUtils.invisible(mSkipView, mSkipLayout);
        }

    }

    @Override
    public void onAdLoadSucceeded(View view) {
        isAdLoadFinish = true;
    }

    @Override
    public void onSuccessful(Object object, int code, Map<Object, Object> map) {
    }

    @Override
    public void onAdLoadFailed() {
        dismiss();
    }

    @Override
    public void onRealShow() {
    }

    @Override
    public void onADClosed() {
        dismiss();
    }

    @Override
    public void onADTick(long millisUntilFinished) {
    }

    @Override
    public void onAdClicked() {
        dismiss();
    }

    public final void dismiss() {
        // The timer is cancelled so that it cannot fire after the activity has finished.
        if (mTimer != null) {
            mTimer.cancel();
        }

        this.finish();
        // Passing 0 for both animations makes the page close without a transition.
        this.overridePendingTransition(0, 0);
    }

    /**
     * This static entry point delegates to the Companion instance, so callers need no instance of
     * the activity.
     */
    public static final void startSplashPage(Context context) {
        Companion.startSplashPage(context);
    }

    public static final class Companion {
        public void startSplashPage(Context context) {
            Intent intent = new Intent(context, AdRebootActivity.class);
            intent.setFlags(268435456);
            context.startActivity(intent);
            // The transition override applies only when the caller is an Activity; other contexts
            // just start the page.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }

        }

        private Companion() {
        }
    }

}
