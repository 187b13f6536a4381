/*
 * Measures how long the user actively reads in a reader Activity and reports each full minute to
 * the server. It follows the Activity lifecycle: creation starts a main-thread timer task, and
 * destruction stops it and reports the end of reading. onPageChange opens a reading window. Ticks
 * add elapsed time only after more than three seconds on a page, and stop adding once more than a
 * minute passes without a page change. When the running total passes a minute, the listener is
 * updated, a reward request is sent and the total restarts at zero.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import static com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ReadTimeReportKt.INVALID_TIME;
import static com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ReadTimeReportKt.MAX_TIME;
import static com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.ReadTimeReportKt.MIN_TIME;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.SingleThreadRetrofit;
import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool;
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseUiActivity;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.bean.BaseResult;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.event.ReadTimeEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService;
import com.renmelio.common.fastread.doudou.common.business.commonbean.TodayReadBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

public final class ReadTimeReport implements LifecycleObserver {

    private final BaseUiActivity activity;
    // 记录上次推送时间，如果超过最长间隔，要重新开始算
    private long lastTime = INVALID_TIME;
    /**
     * Milliseconds counted since the last report; set back to zero after each report and passed to
     * the listener on every counting tick.
     */
    private long cumulativeDuration = 0L;
    // 记录上次计时时间，上次做了累加的时间点
    private long lastCumulativeTime = INVALID_TIME;
    // 页码记录，因为手动翻页、自动滚动、点击翻页都会触发页码变化，只有页码变化了才会开始计时
    private int lastPageIndex = -1;
    private String bookType = "net";
    private int lastChapter = -1;
    private boolean reportChapter = false;
    /**
     * Holds the running timer so onDestroy can dispose it; DisposableHelper.set disposes any
     * previous value it replaces.
     */
    private final AtomicReference<Disposable> timer = new AtomicReference<>();

    private String bookId;
    // 已阅读豆数，没上传时先做本地保存，时间达到一分钟做一次上传
    private int beans = 0;
    private int taskReadTime = 0;

    private long pauseTime = INVALID_TIME;
    private long resumeTime = INVALID_TIME;

    public ReadTimeReport(BaseUiActivity activity) {
        this.activity = activity;
        // Registering here ties the timer and the end-of-reading report to this Activity's
        // ON_CREATE and ON_DESTROY events.
        this.activity.getLifecycle().addObserver(this);
    }

    public BaseUiActivity getActivity() {
        return activity;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String value) {
        bookType = value;
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * Objects.equals also handles null ids. A new book clears the page and timing markers, so
     * counting waits for the next onPageChange, while the accumulated total and beans carry over.
     */
    public void setBookId(String value) {
        // 换书时重置计时状态
        if (!Objects.equals(value, bookId)) {
            reportChapter = false;
            lastChapter = -1;
            lastPageIndex = -1;
            lastTime = INVALID_TIME;
            lastCumulativeTime = INVALID_TIME;
            pauseTime = INVALID_TIME;
            resumeTime = INVALID_TIME;
        }
        bookId = value;
    }

    private OnReadTimeChangeListener listener;

    public OnReadTimeChangeListener getListener() {
        return listener;
    }

    public void setListener(OnReadTimeChangeListener value) {
        listener = value;
        // Pushes the current total at once, so a newly attached listener shows progress without
        // waiting for a tick.
        if (listener != null) {
            listener.onChange(cumulativeDuration);
        }
    }

    public void onPageChange(int pageIndex, int chapter) {
        // Repeated notifications for the same page and chapter are ignored so they do not restart
        // the three-second window.
        if (lastPageIndex == pageIndex && lastChapter == chapter) {
            return;
        }
        lastPageIndex = pageIndex;
        if (lastChapter != chapter) {
            lastChapter = chapter;
        }
        // A real page change resets both anchors to now. As a result, time on a page left within
        // three seconds is never counted; for example, turning pages every 2 s adds nothing.
        lastTime = System.currentTimeMillis();
        lastCumulativeTime = lastTime;

        pauseTime = INVALID_TIME;
        resumeTime = INVALID_TIME;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onCreate() {
        startTimer();
    }

    private void startTimer() {
        // The tick runs on the Android main-thread scheduler with 1000 ms timing values, so it
        // shares that thread with the lifecycle callbacks.
        Disposable disposable = ThreadPool.submit(AndroidSchedulers.mainThread(), () -> {
            // Nothing is counted before the first page change, or after the idle limit has cleared
            // lastTime.
            if (lastPageIndex == -1 || lastTime == INVALID_TIME) {
                return;
            }
            long currTime = System.currentTimeMillis();
            long deltaTime = currTime - lastTime;

            // 处理切换到后台的情况，暂停的时间不进行累计
            if (pauseTime != INVALID_TIME) {
                // The pause is applied only once a resume time exists. Both anchors then move
                // forward by the paused span; for example, a pause from 10 s to 40 s shifts them
                // by 30 s.
                if (resumeTime == INVALID_TIME) {
                    return;
                }
                // Clamped so a resume stamp earlier than the pause stamp cannot move the anchors
                // backwards.
                long pauseDuration = Math.max(resumeTime - pauseTime, 0L);
                resumeTime = INVALID_TIME;
                pauseTime = INVALID_TIME;

                lastTime += pauseDuration;
                lastCumulativeTime += pauseDuration;
                deltaTime = currTime - lastTime;
            }

            // 间隔不足最小时间时不计时
            if (deltaTime <= MIN_TIME) {
                // Example after a page change at 0 s: ticks at 1, 2 and 3 s are skipped, the 4 s
                // tick adds the full 4000 ms at once, and each later tick adds about 1000 ms.
                return;
            }

            cumulativeDuration += currTime - lastCumulativeTime;
            lastCumulativeTime = currTime;
            // 时间超过最长间隔，要重新计算
            if (deltaTime > MAX_TIME) {
                // A tick more than 60 s after the page change is still counted; after that,
                // counting stops until the next page change.
                lastTime = INVALID_TIME;
            }

            // Uses strictly greater than 60000, so the report fires on the first tick past a
            // minute, for example at 61000 ms, and the reset below drops the excess.
            if (cumulativeDuration > MAX_TIME) {
                // 达到最大值，开始上报
                if (listener != null) {
                    listener.onChange(cumulativeDuration);
                }
                if (!UserUtils.isLogin()) {
                    // Logged-out readers earn ten local beans per minute, and reportTime posts
                    // that total in its event.
                    beans += 10;
                }
                reportTime();
                cumulativeDuration = 0L;
            } else {
                if (listener != null) {
                    listener.onChange(cumulativeDuration);
                }
            }
        }, 1000L, 1000L);
        DisposableHelper.set(timer, disposable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        if (pauseTime != INVALID_TIME) {
            resumeTime = System.currentTimeMillis();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // Disposing first stops the ticks before the final report is sent.
        DisposableHelper.set(timer, null);
        reportReadEnd();
    }

    public void reportReadEnd() {
        LogUtils.Companion.logd("dev@@@", "上报阅读结束");
        // A fire-and-forget request with no result or error handler.
        RetrofitHelper.getInstance().createService(SingleThreadRetrofit.class, BookService.class)
                .reportReadEnd(new BaseRequestParams())
                .subscribe();
    }

    // 上报阅读时长
    @SuppressLint("CheckResult")
    private void reportTime() {
        // For logged-out users the local bean total is posted first; the server request below is
        // still made.
        if (!UserUtils.isLogin()) {
            EventBus.getDefault().post(new ReadTimeEvent(false, beans));
        }
        BaseRequestParams parameters = new BaseRequestParams();
        RetrofitHelper.getInstance().createService(SingleThreadRetrofit.class, BookService.class)
                .readerAddReadBean(parameters)
                .compose(activity.asyncRequest())
                .subscribe(new Consumer<BaseResult<TodayReadBean>>() {
                    @Override
                    public void accept(BaseResult<TodayReadBean> result) throws InvalidDataException {
                        TodayReadBean data = result.data();
                        // day_beans is parsed leniently; if it is not a number, the stored daily
                        // total is kept.
                        Integer dayBeans = StringsKt.toIntOrNull(data.day_beans);
                        MMKVUserManager.getInstance().setTodayReadBean(dayBeans != null
                                ? dayBeans : MMKVUserManager.getInstance().getTodayReadBean());
                        // Adds one reporting interval, 60000 ms, to this book's daily task time.
                        MMKVUserManager.getInstance().setDayTaskReadBookTime(bookId, MMKVUserManager.getInstance().getDayTaskReadBookTime(bookId) + MAX_TIME);
                        // (int) MAX_TIME / 1000 / 6 is 60000 / 1000 / 6 = 10, the bean count
                        // announced for a successful minute.
                        EventBus.getDefault().post(new ReadTimeEvent(true, (int) MAX_TIME / 1000 / 6));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // On failure, zero beans are announced as unsuccessful.
                        EventBus.getDefault().post(new ReadTimeEvent(false, 0));
                    }
                });
    }

    /**
     * The value passed is the running total in milliseconds.
     */
    public interface OnReadTimeChangeListener {
        void onChange(long time);
    }
}
