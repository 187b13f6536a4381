/*
 * Turns page-by-page reading into reading-time credit for one activity and reports it to a book
 * service. The constructor registers the object as a lifecycle observer. Create starts a
 * one-second main-thread tick, pause and resume record an interval to leave out, and destroy
 * cancels the tick and reports the end of reading. onPageChange starts the clock, and each tick
 * adds the elapsed time to cumulativeDuration. When cumulativeDuration passes MAX_TIME, reportTime
 * runs and the total goes back to zero. Visitors (not logged in) build up beans locally, and
 * reportVisitor sends them later.
 */
package com.renmelio.books.fastread.doudou.module.book.utils

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.android.arouter.launcher.ARouter
import com.renmelio.books.fastread.doudou.module.book.event.ReadTimeEvent
import com.renmelio.books.fastread.doudou.module.book.retrofit.BookService
import com.renmelio.books.fastread.doudou.module.book.utils.ReadTimeReportKt.INVALID_TIME
import com.renmelio.books.fastread.doudou.module.book.utils.ReadTimeReportKt.MAX_TIME
import com.renmelio.books.fastread.doudou.module.book.utils.ReadTimeReportKt.MIN_TIME
import com.renmelio.common.fastread.doudou.base.baseui.BaseUiActivity
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.business.commonbean.TodayReadBean
import com.renmelio.common.fastread.doudou.common.business.event.TaskEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.business.routerservice.IMakeMoneyService
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.net.retrofit.SingleThreadRetrofit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableHelper
import org.greenrobot.eventbus.EventBus
import sjj.alog.Log
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max

class ReadTimeReport(val activity: BaseUiActivity) : LifecycleObserver {
    /**
     * Holds the running tick; DisposableHelper.set disposes whatever was stored before, so only
     * one tick runs at a time.
     */
    private val timer = AtomicReference<Disposable>()

    private var lastChapter = -1
    private var lastPageIndex = -1
    //时间同时作为上次page time标记
    private var lastTime = INVALID_TIME
    /**
     * Time up to which cumulativeDuration has already been credited, while lastTime marks the
     * start of the current page span.
     */
    private var lastCumulativeTime = INVALID_TIME
    /**
     * pauseTime and resumeTime form one pause interval, which the next tick removes and then
     * clears.
     */
    private var pauseTime = INVALID_TIME
    private var resumeTime = INVALID_TIME

    private var cumulativeDuration: Long = 0 //累积时长，单位毫秒ms
    private var taskReadTime = 0//计位任务阅读时间
    private var reportChapter = false
    var bookId: String? = null
        set(value) {
            // Resets page and timing state only when a different book is set; cumulativeDuration
            // and beans carry over.
            if (value != field) {
                reportChapter = false
                lastChapter = -1
                lastPageIndex = -1
                lastTime = INVALID_TIME
                lastCumulativeTime = INVALID_TIME
                pauseTime = INVALID_TIME
                resumeTime = INVALID_TIME
            }
            field = value
        }
    var listener: OnReadTimeChangeListener? = null
        set(value) {
            // Pushes the current total at once, so a newly attached listener does not wait for the
            // next tick.
            field = value
            value?.onChange(cumulativeDuration)
        }
    /**
     * Beans earned while logged out, added 10 at a time and waiting for reportVisitor.
     */
    private var beans = 0
    var bookType = "net"
    /**
     * Queried on pause: while it reports listening, pause is ignored and time keeps counting.
     */
    var speechWrapper: (() -> SpeechWrapper?)? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    fun onPageChange(pagePos: Int, chapter: Int) {
        // A repeated call for the same page and chapter must not restart the clock.
        if (lastPageIndex == pagePos && lastChapter == chapter) {
            return
        }
        lastPageIndex = pagePos
        if (lastChapter != chapter) {
            lastChapter = chapter
        }
        // Each page turn restarts both clocks and drops any pending pause, so a span never crosses
        // pages.
        lastCumulativeTime = System.currentTimeMillis()
        lastTime = lastCumulativeTime
        //重置暂停/resume时间
        pauseTime = INVALID_TIME
        resumeTime = INVALID_TIME
    }

