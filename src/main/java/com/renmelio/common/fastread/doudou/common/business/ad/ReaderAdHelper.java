/*
 * Tracks reading time and, once the accumulated time reaches a server threshold, shows an ad
 * dialog and plays a full-screen video ad. startReadTime marks a start instant, and countReadTime
 * adds the elapsed span to the total stored in MMKV. showAdDialog compares that total with the
 * stored "threshold#flag" string, loads the ad for position 115, and shows the dialog. Playing
 * goes through playVideo. If an ad has already arrived through onBackAd it is shown at once;
 * otherwise a three-step countdown on the WeakHandler waits for it. Both playing and continuing
 * reset the stored total, so the threshold must be reached again before the next dialog.
 */
package com.renmelio.common.fastread.doudou.common.business.ad;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.dialog.ReaderAdDialog;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.StringUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.toutiao.WeakHandler;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ReaderAdHelper implements BaseAdListener, ReaderAdDialog.ReaderAdListener, WeakHandler.IHandler {
    /**
     * Set only by onBackAd; it stays null until the load started by loadAd calls back.
     */
    private Object mRewardVideoAd = null;
    /**
     * Seconds left in the countdown that handleMsg shows on the button.
     */
    private int mTime = 3;
    private WeakHandler mHandler = new WeakHandler(this);
    private static final int MSG_GO_MAIN = 1;

    private ReaderAdDialog mDialog;
    private TextView mOkay;
    private Activity mActivity;
    private boolean mIsFirstFetchAd = false;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private long startTime;
    /**
     * Public flag; restartReadTime resets the start instant only while it is true.
     */
    public boolean mIsStop = false;
    private final static long RESET_TIME = 0;

    public ReaderAdHelper(Activity activity) {
        this.mActivity = activity;
    }

    public void restartReadTime() {
        if (!mIsStop) {
            return;
        }
        startReadTime();
    }

    public void startReadTime() {
        startTime = System.currentTimeMillis();
    }

    public void countReadTime() {
        long nowTimer = System.currentTimeMillis();
        // Elapsed span since startTime, added to the stored history. startTime itself is not moved
        // here.
        long tempReadTime = StringUtils.getDistanceTime(startTime, nowTimer);
        long historyReadTime = MMKVDefaultManager.getInstance().getReadTime();
        MMKVDefaultManager.getInstance().saveReadTime(tempReadTime + historyReadTime);
    }

    public void showAdDialog() {
        // Proceeds only when the connection type is 0.
        if (NetUtils.getNetConnectType(Xutils.getContext()) != 0) {
            return;
        }
        // The first call that gets past the network check only sets the flag and returns, so a
        // dialog can appear from the second qualifying call onward.
        if (ADConfigs.showAD(String.valueOf(115)) == null || !mIsFirstFetchAd) {
            mIsFirstFetchAd = true;
            return;
        }
        //后台设置的时间和累计阅读时长比较，如果阅读时长达到后台设置的时间，就弹出广告弹框
        String[] times = MMKVDefaultManager.getInstance().getServerReadTime().split("#");
        // A stored value with no "#", for example "600", gives one element, and no dialog is
        // shown.
        if (times.length <= 1) {
            return;
        }
        long nowTimer = System.currentTimeMillis();
        long tempReadTime = StringUtils.getDistanceTime(startTime, nowTimer);
        long historyReadTime = MMKVDefaultManager.getInstance().getReadTime();
        LogUtil.logd("evan", "serverTime: " + times[0] + "   readTime: " + tempReadTime + "    historyTime: " + historyReadTime + "   startTime: " + startTime);
        //阅读时长足够时弹出广告弹框
        if (Long.parseLong(times[0]) <= (tempReadTime + historyReadTime)) {
            loadAd();
            mDialog = ReaderAdDialog.show(mActivity, times[0], times[1]);
            if (mDialog != null) {
                mDialog.setReadAdListener(this);
            }
            // A flag of "1" schedules one automatic play 6000 ms later on a daemon timer.
            if (TextUtils.equals(times[1], "1")) {
                //倒计时自动播放广告
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        LogUtil.logd("evan", "6秒自动播放广告");
                        // This runs on the timer thread; playVideo moves its UI work onto the
                        // activity's UI thread.
                        playVideo();
                    }
                };
                mTimer = new Timer(true);
                mTimer.schedule(mTimerTask, 6 * 1000);
            }
        }
    }

    @Override
    public void playAdVideo(TextView okay) {
        this.mOkay = okay;
        // The button is disabled before playing, so it cannot be tapped again during the
        // countdown.
        this.mOkay.setEnabled(false);
        playVideo();
    }

    private void playVideo() {
        // Runs before either branch, so any pending auto-play is cancelled and the read clock and
        // stored total restart.
        closeAutoPlayTimer();
        mActivity.runOnUiThread(() -> {
            if (mRewardVideoAd != null) {
                playAd();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            } else {
                // No ad yet: the countdown starts at 3 and first ticks one second later. handleMsg
                // then shows 2, 1, 0 and acts at 0.
                mTime = 3;
                if (mOkay != null) {
                    mOkay.setText(mActivity.getString(R.string.reader_play_ad_text1, mTime));
                }
                Message msg = mHandler.obtainMessage(MSG_GO_MAIN);
                mHandler.sendMessageDelayed(msg, 1000);
            }
        });
    }

    private void playAd() {
        // Only TTFullScreenVideoAd instances are shown; any other object handed to onBackAd is
        // ignored here.
        if (mRewardVideoAd instanceof TTFullScreenVideoAd) {
            ((TTFullScreenVideoAd) mRewardVideoAd).showFullScreenVideoAd(mActivity);
        }
    }

    @Override
    public void continueRead() {
        closeAutoPlayTimer();
    }

    private void closeAutoPlayTimer() {
        startReadTime();
        // Stores 0 as the accumulated total, so the next dialog needs a full threshold's worth of
        // reading.
        MMKVDefaultManager.getInstance().saveReadTime(RESET_TIME);
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Requests position 115 with this helper as listener, so the result arrives through
        // onBackAd.
        AdUtils.fetchAdUtil(mActivity, null, null, 115, 5, 0, this);
    }

    public void destroyAd() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mHandler != null) {
            // Drops pending countdown messages, so handleMsg is not called again for this helper's
            // queue.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg.what == MSG_GO_MAIN) {
            mTime--;
            Log.e("evan", "time: " + mTime);
            if (mOkay != null) {
                mOkay.setText(mActivity.getString(R.string.reader_play_ad_text1, mTime));
            }
            // Example: from 3, ticks give 2 and 1 and reschedule; the tick that reaches 0 plays
            // the ad if it has arrived and dismisses the dialog either way.
            if (mTime > 0) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GO_MAIN), 1000);
            } else {
                if (mRewardVideoAd != null) {
                    playAd();
                }
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onBackAd(Object ad) {
        // Stores the loaded ad object for playAd or the countdown to use.
        mRewardVideoAd = ad;
    }

    @Override
    public void onAdLoadSucceeded(View view) {

    }

    @Override
    public void onAdLoadFailed() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onADClosed() {

    }
}
