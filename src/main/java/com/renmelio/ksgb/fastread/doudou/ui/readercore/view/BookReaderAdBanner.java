/*
 * Schedules and refreshes the reader's bottom banner ad, keeping the refresh timer in step with
 * activity and reading state. A bit mask of pause reasons decides whether it runs: stop sets a bit
 * and start clears one. Only the clearing of the last bit, when isOpen allows ads, schedules
 * fetches. The lifecycle hooks supply the activity-pause bit, and other callers use the remaining
 * flags. Time spent paused is added to the last fetch time, so on resume the current ad only
 * finishes the rest of its period before the next fetch.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool;
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigs;
import com.renmelio.ksgb.fastread.doudou.advertising.AbstractAdListener;
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils;
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener;

import kotlin.jvm.functions.Function0;

public final class BookReaderAdBanner implements LifecycleObserver {
    /**
     * FLAG_ACTIVE is the empty mask. The others are distinct bits, so several pause reasons can be
     * set at once and each must be cleared by its own start call.
     */
    public static final int FLAG_ACTIVE = 0;
    public static final int FLAG_ON_ACTIVITY_PAUSE = 1;
    public static final int FLAG_ON_OTHER_AD = 16;
    public static final int FLAG_ON_OTHER_AD_CHAPTER = 32;
    public static final int FLAG_ON_VIP = 4;
    public static final int FLAG_ON_WATCH_VIDEO = 8;
    public static final Companion Companion = new Companion();
    private FrameLayout adViewGroup;
    private Function0<Integer> chapterIndex;
    /**
     * Starts with the activity-pause bit set, so nothing loads until the first ON_RESUME clears
     * it.
     */
    private int flag = FLAG_ON_ACTIVITY_PAUSE;
    /**
     * Zero means no pause is waiting to be compensated.
     */
    private long lastAdPauseTime;
    /**
     * Zero before any fetch, which makes the first computed delay zero.
     */
    private long lastFetchAdTime;
    private BaseAdListener listener;
    private Disposable loadAdDisposable;
    private final FragmentActivity mActivity;
    private final long periodTime;

    public BookReaderAdBanner(FragmentActivity fragmentActivity) {
        this.mActivity = fragmentActivity;
        MMKVDefaultManager instance = MMKVDefaultManager.getInstance();
        // The configured seconds become milliseconds; isOpen refuses values of 1000 ms or less.
        this.periodTime = instance.getReaderBottomBannerAdSecond() * 1000L;
        // Registering here makes ON_RESUME and ON_PAUSE drive start and stop with the
        // activity-pause bit.
        this.mActivity.getLifecycle().addObserver(this);
    }

    public final FrameLayout getAdViewGroup() {
        return this.adViewGroup;
    }

    public final void setAdViewGroup(FrameLayout frameLayout) {
        this.adViewGroup = frameLayout;
    }

    public final BaseAdListener getListener() {
        return this.listener;
    }

    public final void setListener(BaseAdListener baseAdListener) {
        this.listener = baseAdListener;
    }

    /**
     * For a new user with a nonzero free-chapter count, ads stay off while that count exceeds
     * chapters read: with a count of 3, having read 2 returns false and having read 3 goes on.
     * After that, position 5 or 6 must be configured and the period must exceed one second.
     */
    public final boolean isOpen() {
        MMKVUserManager instance = MMKVUserManager.getInstance();
        if (instance.getIsNew() == 1) {
            MMKVDefaultManager instance2 = MMKVDefaultManager.getInstance();
            if (instance2.getNewUserFreeAdChapterNumber() != 0) {
                MMKVDefaultManager instance3 = MMKVDefaultManager.getInstance();
                int newUserFreeAdChapterNumber = instance3.getNewUserFreeAdChapterNumber();
                MMKVDefaultManager instance4 = MMKVDefaultManager.getInstance();
                if (newUserFreeAdChapterNumber > instance4.getUserReadChapterTotal()) {
                    return false;
                }
            }
        }
        if (ADConfigs.showAD(String.valueOf(5)) == null && ADConfigs.showAD(String.valueOf(6)) == null) {
            LogUtils.Companion.logi("readerBannerAd", "banner广告没有配置");
            return false;
        } else if (this.periodTime > 1000) {
            return true;
        } else {
            LogUtils.Companion.logi("readerBannerAd", "banner广告刷新周期小于1s 不显示banner广告");
            return false;
        }
    }

    public final boolean isActive() {
        return this.flag == 0;
    }

    public final Function0<Integer> getChapterIndex() {
        return this.chapterIndex;
    }

    public final void setChapterIndex(Function0<Integer> chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    /**
     * A missing supplier or a null index counts as 0. Position 6 is used for indexes above 4 that
     * are multiples of 5, when 6 is configured. So index 10 gives 6, while 0, 4 and 7 give 5.
     */
    private final int getAdPositionId() {
        Function0<Integer> chapterIndex = this.chapterIndex;
        Integer index;
        int intValue = (chapterIndex == null || (index = chapterIndex.invoke()) == null) ? 0 : index.intValue();
        return (intValue <= 4 || !(intValue % 5 == 0) || ADConfigs.showAD(String.valueOf(6)) == null) ? 5 : 6;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private final void onResume() {
        start(FLAG_ON_ACTIVITY_PAUSE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private final void onPause() {
        stop(FLAG_ON_ACTIVITY_PAUSE);
    }

    /**
     * Clears the bit. A schedule starts only when this call clears the last pause bit, so repeated
     * starts do not reset the timer.
     */
    public final void start(int bit) {
        LogUtils.Companion.logi("readerBannerAd", "banner start " + bit + " 刷新周期：" + this.periodTime);
        // Only a change from inactive to active schedules. Clearing a bit that was not set, or
        // starting while other bits remain, only updates the mask. If isOpen is false, the bit is
        // still cleared and no task is scheduled.
        boolean wasInactive = !isActive();
        this.flag = (~bit) & this.flag;
        if (wasInactive && isActive() && isOpen()) {
            LogUtils.Companion.logd("demo@@@", "阅读器底部广告加载测试");
            long currentTimeMillis = System.currentTimeMillis();
            long pauseTime = this.lastAdPauseTime;
            if (pauseTime != 0) {
                this.lastAdPauseTime = 0;
                // Shifting the fetch time by the paused span keeps paused time out of the exposure
                // count.
                this.lastFetchAdTime += currentTimeMillis - pauseTime;
            }
            // Example with a 30 s period: fetched at 0, paused at 10 s, resumed at 25 s. The fetch
            // time moves to 15 s, exposure is 10 s, and the next fetch is 20 s away. Before any
            // fetch, exposure is capped at the period, giving a delay of 0.
            long min = Math.min(currentTimeMillis - this.lastFetchAdTime, this.periodTime);
            long max = Math.max(0L, this.periodTime - min);
            LogUtils.Companion.logi("readerBannerAd", "暂停前曝光时间" + min + " 延迟刷新 " + max);
            Disposable disposable = this.loadAdDisposable;
            if (disposable != null) {
                // The old task is disposed before a new one is scheduled, so at most one schedule
                // is held.
                disposable.dispose();
            }
            // Submitted on the main-thread scheduler with the computed delay and periodTime.
            this.loadAdDisposable = ThreadPool.submit(AndroidSchedulers.mainThread(), new Runnable() {
                @Override
                public final void run() {
                    // Recorded before fetching, so the next resume measures exposure from this
                    // run.
                    BookReaderAdBanner.this.lastFetchAdTime = System.currentTimeMillis();
                    LogUtils.Companion.logi("readerBannerAd", "加载banner广告");
                    try {
                        // The view group, position id and listener are read at run time, so values
                        // set after start are used. Exceptions are logged instead of leaving run.
                        AdUtils.Companion.fetchAdUtil(BookReaderAdBanner.this.mActivity, BookReaderAdBanner.this.getAdViewGroup(), null, BookReaderAdBanner.this.getAdPositionId(), 1, 0, new BookReaderAdBanner.Listener(BookReaderAdBanner.this.getListener()));
                    } catch (Exception e) {
                        LogUtils.Companion.logi("readerBannerAd", "banner 加载出错", e);
                    }
                }
            }, max, this.periodTime);
        }
    }

    public final void stop(int bit) {
        LogUtils.Companion.logi("readerBannerAd", "banner stop " + bit);
        // Only the move away from active records the pause time and cancels the task. Later stops
        // with other bits keep the earlier pause time.
        if (isActive()) {
            this.lastAdPauseTime = System.currentTimeMillis();
            Disposable disposable = this.loadAdDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
            this.loadAdDisposable = null;
        }
        this.flag = bit | this.flag;
    }

    /**
     * Forwards load, click, close and back callbacks to the wrapped listener, which may be null.
     */
    public static final class Listener extends AbstractAdListener {
        private final BaseAdListener listener;

        public Listener(BaseAdListener baseAdListener) {
            this.listener = baseAdListener;
        }

        public final BaseAdListener getListener() {
            return this.listener;
        }

        @Override
        public void onRealShow() {
        }

        @Override
        public void onAdLoadSucceeded(View view) {
            BaseAdListener baseAdListener = this.listener;
            if (baseAdListener != null) {
                baseAdListener.onAdLoadSucceeded(view);
            }
        }

        @Override
        public void onAdLoadFailed() {
            BaseAdListener baseAdListener = this.listener;
            if (baseAdListener != null) {
                baseAdListener.onAdLoadFailed();
            }
        }

        @Override
        public void onAdClicked() {
            BaseAdListener baseAdListener = this.listener;
            if (baseAdListener != null) {
                baseAdListener.onAdClicked();
            }
        }

        @Override
        public void onADClosed() {
            BaseAdListener baseAdListener = this.listener;
            if (baseAdListener != null) {
                baseAdListener.onADClosed();
            }
        }

        @Override
        public void onBackAd(Object obj) {
            BaseAdListener baseAdListener = this.listener;
            if (baseAdListener != null) {
                baseAdListener.onBackAd(obj);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
