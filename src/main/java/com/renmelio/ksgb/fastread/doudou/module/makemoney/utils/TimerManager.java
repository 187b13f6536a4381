/*
 * Counts pages read per user in SharedPreferences and, every ten minutes while started, turns that
 * count into a read-time report. Each call to saveReadedPageInfo() adds one page. A daemon Timer
 * runs mTimerTask, which uploads ten minutes through MakeMoneyPresenter when the count lies
 * between MIN_PAGE and MAX_PAGE and posts a TaskEvent on success; counts outside that range are
 * dropped. start() and stop() switch the timer on and off, and the singleton is built on the first
 * getInstance() call using the context from Xutils.
 */
package com.renmelio.ksgb.fastread.doudou.module.makemoney.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.doudou.module.makemoney.event.TaskEvent;
import com.renmelio.ksgb.fastread.doudou.module.makemoney.presenter.MakeMoneyPresenter;
import com.renmelio.ksgb.fastread.doudou.module.personal.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class TimerManager {

    private static final String CONFIG_NAME = "timer_config";
    private static final String KEY_PAGE_COUNT = "page_count";

    private static final int MAX_MIN = 10;
    /**
     * The interval in milliseconds is 10 × 1000 × 60 = 600000, so the task first fires ten minutes
     * after start() and then every ten minutes.
     */
    private static final int VALIDE_READ_MINS = MAX_MIN * 1000 * 60;

    /**
     * These are inclusive bounds on pages per interval: 35 pages is reported, while 12 or 150
     * pages are discarded.
     */
    public final static int MIN_PAGE = 20;
    public final static int MAX_PAGE = 120;

    private boolean mStart;
    private boolean mSettingConfig;// 开发调试模式

    private static TimerManager sInstance;
    private MakeMoneyPresenter mPresenter;
    private SharedPreferences mSharedPreferences;
    private Timer mTimer;
    private TimerTask mTimerTask;

    public static TimerManager getInstance() {
        synchronized (TimerManager.class) {
            if (sInstance == null) {
                sInstance = new TimerManager();
            }
        }
        return sInstance;
    }

    private TimerManager() {
        mSettingConfig = Xutils.getContext().getResources().getBoolean(R.bool.timer_read_setting_config);
        mPresenter = new MakeMoneyPresenter(null);
        mSharedPreferences = Xutils.getContext().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        // Passing true makes the timer thread a daemon, so it does not keep the process alive.
        mTimer = new Timer(CONFIG_NAME, true);
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                // The count is stored under page_count# followed by the user id, so each user
                // keeps a separate tally.
                int page = mSharedPreferences.getInt(KEY_PAGE_COUNT + "#" + UserUtils.getUserId(), 0);
                if (page >= MIN_PAGE && page <= MAX_PAGE) {
                    // Reports MAX_MIN minutes. The counted pages are removed only on success, so
                    // after a failed upload the pages carry into the next interval.
                    mPresenter.uploadReadTime(MAX_MIN, new INetCommCallback<Boolean>() {
                        @Override
                        public void onResponse(Boolean isSuccess) {
                            if (isSuccess) {
                                // Subtracting the pages seen when the task started, rather than
                                // zeroing the count, keeps pages read during the upload. If 35
                                // pages were counted and 3 more arrive before the reply, 3 remain.
                                consumePages(page);
                                TaskEvent event = new TaskEvent();
                                EventBus.getDefault().post(event);
                                if (mSettingConfig) {
                                    ToastUtil.showMessage("上报给后台有效的十分钟数据！！！！！！");
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String error) {

                        }
                    });
                } else {
                    if (mSettingConfig) {
                        // The timer task runs on the timer thread, so the debug toast is posted to
                        // the main thread.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage("当前的阅读页数:"+page+"无效的十分钟阅读记录,此时不会上报后台，这个十分钟是无效的！！！！");
                            }
                        });
                    }
                    // An out-of-range interval is discarded by removing the counted pages.
                    consumePages(page);
                }
            }
        };
    }

    /**
     * 记录阅读页数信息
     */
    public synchronized void saveReadedPageInfo() {
        int page = mSharedPreferences.getInt(KEY_PAGE_COUNT + "#" + UserUtils.getUserId(), 0);
        // This read-modify-write is synchronized with consumePages on the same instance, so a page
        // added while the timer consumes pages is not lost.
        mSharedPreferences.edit().putInt(KEY_PAGE_COUNT + "#" + UserUtils.getUserId(), ++page).apply();
        if (page == MIN_PAGE && mSettingConfig) {
            ToastUtil.showMessage("当前阅读了" + MIN_PAGE + "屏");
        }
    }

    /**
     * 重置阅读页数信息
     */
    public void reset() {
        mSharedPreferences.edit().putInt(KEY_PAGE_COUNT + "#" + UserUtils.getUserId(), 0).commit();
    }

    private synchronized void consumePages(int pages) {
        String key = KEY_PAGE_COUNT + "#" + UserUtils.getUserId();
        // Math.max keeps the count from going negative, for example when reset() has zeroed it
        // while an upload was in flight.
        mSharedPreferences.edit().putInt(key, Math.max(0, mSharedPreferences.getInt(key, 0) - pages)).commit();
    }

    /**
     * 开始阅读计时
     */
    public void start() {
        if (mStart) return;
        // Each start() schedules a fresh wrapper TimerTask, because a java.util.TimerTask cannot
        // be scheduled twice. The wrapper delegates to the single shared mTimerTask, and mStart
        // stops a repeated start() from adding a second periodic task.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimerTask.run();
            }
        }, VALIDE_READ_MINS, VALIDE_READ_MINS);
        mStart = true;
        if (mSettingConfig) {
            ToastUtil.showMessage("进入阅读页计时");
        }
    }

    /**
     * 停止监听
     */
    public void stop() {
        // This cancels the Timer and prepares a fresh one, so a later start() schedules again.
        mTimer.cancel();
        mTimer = new Timer(CONFIG_NAME, true);
        mStart = false;
    }

}
