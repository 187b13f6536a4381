/*
 * Drives read-aloud listening over the reader's paged text, keeping a listening status that
 * notifies registered listeners on each assignment. startListen checks VIP status or the ad state
 * held by WatchVideoListenBook, and then speech picks the clause or clauses to read on the current
 * page, highlights them, counts chapters and hides the read bar and ads. Page changes, pause and
 * resume, and a sleep timer either feed back into speech or end in stop, which clears highlights,
 * resets the status and reopens ads. The class observes the activity lifecycle: it registers with
 * EventBus on create, and on destroy it unregisters and disposes its timers and dialogs. Pay,
 * login and ad-refresh events stop an active session and show the interrupt dialog.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils

import android.annotation.SuppressLint
import android.app.Dialog
import androidx.annotation.IdRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

import com.renmelio.common.fastread.doudou.common.view.LoadingDialog
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils.Companion.logd
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils.Companion.logi
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.event.AdRefreshEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.base.BaseUiActivity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.bean.ListenAdInfo
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.DialogCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.dialog.NetInterruptDialog
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.LoginEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.PayActionEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.PageLoader
import com.renmelio.ksgb.fastread.doudou.ui.readercore.page.TxtPage

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The three callbacks are invoked by speech and stop. speech calls hideReadBar and then closeAd
 * once text is chosen, while stop calls openAd and then hideReadBar. The init block registers this
 * object as an observer of the activity's lifecycle.
 */
class SpeechWrapper(private val activity: BaseUiActivity, private val hideReadBar: () -> Unit, private val closeAd: () -> Unit, private val openAd: () -> Unit) : LifecycleObserver {
    /**
     * Holds the interrupt dialog shown last. It is dismissed before a new one is shown and again
     * on destroy.
     */
    private var dialog: NetInterruptDialog? = null
    /**
     * Holds the clauses currently highlighted for reading, and is null after stop. The page of its
     * last element is how speech tells whether a page is already being read.
     */
    private var clauses: Array<TxtPage.Clause>? = null
    var pageLoader: PageLoader? = null
        set(value) {
            // The resize handler is installed on the new loader before it is stored. Pagination
            // from before a resize no longer matches, so an active session is stopped and the
            // interrupt dialog offers a restart.
            value?.onSizeChange = {
                if (isListening) {
                    submit {
                        logd("view 大小改变之前的分页数据无效需要重新加载")
                        dismissLoading()
                        stop()
                        showNetInterruptDialog()
                    }
                }
            }
            field = value
        }
    /**
     * Invoked in speech only when reading advances to the next clause of a page already being read
     * in STATUS_LISTEN_END.
     */
    var goneChapterBetweenAd: (() -> Unit)? = null
    private var listenAdInfo: ListenAdInfo? = null
    /**
     * Set on the first successful speech while it is 0, and reset to 0 only by stop(true).
     */
    var startListenTime: Long = 0

    /**
     * listenChapterNum grows whenever the chapter read differs from lastListenChapter, where -1
     * means none yet. Reading chapters 4, 4, 5 moves the count 1, 1, 2.
     */
    private var listenChapterNum = 0
    private var lastListenChapter = -1

    private var currentStatus: Int = STATUS_IDLE
        set(value) {
            // Listeners are called on every assignment, including one that repeats the current
            // value.
            field = value
            statusListener.forEach {
                it(this, field)
            }
        }

    /**
     * Any status other than STATUS_IDLE counts, including the pause and setting states.
     */
    val isListening get() = currentStatus != STATUS_IDLE

    // created on first access: starts listening after the ad, stops when the chapter limit is reached
    var videoListenBook: WatchVideoListenBook? = null
        get() {
            if (field == null) {
                field = WatchVideoListenBook(activity, closeAd = {
                    logd("看广告完成开始听书 currentStatus $currentStatus")
                    startListen()
                }, openAd = {
                    val maxChapter = MMKVDefaultManager.getInstance().listenBookChapterNum
                    logd("${maxChapter}章节满停止听书 currentStatus $currentStatus")
                    val isListening = isListening
                    stop(true)
                    if (isListening) {
                        // isListening is captured before stop(true) sets STATUS_IDLE, so the type
                        // 3 dialog appears only if a session was running.
                        showNetInterruptDialog(3)
                    }
                    ToastUtil.showMessage(MMKVDefaultManager.getInstance().listenBookChapterNum.toString() + "章节听书结束")
                })
            }
            return field
        }

