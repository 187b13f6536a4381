/*
 * Drives the reader's automatic scrolling mode. Once started, it switches the page loader to
 * scroll mode and scrolls one page over a duration derived from the chosen speed. It then
 * reschedules itself on a timer after that same duration, so pages keep advancing until the mode
 * is stopped. Starting is allowed for VIP users or once WatchVideoAutoRead has unlocked it;
 * otherwise an ad hint dialog is shown instead. Activity lifecycle events pause, resume and stop
 * the loop, while startTime and readTime build up the reading time that stopRead receives when the
 * user exits.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.Disposable
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.MainPool
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.DisPlayParams
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageMode
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 阅读器滚动帮助
 */
class BookReaderAutoReadHelper constructor(
    val bookReaderActivity: FragmentActivity,
    val closeAd: () -> Unit,
    val openAd: () -> Unit,
    val stopRead: (Long) -> Unit
) {

    // 是否已开启自动阅读
    private var isStarted = false
    /**
     * Only meaningful while isStarted is also set; setStarted(false) clears it.
     */
    private var isRunning = false
    var pageLoader: (() -> PageLoader?)? = null
    val watchVideoAutoRead: WatchVideoAutoRead
    // 定时任务
    private var timer: Disposable? = null

    // 开始阅读后的时间
    private var startTime = System.currentTimeMillis()

    // 累计阅读总时长
    private var readTime = 0L

    // 是否处于暂停状态（暂停时已累计时长）
    private var isPaused = false

    var screenOnHelper: (() -> ScreenOnHelper?)? = null
    var hideReadBar: ((hide: Boolean) -> Unit)? = null
    private var speed = Speed.D3
    /**
     * Each listener gets (helper, started) on every setStarted call; the copy-on-write list lets a
     * listener add or remove listeners while being notified.
     */
    var startListener = CopyOnWriteArrayList<(BookReaderAutoReadHelper, Boolean) -> Unit>()

    init {
        // Pausing banks elapsed time and cancels the timer; resuming restarts the loop only if
        // auto read was already started.
        bookReaderActivity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                resume()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                pause()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                stopAutoRead()
            }
        })

        // The completion callback stops with toast set to false, so stopRead is not invoked and
        // readTime is not reset on that path.
        watchVideoAutoRead =
            WatchVideoAutoRead(bookReaderActivity, ::startAutoRead, {
                ToastUtil.showMessage("已自动阅读完" + MMKVDefaultManager.getInstance().getAutoReadNumChapterNum() + "章")
                stopAutoRead(false)
            })
    }

    // 设置本次开始滚动时长
    private var duration = 0

    /**
     * Listeners are notified on every call, even when the state does not change.
     */
    private fun setStarted(started: Boolean) {
        isStarted = started
        if (!started) isRunning = false
        startListener.forEach { it.invoke(this, isStarted) }

    }

    fun setRunning(running: Boolean) {
        isRunning = running
    }

    fun isRunning() = isStarted && isRunning
    fun isStarted() = isStarted

    // 开启自动阅读，非会员且未解锁时弹出看视频提示
    fun startAutoRead(resetStartTime: Boolean = false) {
        LogUtils.logd("dev@@@","开启自动阅读")
        // A non-VIP user who has not unlocked the mode through WatchVideoAutoRead sees the dialog;
        // that helper holds startAutoRead as its callback.
        if (!(MMKVUserManager.getInstance().getIsVip()) && !watchVideoAutoRead.isStartedAutoRead()) {
            watchVideoAutoRead.showViewAdHintDialog()
        } else {
            MMKVDefaultManager.getInstance().autoRead = true
            setStarted(true)
            if (resetStartTime) startTime = System.currentTimeMillis()
            // duration stays 0 until setSpeed first runs, and setSpeed calls back here only for a
            // non-zero duration, so a zero result does not recurse.
            if (0 == duration) {
                setSpeed(speed)
            } else {
                val loader = pageLoader?.invoke()
                if (loader?.pageMode != PageMode.SCROLL) {
                    loader?.pageMode = PageMode.SCROLL
                }
                // Ads are turned off and the text size is re-applied before the first scroll, then
                // this method is re-entered; with isShowAd now false, the second pass takes the
                // scrolling branch.
                if (loader?.isShowAd == true) {
                    loader.isShowAd = false
                    loader.textSize = SettingManager.getInstance().getReadFontSize()
                    if (!(""+MMKVUserManager.getInstance().getIsVip()).toBoolean()) {
                        closeAd.invoke()
                    }
                    startAutoRead()
                } else {
                    isRunning = true
                    // Each tick scrolls one page over duration milliseconds and schedules the next
                    // tick after the same delay; disposing the old timer first keeps a single
                    // pending tick.
                    loader?.skipToNextPage(true, duration)
                    timer?.dispose()
                    timer = MainPool.submit({

                        // Stops a tick queued before stopAutoRead from restarting the loop.
                        if (isStarted()) {
                            startAutoRead()
                        }

                    }, duration.toLong())
                    hideReadBar?.invoke(true)
                    screenOnHelper?.invoke()?.screenOn()
                }
            }
        }
    }

    // 重新启动自动滚动
    fun resume() {
        isPaused = false
        if (isStarted) {
            // startTime is reset so that time already banked in pause is not counted twice.
            startTime = System.currentTimeMillis()
            startAutoRead()
        }
    }

    fun pause() {
        if (isStarted) {
            // isPaused tells stopAutoRead that this span has already been added.
            readTime += (System.currentTimeMillis() - startTime)
            isPaused = true
            LogUtils.logd("上报的阅读时长", "暂停记录时长"+readTime)
            timer?.dispose()
            pageLoader?.invoke()?.abortAnimation()
        }
    }

    // 章节移动
    fun onChapterChange(pos: Int) {
        watchVideoAutoRead.onChapterChange(pos)
    }

    fun stopAutoRead(toast: Boolean = true) {
        // Only the toast path reports reading time; when paused, readTime already holds the full
        // total.
        if (isStarted && toast) {
            ToastUtil.showMessage("已退出自动阅读")
            if (!isPaused) readTime += (System.currentTimeMillis() - startTime)
            stopRead.invoke(readTime)
            startTime = System.currentTimeMillis()
            readTime = 0L
        }
        setStarted(false)
        timer?.dispose()
        val loader = pageLoader?.invoke()
        // Page mode, ad display, text size and screen-on timeout are restored from settings,
        // whether or not auto read had been started.
        loader?.pageMode = SettingManager.getInstance().getPageMode()
        hideReadBar?.invoke(true)
        if (loader?.isShowAd == false) {
            loader.isShowAd = true
            loader.textSize = SettingManager.getInstance().getReadFontSize()
            if (!MMKVUserManager.getInstance().getIsVip())
                openAd.invoke()
        }
        screenOnHelper?.invoke()?.setScreenOnMins(SettingManager.getInstance().getScreenOnParam())
    }

    fun setSpeed(speed: Speed) {
        this.speed = speed
        // Scrolls the content height at speed.value times px_120 per second; with the edges 1800
        // apart, px_120 resolving to 120 pixels and D3 (1.0), this gives 1800*1000/120 = 15000 ms,
        // while D5 (1.5) gives 10000 ms.
        this.duration =
            ((DisPlayParams.INSTANCE.contentBottomEdge - DisPlayParams.INSTANCE.contentTopEdge) * 1000 / (bookReaderActivity.resources.getDimension(
                R.dimen.px_120
            ) * speed.value)).toInt()
        if (0 != duration) startAutoRead()
    }

    fun initWidget(view: View) {
        view.findViewById<TextView>(R.id.man).setOnClickListener {
            // man moves to the next Speed entry (larger value, shorter duration) and kuai to the
            // previous one; at either end getOrNull returns null and nothing changes, and the seek
            // bar is kept on the new ordinal.
            Speed.values().getOrNull(speed.ordinal + 1)?.apply {
                setSpeed(this)
                view.findViewById<SeekBar>(R.id.scroll_speed).progress = ordinal
            }
        }
        view.findViewById<TextView>(R.id.kuai).setOnClickListener {
            Speed.values().getOrNull(speed.ordinal - 1)?.apply {
                setSpeed(this)
                view.findViewById<SeekBar>(R.id.scroll_speed).progress = ordinal
            }
        }
        view.findViewById<View>(R.id.exit_auto_book_click).setOnClickListener { stopAutoRead() }
        view.findViewById<SeekBar>(R.id.scroll_speed)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // Seek bar progress is read as a Speed ordinal and applied only when the drag
                    // ends.
                    Speed.values().getOrNull(seekBar.progress)?.apply { setSpeed(this) }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                }
            })
    }

    /**
     * value scales the scroll rate, so a higher value gives a shorter per-page duration.
     */
    enum class Speed(val value: Float) {
        D1(0.5F),
        D2(0.78F),
        D3(1F),
        D4(1.25F),
        D5(1.5F)
    }
}
