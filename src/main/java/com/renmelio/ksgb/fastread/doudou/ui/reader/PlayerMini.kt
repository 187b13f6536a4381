/*
 * Shows a small floating audio player bar as a PopupWindow over a FragmentActivity, bound to
 * AudioPlayerService, with one instance kept per activity. getInstance creates the instance and
 * attaches its lifecycle observer to the activity: ON_CREATE registers for EventBus events and
 * binds the service, and ON_DESTROY undoes both. Once the service connects, PlayerConnection adds
 * four listeners that update the play button, the circular progress and the spinning cover, and
 * save listening progress locally and to the server. start and pause drive the bound service,
 * show, hide and dismiss move the popup, and EventBus events let other screens show or hide it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.Disposable
import com.bumptech.glide.Glide
import com.dinuscxj.progressbar.CircleProgressBar
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.AudioBookReadRecordRequestBean
import com.renmelio.ksgb.fastread.commonlib.persistence.AudioBookRecord
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPool
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService.AudioInfo
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.State
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.PlayerFlowHintDialogEvent
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.PlayerMiniShowHideEvent
import com.renmelio.ksgb.fastread.doudou.ui.reader.fragment.PlayerFlowHintDialogFragment
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookCityServices
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.AudioBookTimerUtil
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.UnlockChapterDialog
import com.renmelio.ksgb.fastread.model.bookcity.AnchorPushBookBean
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo
import com.renmelio.ksgb.fastread.common.view.CircleImageView
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor is private, so instances come from getInstance. autoShow lets the bar appear by
 * itself on resume or when playback starts, and when false it hides the close button.
 */
class PlayerMini private constructor(val context: FragmentActivity, val autoShow: Boolean) {

    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_SET_PLAY = 1
        const val STATUS_PLAY = 2

        /**
         * Holds one player per live activity; an entry lasts from the first getInstance call until
         * that activity reaches ON_DESTROY.
         */
        private val playerMap = mutableMapOf<Int, PlayerMini>()

