/*
 * Keeps an activity's screen awake for a limited time and then hands control back to the system
 * timeout. A main-looper Handler holds at most one pending screenOff, because each scheduling call
 * first removes all of its callbacks. The constructor schedules that call from the saved setting,
 * and screenOn adds the keep-awake flag and pushes the call out to 10000 minutes. On Smartisan
 * ROMs nothing is set up and every method returns early, so the null handler is never touched.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.renmelio.ksgb.fastread.commonlib.utils.RomUtils;

import java.lang.ref.WeakReference;

public class ScreenOnHelper {
    private WeakReference<Activity> mActivity;
    private Handler mHandler;
    private Runnable mRunnable = this::screenOff;

    public ScreenOnHelper(Activity activity) {
        //smartisan 上不处理，由系统默认值控制
        if (!RomUtils.isSmartisan()) {

            mActivity = new WeakReference<>(activity);
            mHandler = new Handler(Looper.getMainLooper());
            setScreenOnMins(SettingManager.getInstance().getScreenOnParam());
        }

    }

    /**
     * 常亮
     */
    public void screenOn() {
        //smartisan 上不处理，由系统默认值控制
        if (!RomUtils.isSmartisan()) {
            // A collected or finishing activity is skipped here, but the timer is still
            // rescheduled.
            if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing()) {
                mActivity.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            }

            setScreenOnMins(10000);
        }
    }

    /**
     * 系统默认
     */
    public void screenOff() {
        //smartisan 上不处理，由系统默认值控制
        if (!RomUtils.isSmartisan()) {
            if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing()) {
                mActivity.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            }
        }
    }

    public void clear() {
        //smartisan 上不处理，由系统默认值控制
        if (!RomUtils.isSmartisan()) {
            mHandler.removeCallbacksAndMessages(null);
            screenOff();
        }
    }

    /**
     * 设置定时关闭
     *
     * @param mins 多少分钟之后恢复系统
     */
    public void setScreenOnMins(int mins) {
        //smartisan 上不处理，由系统默认值控制
        if (!RomUtils.isSmartisan()) {
            mHandler.removeCallbacksAndMessages(null);
            // Converts minutes to milliseconds: 10000 gives 600,000,000 ms, which fits in an int.
            mHandler.postDelayed(mRunnable, mins * 60 * 1000);
        }
    }
}