    private fun startTimer() {
        // Runs on the main thread with a 1000 ms delay and a 1000 ms period, so fields are shared
        // with lifecycle callbacks without locking.
        DisposableHelper.set(timer, ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
            // No counting before the first page change, or after a span went over MAX_TIME, until
            // the next page change.
            if (lastPageIndex == -1 || lastTime == INVALID_TIME) {
                return@Runnable
            }
            val curTime = System.currentTimeMillis()
            var timeSpanMs = curTime - lastTime
            if (pauseTime != INVALID_TIME) {
                // Still paused: ticks do nothing until onResume stamps resumeTime.
                if (resumeTime == INVALID_TIME) {
                    return@Runnable
                }
                // Shifts both marks forward by the pause. Example: credited up to 3000, paused at
                // 3500, resumed at 8500; the marks move by 5000, so a tick at 9000 credits only
                // 1000.
                val pauseDelta = max(resumeTime - pauseTime, 0L)
                resumeTime = INVALID_TIME
                pauseTime = INVALID_TIME
                lastTime += pauseDelta
                lastCumulativeTime += pauseDelta
                timeSpanMs = curTime - lastTime
            }
            // Too short a span on the current page credits nothing yet.
            if (timeSpanMs <= MIN_TIME) {
                return@Runnable
            }
            cumulativeDuration += curTime - lastCumulativeTime
            lastCumulativeTime = curTime
            // Time is still credited up to now, but an over-long idle span stops further counting
            // until the page changes.
            if (timeSpanMs > MAX_TIME) {
                //阅读间隔大于MAX_TIME
                lastTime = INVALID_TIME
            }
            if (cumulativeDuration > MAX_TIME) {
                listener?.onChange(cumulativeDuration)
                // Logged-out readers earn beans locally instead of through the server.
                if (!UserUtils.isLogin()) {
                    beans += 10
                }
                reportTime()
                cumulativeDuration = 0L
            } else {
                listener?.onChange(cumulativeDuration)
            }
        }, 1000L, 1000L))
    }

    /**
     * The lifecycle callbacks below are private, and the lifecycle calls them through the
     * annotations.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate() {
        startTimer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // Stores null, so the current tick is disposed and none replaces it.
        DisposableHelper.set(timer, null)
        reportReadEnd()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // Records a resume only after a recorded pause; otherwise there is no interval to
        // subtract.
        if (pauseTime != INVALID_TIME) {
            resumeTime = System.currentTimeMillis()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        if (speechWrapper?.invoke()?.isListening() == true) {
            return
        }
        pauseTime = System.currentTimeMillis()
    }

    fun reportReadEnd() {
        RetrofitHelper.getInstance().createService(SingleThreadRetrofit::class.java, BookService::class.java)
                .reportReadEnd().subscribe()
    }

    @SuppressLint("CheckResult")
    fun reportVisitor(msg: String = "") {
        // Takes the count and clears it before the request; on error the same count is added back,
        // so beans earned meanwhile are kept.
        val reportBeans = beans
        if (reportBeans <= 0) {
            return
        }
        beans = 0
        RetrofitHelper.getInstance().createService(SingleThreadRetrofit::class.java, BookService::class.java)
                .reportReadTimeOffline(reportBeans.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Any> {
                    override fun accept(t: Any) {
                        Log.i("$msg $reportBeans")
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        beans += reportBeans
                        Log.e(t, t)
                    }
                })
    }

    /**
     * 上报阅读时长
     */
    @SuppressLint("CheckResult")
    private fun reportTime() {
        // Logged-out path: posts the local bean total and sends nothing to the server.
        if (!UserUtils.isLogin()) {
            EventBus.getDefault().post(ReadTimeEvent(false, beans))
            return
        }
        // Sends any beans earned as a visitor before the logged-in read-time report.
        reportVisitor()
        // "1" goes for txt books and "0" for any other bookType.
        RetrofitHelper.getInstance().createService(SingleThreadRetrofit::class.java, BookService::class.java)
                .reportReadTime(if (bookType == "txt") "1" else "0")
                .compose(activity.asyncRequest())
                .subscribe(object : Consumer<BaseResult<TodayReadBean>> {
                    override fun accept(t: BaseResult<TodayReadBean>) {
                        val readBean = t.data()
                        // Keeps the stored value when day_beans does not parse as an integer.
                        MMKVUserManager.getInstance().setTodayReadBean(readBean.day_beans.toIntOrNull()
                                ?: MMKVUserManager.getInstance().getTodayReadBean())

                        //阅读新手赏
                        MMKVUserManager.getInstance().setDayTaskReadBookTime(bookId, MMKVUserManager.getInstance().getDayTaskReadBookTime(bookId) + MAX_TIME)  //记录每天每本书累计阅读时长
                        // Adds MAX_TIME to this book's daily total, which matches the amount of
                        // reading that triggered this report.
                        if (MMKVUserManager.getInstance().isCompleteDayTaskReadBook()) {   //已完成每日阅读任务,上报任务
                            val dayTaskReadBookInfo = MMKVUserManager.getInstance().getDayTaskReadBookInfo()
                            // The stored info needs at least three comma-separated fields; fields
                            // 1 and 2 are passed to reportTask.
                            val dayTaskReadBookInfoArr = dayTaskReadBookInfo.split(",")
                            ARouter.getInstance().navigation(IMakeMoneyService::class.java)?.reportTask(dayTaskReadBookInfoArr[1], dayTaskReadBookInfoArr[2], object : INetCommCallback<String> {
                                override fun onResponse(successData: String?) {
                                    EventBus.getDefault().post(TaskEvent(2))
                                }

                                override fun onError(errorCode: Int, errorMsg: String?) {
                                }
                            })
                        }
                        // Posted on every successful report, whether or not the daily task was
                        // sent.
                        EventBus.getDefault().post(TaskEvent())
                        EventBus.getDefault().post(ReadTimeEvent(true, 10))
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        // Failure posts zero beans, and the time already counted is not retried.
                        EventBus.getDefault().post(ReadTimeEvent(false, 0))
                        Log.e(t, t)
                    }
                })
        // Sent as soon as the request starts, before its result is known, and only on the
        // logged-in path.
        AdPresenter.mobclickUserStatics("UM_Event_Welfare", "UM_Key_WelfareType", "goldbean", "UM_Key_WelfareSource", "read", "UM_Key_WelfareGoldBean", "10")  //统计
    }

    /**
     * Called on the main thread after each counted tick with the total in milliseconds since the
     * last report.
     */
    interface OnReadTimeChangeListener {
        fun onChange(time: Long)
    }

}