        @JvmStatic
        @JvmOverloads
        fun getInstance(activity: FragmentActivity, autoShow: Boolean = true): PlayerMini {
            // identityHashCode ignores any overridden hashCode, so each activity object gets its
            // own key.
            val key = System.identityHashCode(activity)
            var player = playerMap[key]
            if (player == null) {
                player = PlayerMini(activity, autoShow)
                activity.lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        playerMap.remove(key)
                    }
                })
                // A newly added observer is brought up to the activity's current state, so even an
                // already created activity still gets onCreate, which registers with EventBus and
                // binds the service.
                activity.lifecycle.addObserver(player.lifecycle)
                playerMap[key] = player
            }
            return player
        }
    }

    /**
     * Stays null until onServiceConnected and again after disconnection; calls made through
     * binder?.service before that do nothing.
     */
    private var binder: AudioPlayerService.AudioPlayerBinder? = null
    /**
     * getAndSet checks and flips the flag in one step, so the service is bound at most once and
     * unbound only when bound.
     */
    private val bindServerFlag = AtomicBoolean()
    private val conn = PlayerConnection()
    /**
     * Tracks whether the bar is meant to be visible, apart from popupWindow.isShowing: show sets
     * it, dismiss clears it, and hide leaves it set so a show event can bring the bar back.
     */
    private var isShow = false
    private var bean: AudioInfo? = null
    /**
     * When set, this replaces the bar's default tap handling.
     */
    var onClick: (() -> Unit)? = null
    /**
     * Picks the bottom anchored or top placement in show; show events overwrite it.
     */
    var layoutBottom = true

    private var popupWindow: PopupWindow = PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.layout_player_mini_poup_b, null),
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    ).apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.popwin_anim_style
    }.also {
        val view = it.contentView
        // With no onClick, a tap does nothing if there is no audio_id, shows a toast when the
        // audio has no chapter, and otherwise does nothing.
        view.setOnClickListener {
            if (onClick != null) {
                onClick!!()
            } else {
                if (bean?.audio_id == null) {
                    return@setOnClickListener
                }
                if (bean?.chapter == null) {
                    ToastUtil.showMessage("打开音频阅读详情")
                }
            }
        }
        if(!autoShow){
            DisplayUtils.invisible(view.findViewById<ImageView>(R.id.close_btn))
        }
        // Unlike hide, closing goes through dismiss, which also stops the service and clears
        // isShow.
        view.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            EventBus.getDefault().post(ShelfEvent(7))
            dismiss()
        }
        view.findViewById<ImageView>(R.id.play_btn).setOnClickListener {
            // Before the service connects, a tap only shows a toast.
            val binder = this@PlayerMini.binder ?: run {
                ToastUtil.showMessage("播放器未准备好，请稍候……")
                return@setOnClickListener
            }
            if (binder.service.isPlaying) {
                pause()
            } else {
                // A finished track is seeked back to 0 so that start plays it again from the
                // beginning.
                if (binder.service.state == State.COMPLETED) {
                    binder.service.seekTo(0L)
                }
                start()
            }

        }

        val seekBar = view.findViewById<CircleProgressBar>(R.id.seek_bar)
        // The seek bar stays disabled until onServiceConnected enables it.
        seekBar.isEnabled = false
    }

    /**
     * Maps chapter_id to the pending delayed report, so a newer report for the same chapter
     * cancels the earlier one.
     */
    private val audioBookRecord = mutableMapOf<String, Disposable>()

    private val lifecycle = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            // Registers this observer object, which holds the @Subscribe methods; onDestroy
            // unregisters it.
            EventBus.getDefault().register(this)
            bindService()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            // When the activity returns while the service is already playing, the bar takes the
            // service's current audio and shows itself.
            if (binder?.service?.isPlaying == true
                && autoShow
                && !popupWindow.isShowing
            ) {
                setData(binder?.service?.bean)
                show(context)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            val view = popupWindow.contentView
            view.findViewById<CircleImageView>(R.id.cover).clearAnimation()
            EventBus.getDefault().unregister(this)
            popupWindow.dismiss()
            unBindService()
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleShowHideEvent(event: PlayerMiniShowHideEvent) {
            when (event.action) {
                1 -> {
                    // Action 1 shows the bar only if it was not closed and the service is in an
                    // active state, PAUSED and COMPLETED included; action 2 hides it and leaves
                    // isShow unchanged.
                    val state = binder?.service?.state
                    val isPlaying = state == State.PREPARING
                            || state == State.PREPARED
                            || state == State.STARTED
                            || state == State.PAUSED
                            || state == State.COMPLETED
                    if (isShow && isPlaying) {
                        layoutBottom = event.bottom
                        show(context)
                    }
                }
                2 -> popupWindow.dismiss()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handlePlayerFlowHintDialogEvent(event: PlayerFlowHintDialogEvent) {
            // Continues a start that was held back by the flow hint dialog, but only if the user
            // accepted.
            if (MMKVDefaultManager.getInstance().isAcceptPlayFlow) {
                start()
            }
        }
    }

    fun setData(anchorBean: AnchorPushBookBean?) {
        if (anchorBean == null) {
            setData(null as AudioInfo?)
        } else {
            setData(AudioInfo(anchorBean))
        }
    }

    fun setData(bean: AudioInfo?) {
        // An equal audio_id returns early, so the repeated setData calls made during PREPARING do
        // not reset the source or reload the cover. Two nulls also count as equal.
        if (this.bean?.audio_id == bean?.audio_id) {
            return
        }
        this.bean = bean
        // If the service is not connected yet, onServiceConnected passes the stored bean on later.
        binder?.service?.setDataSource(bean)
        val view = popupWindow.contentView
        Glide.with(view.context).load(bean?.cover_url).into(view.findViewById<CircleImageView>(R.id.cover))
    }

    fun start() {

        // Checks run in order: offline audio is refused, then a shown flow hint dialog stops here
        // until its event calls start again, then playback begins.
        if(bean?.isOffline == true){
            ToastUtil.showMessage("音频已下线")
            return
        }
        if (PlayerFlowHintDialogFragment.show(context)) {
            return
        }

        // Audio without a chapter starts directly and any exception only becomes a log and a
        // toast; a chapter goes through UnlockChapterDialog.check with a callback that starts the
        // service.
        if (this.bean?.chapter == null) {
            try {
                binder?.service?.start()
            } catch (e: Exception) {
                LogUtils.loge("播放失败,$e", e)
                ToastUtil.showMessage("播放失败，请重试")
            }
        } else {
            UnlockChapterDialog.check(context, bean?.audioInfo, bean?.chapter) {
                binder?.service?.start()
            }
        }
    }

    /**
     * The cover spin stops here; the state listener restarts it on STARTED, and only for audio
     * with a chapter.
     */
    fun pause() {
        binder?.service?.pause()
        val view = popupWindow.contentView
        view.findViewById<CircleImageView>(R.id.cover).clearAnimation()
    }


    /**
     * isShow is set even if no anchor view is found and nothing is shown. In bottom mode the bar
     * drops below main_activity_bottom_line, shifted up by 92dp so it sits above that line;
     * otherwise it is placed at the top of the decor view.
     */
    fun show(activity: Activity = context) {
        isShow = true
        if (popupWindow.isShowing) {
            return
        }
        if (layoutBottom) {
            val locationView = activity.window.decorView
                .findViewById<View>(R.id.main_activity_bottom_line) ?: return
            popupWindow.animationStyle = R.style.popwin_anim_style
            popupWindow.showAsDropDown(locationView, 0, -DisplayUtils.dpToPx(92))
        } else {
            popupWindow.animationStyle = R.style.popwin_anim_style_top
            popupWindow.showAtLocation(
                activity.window.decorView,
                Gravity.TOP, 0, 0
            )
        }

    }

    /**
     * Only hides the popup; playback and isShow stay as they are.
     */
    fun hide() {
        popupWindow.dismiss()
    }

    private fun dismiss() {
        isShow = false
        binder?.service?.stop()
        popupWindow.dismiss()
    }

    private fun bindService() {
        if (!bindServerFlag.getAndSet(true)) {
            context.bindService(
                Intent(context, AudioPlayerService::class.java),
                conn, Context.BIND_AUTO_CREATE
            )
        }
    }

    private fun unBindService() {
        if (bindServerFlag.getAndSet(false)) {
            // unbindService does not trigger onServiceDisconnected, so it is called here to remove
            // the listeners and clear binder.
            context.unbindService(conn)
            conn.onServiceDisconnected(null)
        }
    }

    private inner class PlayerConnection : ServiceConnection {

        /**
         * Time in ms at which playback last entered STARTED; 0 means there is no open listening
         * span.
         */
        private var startTime = 0L

        /**
         * On each progress tick it marks the button as playing, moves the progress unless the bar
         * is pressed, sets max to the duration, and schedules a report 500ms later. If ticks come
         * faster than that, each one cancels the previous report, so only the last is sent.
         */
        private val onProgressChangeListsner: (service: AudioPlayerService) -> Unit = {
            val view = popupWindow.contentView
            view.findViewById<ImageView>(R.id.play_btn).isActivated = true
            val position = it.player?.currentPosition ?: 0L
            if (!popupWindow.contentView.findViewById<CircleProgressBar>(R.id.seek_bar).isPressed) {
                popupWindow.contentView.findViewById<CircleProgressBar>(R.id.seek_bar)?.progress =
                    position.toInt()
            }
            popupWindow.contentView.findViewById<CircleProgressBar>(R.id.seek_bar).max =
                it.player?.duration?.toInt() ?: 0


            reportReadRecord(it.bean?.chapter, position, false)
        }

        /**
         * Completion reports the full duration as completed and fills the progress bar.
         */
        private val onCompleteListener: (service: AudioPlayerService) -> Unit = {
            reportReadRecord(it.bean?.chapter, it.player?.duration ?: 0L, true)
            popupWindow.contentView.findViewById<CircleProgressBar>(R.id.seek_bar).progress =
                 it.player?.duration?.toInt() ?: 0
        }

        private val onErrorListener: (service: AudioPlayerService) -> Unit = {
            ToastUtil.showMessage("播放失败，请重试")
        }

        /**
         * Keeps the play button in step with isPlaying, loads the service's audio while PREPARING,
         * and auto-shows only when the activity is RESUMED and playback has STARTED.
         */
        private val onStateChangeListener: (service: AudioPlayerService) -> Unit = {
            LogUtils.logi("onStateChangeListener ${it.state} ${it.isPlaying}")
            popupWindow.contentView.findViewById<ImageView>(R.id.play_btn).isActivated = it.isPlaying

            if (it.state == State.PREPARING) {
                setData(it.bean)
            }


            if (autoShow && context.lifecycle.currentState == Lifecycle.State.RESUMED && it.state == State.STARTED) {
                show(context)
            }


            if (it.bean?.chapter != null) {
                when (it.state) {
                    State.PREPARED -> {
                        // Reports position 1 right away, since delay 0 skips the debounce.
                        reportReadRecord(it.bean?.chapter, 1, false, 0)
                    }
                    State.STARTED -> {
                        startTime = System.currentTimeMillis()
                        startImageSpin(popupWindow.contentView.findViewById<CircleImageView>(R.id.cover))
                    }
                    else -> {
                        // Any other state, such as paused, stopped or completed, closes the open
                        // span. For example, a start at 10000 ms and a pause at 75500 ms adds 65
                        // seconds, because the integer division drops the remainder. STOPPED also
                        // clears the unlocked chapters and closes the timer.
                        if (it.state == State.STOPPED) {
                            UnlockChapterDialog.unlockChapters.clear()
                            AudioBookTimerUtil.INSTANCE.setSelect(AudioBookTimerUtil.AudioBookTimerModel.CLOSE)
                        }
                        // Only count the time since the last start, and only once
                        if (startTime > 0L) {
                            MMKVUserManager.getInstance().audioBookListenTime =
                                MMKVUserManager.getInstance()
                                    .audioBookListenTime + (System.currentTimeMillis() - startTime) / 1000
                            startTime = 0L
                        }
                    }
                }
            }

        }

        /**
         * Saves progress locally first, then sends it to the server with a time of at least 1, so
         * position 0 is sent as "1". Success posts ShelfEvent(8), and failure is only logged.
         */
        @SuppressLint("CheckResult")
        fun reportRecord(chapter: AudioBookInfo.Chapter?, position: Long, completed: Boolean) {
            chapter ?: return
            MMKVDefaultManager.getInstance().apply {
                setAudioBookPlayProgress(
                    AudioBookRecord(
                        chapter.book_id,
                        chapter.chapter_id,
                        chapter.order,
                        position,
                        completed
                    )
                )
            }

            val bean = AudioBookReadRecordRequestBean()
            bean.book_id = chapter.book_id
            bean.content_id = chapter.chapter_id
            bean.readType = "3"
            bean.time = Math.max(position, 1).toString()
            BookCityServices.get().setAudioBookReadRecord(bean)
                .subscribe({
                    EventBus.getDefault().post(ShelfEvent(8))
                }, {
                    LogUtils.loge("听书记录保存失败,$it", it)
                })
        }

        /**
         * A delay of 0 or less reports at once. Otherwise the report is queued per chapter, and a
         * queued report for the same chapter is disposed first.
         */
        fun reportReadRecord(chapter: AudioBookInfo.Chapter?, position: Long, completed: Boolean, delay:Long = 500L) {
            chapter?: return
            if (delay <= 0L) {
               reportRecord(chapter, position, completed)
            } else {
                audioBookRecord[chapter.chapter_id]?.dispose()
                audioBookRecord[chapter.chapter_id] = ThreadPool.submit({
                    reportRecord(chapter, position, completed)
                },delay)
            }

        }

        /**
         * The listeners are stored as fields, so the same instances added in onServiceConnected
         * can be removed here.
         */
        override fun onServiceDisconnected(name: ComponentName?) {
            binder?.service?.listeners?.let {
                it.onErrorListener.remove(onErrorListener)
                it.onCompletedListener.remove(onCompleteListener)
                it.onProgressListener.remove(onProgressChangeListsner)
                it.onStateChangeListener.remove(onStateChangeListener)
            }
            binder = null
        }

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // Audio set before the connection existed is handed to the service now, and then the
            // four listeners are attached.
            this@PlayerMini.binder = binder as AudioPlayerService.AudioPlayerBinder?
            bean?.let {
                this@PlayerMini.binder?.service?.setDataSource(it)
            }

            this@PlayerMini.binder?.service?.let {
                it.listeners.onErrorListener.add(onErrorListener)
                it.listeners.onCompletedListener.add(onCompleteListener)
                it.listeners.onProgressListener.add(onProgressChangeListsner)
                it.listeners.onStateChangeListener.add(onStateChangeListener)
            }

            popupWindow.contentView.findViewById<CircleProgressBar>(R.id.seek_bar).isEnabled = true
        }


    }

    /**
     * A linear interpolator keeps the cover turning at a steady speed.
     */
    fun startImageSpin(imageView: ImageView) {
        var animation = AnimationUtils.loadAnimation(context, R.anim.audio_player_image_transtle)
        val lin = LinearInterpolator()
        animation?.interpolator = lin
        imageView.startAnimation(animation) //开始动画

    }
}
