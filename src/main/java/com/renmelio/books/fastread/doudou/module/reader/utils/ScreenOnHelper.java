/*
 * Keeps an activity's window awake with FLAG_KEEP_SCREEN_ON and posts a main-thread runnable that
 * clears the flag after a given number of minutes. The constructor and every public method return
 * at once when the ROM check is true, so on that ROM the fields stay null and are never read.
 * screenOn sets the flag and restarts the timer, and clear cancels the timer and drops the flag.
 */
package com.renmelio.books.fastread.doudou.module.reader.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.renmelio.common.fastread.doudou.common.util.RomUtils;

import java.lang.ref.WeakReference;

public class ScreenOnHelper {
    /**
     * A weak reference, so the helper does not hold the activity alive; each window call first
     * checks that the referent exists and is not finishing.
     */
    private WeakReference<Activity> mActivity;
    private Handler mHandler;
    private Runnable mRunnable = this::screenOff;

    public ScreenOnHelper(Activity activity) {
        if (RomUtils.isSmartisan()) {
            return;
        }
        mActivity = new WeakReference<>(activity);
        mHandler = new Handler(Looper.getMainLooper());
        // The constructor only arms the timeout from the stored setting and does not set the flag
        // itself.
        setScreenOnMins(SettingManager.getInstance().getScreenOnParam());
    }

    public void screenOn() {
        if (RomUtils.isSmartisan()) {
            return;
        }
        if (null != mActivity && mActivity.get() != null && !mActivity.get().isFinishing()) {
            mActivity.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // This re-arms the timeout with 10000 minutes, which is 600,000,000 ms and still fits in
        // an int.
        setScreenOnMins(10000);
    }

    public void screenOff() {
        if (RomUtils.isSmartisan()) {
            return;
        }
        if (null != mActivity && mActivity.get() != null && !mActivity.get().isFinishing()) {
            mActivity.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void clear() {
        if (RomUtils.isSmartisan()) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        screenOff();
    }

    public void setScreenOnMins(int minute) {
        if (RomUtils.isSmartisan()) {
            return;
        }
        // Removing every pending post, including the earlier timeout, leaves exactly one pending.
        // For example, 5 minutes gives 5*60*1000 = 300000 ms. The int product overflows above
        // 35791 minutes.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(mRunnable, minute * 60 * 1000);
    }

}