    /**
     * These are the result codes of speech. startListen treats anything other than SPEECH_SUCCESS
     * as having no text, and resume treats SPEECH_COMPLETE as a finished page.
     */
    private val SPEECH_FAILED = 1
    private val SPEECH_EMPTY = SPEECH_FAILED + 1
    private val SPEECH_COMPLETE = SPEECH_EMPTY + 1
    private val SPEECH_SUCCESS = SPEECH_COMPLETE + 1

    /**
     * DisposableHelper.set disposes whatever these references held before. timerDisposable holds
     * the pending sleep timer, and vipDisposable is disposed in stop and on destroy.
     */
    private val timerDisposable: AtomicReference<Disposable> = AtomicReference()
    private val vipDisposable: AtomicReference<Disposable> = AtomicReference()
    /**
     * Assigned in init. A non-null value also tells the delayed loading task in showLoading that
     * it may still show the dialog.
     */
    private val loadingDisposable: AtomicReference<Disposable>

    /**
     * Holds the id of the selected timer option, and stop(true) resets it to R.id.time_close.
     */
    var timerCheckedId: Int = R.id.time_close
        private set
    /**
     * Set to false by stop and speech. resume reads it to decide whether to continue after the
     * last clause read.
     */
    private var finish: Boolean = false

    /**
     * A copy-on-write list lets listeners be added or removed while the status setter iterates it.
     */
    var statusListener: CopyOnWriteArrayList<(SpeechWrapper, Int) -> Unit> = CopyOnWriteArrayList()
    private var loadingDialog: LoadingDialog? = null

    init {
        activity.lifecycle.addObserver(this)
        loadingDisposable = AtomicReference()
    }

