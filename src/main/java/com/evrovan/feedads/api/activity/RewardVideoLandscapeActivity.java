/*
 * Full-screen activity that plays a reward video ad in a RewardVideoAdView. onCreate reads the ad
 * data from the launching intent, inflates the layout, and hands the view the data and the static
 * interaction listener. Any failure there is logged, reported and ends the activity. The listener
 * and the current instance are static, so a listener set through setInteractionListener before
 * launch reaches the view in onCreate. onPause and onResume pause and resume both playback and the
 * progress display.
 */
package com.evrovan.feedads.api.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.evrovan.feedads.R;
import com.evrovan.feedads.api.opensdk.SGRewardVideoAd;
import com.evrovan.feedads.api.view.RewardVideoAdView;
import com.evrovan.feedads.data.entity.response.AdInfoList;
import com.evrovan.feedads.util.ErrorLogger;

public class RewardVideoLandscapeActivity extends Activity {

    public static final String AD_DATA_EXTRA = "ad_data";

    /**
     * Set only in onPause, so the first onResume after onCreate skips the resume calls and only a
     * real pause is undone.
     */
    private boolean paused = false;
    private RewardVideoAdView adView;
    protected AdInfoList adInfoList;
    private static RewardVideoLandscapeActivity instance;

    protected static SGRewardVideoAd.AdInteractionListener adInteractionListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so getInstance returns this activity even while creation
        // is still running.
        instance = this;
        // A missing extra gives null here, and that null is passed straight to the view.
        adInfoList = (AdInfoList) getIntent().getSerializableExtra(AD_DATA_EXTRA);

        try {
            super.onCreate(savedInstanceState);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            setContentView(R.layout.activity_reward_video_ad);
            adView = (RewardVideoAdView) findViewById(R.id.adview_reward_video);
            adView.setAdData(adInfoList);
            // Reads the static listener stored before launch, or null if none was set.
            adView.setSgAdBaseInteractionListener(adInteractionListener);
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorLogger.report(e);
            // Closes the screen instead of leaving a half-built ad after any exception in the
            // setup above.
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Consumes only the first back press (repeat count 0), so the ad cannot be dismissed with
     * back; repeated key events fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        adView.pausePlayback();
        adView.pauseProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            adView.resumePlayback();
            adView.resumeProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard stops an older instance destroyed late from clearing the static state of a
        // newer one.
        if (instance == this) {
            instance = null;
            adInteractionListener = null;
        }
    }

    /**
     * Updates both the static field and the live view, so a listener swap takes effect on an
     * already running ad.
     */
    public void setAdInteractionListener(SGRewardVideoAd.AdInteractionListener listener) {
        adInteractionListener = listener;
        if (adView != null) {
            adView.setSgAdBaseInteractionListener(listener);
        }
    }

    public static RewardVideoLandscapeActivity getInstance() {
        return instance;
    }

    /**
     * Stores the listener only; a view that already exists keeps its old listener unless
     * setAdInteractionListener is called on the instance.
     */
    public static void setInteractionListener(SGRewardVideoAd.AdInteractionListener adInteractionListener) {
        RewardVideoLandscapeActivity.adInteractionListener = adInteractionListener;
    }
}