    /**
     * The id is stored in every case. A negative time cancels the timer, while any other value
     * schedules stop(true) after time minutes, for example 30 giving 30 * 60 * 1000 = 1,800,000
     * ms, and this replaces any earlier timer.
     */
    fun setTimer(time: Long, @IdRes id: Int) {
        logd("设置定时关闭 ：time:$time")
        this.timerCheckedId = id
        if (time < 0L) {
            DisposableHelper.set(timerDisposable, null)
        } else {
            logd("定时关闭 ：$time isListening:$isListening  currentStatus:$currentStatus")
            val disposable = ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                logd("定时时间已到 ：$time isListening:$isListening  currentStatus:$currentStatus")
                stop(true)

            }, time * 60 * 1000)
            DisposableHelper.set(timerDisposable, disposable)
        }
    }

    fun setTimbre(timbre: String) {
        logd("设置音色 timbre:$timbre isListening:$isListening  currentStatus:$currentStatus")
        // The status becomes STATUS_SETTING only during a session, so that resume later restarts
        // the reading through startListen.
        if (isListening) {
            currentStatus = STATUS_SETTING
        }
        submit {
        }
    }

    fun setSpeed(speed: String) {
        logd("设置阅读速度：$speed isListening:$isListening  currentStatus:$currentStatus")
        // As with timbre, STATUS_SETTING marks a session so that resume later restarts it through
        // startListen.
        if (isListening) {
            currentStatus = STATUS_SETTING
        }
        submit {
        }

    }

    /**
     * VIP users read at once. Others read only when videoListenBook reports isCLoseAd, and
     * otherwise see the ad hint dialog. The !! holds because the getter creates the instance on
     * first access.
     */
    fun startListen() {
        logd("开始听书 listenAdInfo：$listenAdInfo  isUserLogin:${MMKVUserManager.getInstance().isUserLogin}")
        if (MMKVUserManager.getInstance().isVip) {
            if (speech(pageLoader?.curPage) != SPEECH_SUCCESS) {
                logd("无文字信息 isListening:$isListening  currentStatus:$currentStatus")
                ToastUtil.showMessage("无文字信息")
            }
        } else if (videoListenBook!!.isCLoseAd()) {
            if (speech(pageLoader?.curPage) != SPEECH_SUCCESS) {
                logd("无文字信息 isListening:$isListening  currentStatus:$currentStatus")
                ToastUtil.showMessage("无文字信息")
            }
        } else {
            videoListenBook!!.showViewAdHintDialog()
        }
    }

    /**
     * The method acts only in STATUS_LISTEN_END, meaning a page has been read to its end. index
     * and fromUserFlipPage are only logged, and curPage is read when the posted task runs.
     */
    fun onPageChange(index: Int, fromUserFlipPage: Boolean) {
        logd("翻页 count:$index fromUserFlipPage:$fromUserFlipPage")
        val pageLoader = pageLoader
        if (currentStatus == STATUS_LISTEN_END && pageLoader != null) {
            submit {
                speech(pageLoader.curPage)
            }
        }
    }

    /**
     * Posts the task to the Android main-thread scheduler through ThreadPool. None of the callers
     * shown keep the returned Disposable.
     */
    private fun submit(task: () -> Unit): Disposable {
        return ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable { task() })
    }

    fun stop(fromUser: Boolean = false) {
        logi("SpeechWrapper 停止听书 fromUser:$fromUser ${Exception()}")
        // Each clause is unhighlighted on its own page before the list is dropped.
        clauses?.forEach {
            it.select = false
            it.txtPage.setSelect(clause = it)
        }
        clauses = null
        if (isListening) {
            // The toast is shown only when a session was active, because the status is reset to
            // idle only afterwards.
            ToastUtil.showMessage("已退出语言朗读")
        }
        finish = false
        currentStatus = STATUS_IDLE
        // Only a stop from the user clears the timer, the start time and the chapter counters.
        // Stops caused by a resize or an event keep them, so a restart continues the count.
        if (fromUser) {
            timerCheckedId = R.id.time_close
            DisposableHelper.set(timerDisposable, null)
            startListenTime = 0L
            listenChapterNum = 0
            lastListenChapter = -1
        }
        DisposableHelper.set(vipDisposable, null)
        openAd()
        hideReadBar()
    }

    /**
     * Returns one of the SPEECH_ codes. On success it has replaced the highlighted clauses, set
     * the status, counted the chapter and hidden the read bar and ads.
     */
    private fun speech(currentPage: TxtPage?): Int {
        logd("currentStatus :$currentStatus")
        if (currentPage == null) {
            logd("阅读失败")
            return SPEECH_FAILED
        }
        // Clauses are split lazily. A page that still has none has no text, and in
        // STATUS_LISTEN_END the loader skips ahead by itself.
        if (currentPage.clauseList.isEmpty()) {
            logd("分句 initClause")
            currentPage.initClause()
            if (currentPage.clauseList.isEmpty()) {
                logi("当前页面没有文字信息，跳转下一页")
                if (currentStatus == STATUS_LISTEN_END) {
                    pageLoader?.skipToNextPage(true)
                }
                return SPEECH_COMPLETE
            }
        }
        // The page counts as being read when the last highlighted clause belongs to it.
        val isReading = clauses?.lastOrNull()?.txtPage == currentPage
        logd("期望阅读的页面是否正在读：$isReading")
        if (isReading) {
            if (currentStatus == STATUS_LISTEN_ING || currentStatus == STATUS_LISTEN) {
                logd("当前页面正在读")
                return SPEECH_SUCCESS
            }


            val lastClause = currentPage.selectClauseList.lastOrNull()
            // The last clause has been read when its index + 1 reaches the clause count. With 8
            // clauses and a last index of 7, 8 >= 8 returns SPEECH_COMPLETE.
            if (lastClause != null && lastClause.index + 1 >= currentPage.clauseList.size && currentStatus == STATUS_LISTEN_END) {
                logd("当前页已经读完")
                return SPEECH_COMPLETE
            }
        } else if (currentPage.textList.isEmpty()) {
            logd("无文字信息")
            return SPEECH_EMPTY
        }
        val clause: TxtPage.Clause = if (isReading) {
            // Because of the check above, a non-null lastClause here has index + 1 below the
            // clause count. A last index of 2 therefore continues with clauseList[3].
            if (currentStatus == STATUS_LISTEN_END) {
                val lastClause = currentPage.selectClauseList.lastOrNull()
                val oldList = currentPage.clauseList
                val next = if (lastClause != null) {
                    oldList[lastClause.index + 1]
                } else {
                    oldList.firstOrNull() ?: return SPEECH_COMPLETE
                }
                this.goneChapterBetweenAd?.invoke()
                next
            } else {
                currentPage.clauseList.firstOrNull() ?: return SPEECH_COMPLETE
            }
        } else {
            currentPage.clauseList.firstOrNull() ?: return SPEECH_COMPLETE
        }
        // A clause that is not intact is paired with the next one, on the same page or as the
        // first clause of the next text page, so that a sentence split by a page break is read as
        // one piece.
        val newArray = if (!clause.intact) {
            if (clause.index + 1 < currentPage.clauseList.size) {
                arrayOf(clause, currentPage.clauseList[clause.index + 1])
            } else {
                // an incomplete clause continues on the next text page
                val c = nextTextPage(currentPage)?.also {
                    it.initClause()
                }?.clauseList?.firstOrNull()
                if (c != null) {
                    arrayOf(clause, c)
                } else {
                    arrayOf(clause)
                }
            }
        } else {
            arrayOf(clause)
        }
        // The previous clauses are unhighlighted and their pages' selectClauseList emptied before
        // the new array replaces them.
        clauses?.forEach {
            it.select = false
            it.txtPage.setSelect(clause = it)
            it.txtPage.selectClauseList.clear()
        }
        clauses = newArray
        val builder = StringBuilder()
        newArray.forEach {
            // Each clause holds the text line at textIndex from start to end. The pieces are
            // joined and then trimmed.
            builder.append(it.txtPage.textList[it.textIndex].subSequence(it.start, it.end))
            it.txtPage.setSelect(false, it)
        }
        // The loading dialog appears only if nothing dismisses it within 3 seconds.
        showLoading("")
        val pageStr = builder.trim().toString()
        logd("发送阅读文字：$pageStr")
        // STATUS_SETTING is kept, so that a pause and resume after a voice change restarts the
        // reading.
        if (currentStatus != STATUS_SETTING) {
            currentStatus = STATUS_LISTEN
        }
        if (startListenTime == 0L) {
            startListenTime = System.currentTimeMillis()
        }
        // The chapter is taken from the last clause, so a pair that crosses into a new chapter
        // counts that chapter.
        val listenChapter = newArray.lastOrNull()?.txtPage?.chapterIndex ?: lastListenChapter
        logd("AI", "chapterIndex$listenChapter")
        if (lastListenChapter != listenChapter) {
            lastListenChapter = listenChapter
            listenChapterNum++
        }
        finish = false
        hideReadBar()
        closeAd()
        return SPEECH_SUCCESS
    }

    /**
     * Recurses past consecutive full-screen ad pages, and returns null when the chain ends.
     */
    private fun nextTextPage(currentPage: TxtPage): TxtPage? {
        val nextPage = currentPage.nextPage
        return if (nextPage != null) {
            if (nextPage.isFullScreenAd) {
                nextTextPage(nextPage)
            } else {
                nextPage
            }
        } else {
            null
        }
    }

    fun pause() {
        if (currentStatus != STATUS_SETTING) {
            // A pause at the end of a page becomes STATUS_PAUSE_FLIP, so resume restarts through
            // startListen instead of continuing mid-page. STATUS_SETTING is left unchanged.
            currentStatus = if (currentStatus == STATUS_LISTEN_END) STATUS_PAUSE_FLIP else STATUS_PAUSE
        }
        logd("暂停阅读 currentStatus $currentStatus")
        dismissLoading()
    }

    fun resume() {
        logd("恢复阅读 currentStatus $currentStatus finish:$finish")
        // These two statuses need the reading restarted from the current page.
        if (currentStatus == STATUS_SETTING || currentStatus == STATUS_PAUSE_FLIP) {
            submit {
                startListen()
            }
        } else if (finish) {
            currentStatus = STATUS_LISTEN_END
            // Continues from the last clause read. SPEECH_COMPLETE means that page is done, so the
            // loader flips to the next page.
            submit {
                val clause = clauses?.lastOrNull()
                if (speech(clause?.txtPage) == SPEECH_COMPLETE) {
                    logi("当前页已经读完 自动翻下一页")
                    pageLoader?.skipToNextPage(true)
                }
            }
        } else {
            // Otherwise the status only moves to STATUS_LISTEN_ING, unless the wrapper is idle.
            if (currentStatus != STATUS_IDLE) {
                currentStatus = STATUS_LISTEN_ING
            }
        }
    }

    @SuppressLint("NewApi")
    private fun showLoading(msg: String) {
        logd("3秒后 显示加载弹窗 isShowing:${loadingDialog?.isShowing}")
        // The new task replaces any pending one. dismissLoading clears the reference first, which
        // makes a task already queued return without showing. The dialog is created once and
        // reused, so msg takes effect only on creation.
        val disposable = ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
            logd("显示加载弹窗 isShowing:${loadingDialog?.isShowing}")
            if (loadingDisposable.get() == null) {
                return@Runnable
            }
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(activity, msg)
            }
            if (!loadingDialog!!.isShowing) {
                loadingDialog!!.show()
            }
        }, 3000)
        DisposableHelper.set(loadingDisposable, disposable)
    }

    @SuppressLint("NewApi")
    internal fun dismissLoading() {
        logd("隐藏加载弹窗 isShowing:${loadingDialog?.isShowing}")
        // Clearing the reference cancels a pending show before the visible dialog is hidden.
        DisposableHelper.set(loadingDisposable, null)
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    fun onChapterChange(chapterIndex: Int) {
        // The getter creates the instance if needed, so the !! holds.
        videoListenBook!!.onChapterChange(chapterIndex)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePayActionEvent(event: PayActionEvent) {
        // Only a successful payment interrupts the session. The type 1 dialog's confirm button
        // restarts it through startListen.
        if (event.isSuccess) {
            listenAdInfo = null
            if (isListening) {
                stop()
                showNetInterruptDialog()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleLoginEvent(event: LoginEvent) {
        listenAdInfo = null
        if (isListening) {
            stop()
            showNetInterruptDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAdRefreshEvent(event: AdRefreshEvent) {
        listenAdInfo = null
        if (isListening) {
            stop()
            showNetInterruptDialog()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onStart() {
        // EventBus delivery runs from the activity's create to its destroy.
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onStop() {
        // Unregistering stops further event delivery, and the disposals cancel the sleep timer and
        // any pending loading dialog.
        EventBus.getDefault().unregister(this)
        DisposableHelper.set(timerDisposable, null)
        DisposableHelper.set(vipDisposable, null)
        dismissLoading()
        dialog?.dismiss()
    }

    private fun showNetInterruptDialog(type: Int = 1) {
        // The dialog is shown in a posted task that first dismisses the loading dialog and any
        // earlier interrupt dialog, so only one is open. Confirm on type 1 calls startListen,
        // confirm on type 2 or 3 calls stop(true), and cancel always calls stop(true).
        submit {
            logd("显示弹窗 2 dialog show:${dialog?.isShowing} type:$type ${Exception()}")
            dismissLoading()
            dialog?.dismiss()
            dialog = NetInterruptDialog.show(activity, type, object : DialogCallback {
                override fun onSure(dialog: Dialog?) {
                    dialog?.dismiss()
                    logd("断网弹窗重试 type:$type")
                    when (type) {
                        1 -> {
                            startListen()
                        }

                        2 -> {
                            stop(true)
                        }
                        3 ->{
                            stop(true)
                        }
                    }
                }

                override fun onCancel(dialog: Dialog?) {
                    dialog?.cancel()
                    logd("断网弹窗停止")
                    stop(true)
                }
            })
        }
    }

    /**
     * The status codes are compared only for equality, so their numeric order carries no meaning.
     */
    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_LISTEN = 1
        const val STATUS_LISTEN_ING = 2
        const val STATUS_LISTEN_END = 3
        const val STATUS_SETTING = 4
        const val STATUS_SETTING_END = 6
        const val STATUS_PAUSE = 5
        const val STATUS_PAUSE_FLIP = 7

        /**
         * The timbre and speed options are kept as strings, the type that setTimbre and setSpeed
         * take.
         */
        const val TIMBRE_FEMALE = "0"
        const val TIMBRE_MALE = "1"
        const val SPEED_SLOW_MORE = "0.5"

        const val SPEED_SLOW = "0.8"
        const val SPEED_NORMAL = "1"
        const val SPEED_FAST = "1.5"
        const val SPEED_FAST_MORE = "2.0"
    }
}
