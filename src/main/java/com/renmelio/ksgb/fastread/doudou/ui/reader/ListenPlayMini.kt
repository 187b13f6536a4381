/*
 * Shows a small floating audio player for one activity as a popup window and drives it from the
 * shared audio playback service. Each activity gets one instance from getInstance, and the
 * lifecycle observer binds the service on ON_CREATE, refreshes or hides the popup on ON_RESUME,
 * and tears everything down on ON_DESTROY. Once connected, four listener lambdas are registered on
 * the service. They update the play button, the circular progress ring and the spinning cover,
 * save local progress, and upload a listen record. Listening time is summed between the STARTED
 * state and the PAUSED or COMPLETED states, then reported when stop() runs.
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

import com.bumptech.glide.Glide
import com.dinuscxj.progressbar.CircleProgressBar
import com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean.AudioBookReadRecordRequestBean
import com.renmelio.ksgb.fastread.commonlib.persistence.AudioBookRecord
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager
import com.renmelio.ksgb.fastread.commonlib.utils.ALiSLS
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UmengBuriedPointUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService.AudioInfo
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService.AudioPlayerBinder
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.State
import com.renmelio.ksgb.fastread.doudou.ui.reader.event.AudioBookPlayEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.event.ShelfEvent
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookCityServices
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.model.bookcity.AudioBookInfo
import com.renmelio.ksgb.fastread.common.view.CircleImageView

import java.util.concurrent.atomic.AtomicBoolean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor is private so that instances come only from getInstance, which caches one per
 * activity and hooks it into that activity's lifecycle.
 */
class ListenPlayMini private constructor(val context: FragmentActivity) {

    /**
     * Set in onServiceConnected and cleared on disconnect, so it is null before the service
     * connects and after unbinding; every call made through it is skipped while it is null.
     */
    var binder: AudioPlayerBinder? = null
    /**
     * When set, a tap on the popup body calls this instead of opening ListenBookActivity.
     */
    var onClick: (() -> Unit)? = null

    /**
     * Written only by setPlaying; the public isPlaying() method reads the service instead of this
     * field.
     */
    private var isPlaying = false


    /**
     * Guards bind and unbind with getAndSet, so repeated bindService calls bind once and
     * unBindService unbinds only after a bind.
     */
    private val bindServerFlag = AtomicBoolean()
    /**
     * 计算时长
     */
    var oldTime = 0L
    /**
     * Start in milliseconds of the current listening span; oldTime sums closed spans. For example,
     * STARTED at 10000 and PAUSED at 70000 adds 60000 to oldTime.
     */
    var StartTime = System.currentTimeMillis()

    private lateinit var popupWindow: PopupWindow

    private val lifecycle: LifecycleObserver


    init {
        // Registers for handleAudioBookPlayEvent; the ON_DESTROY handler below unregisters it.
        EventBus.getDefault().register(this)
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_player_mini_poup_b, null)
        popupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.animationStyle = R.style.popwin_anim_style
        with(inflate) {
            // Default tap: opens ListenBookActivity with the bean's book_id, but only when the
            // service bean has both an audio_id and a chapter.
            setOnClickListener {
                if (onClick == null) {
                    if (binder?.service?.bean != null && binder?.service?.bean?.audio_id != null) {
                        val chapter = binder?.service?.bean?.chapter
                        if (chapter != null) {
                            val intent = Intent(context, ListenBookActivity::class.java)
                            intent.putExtra("key_book_id", binder?.service?.bean?.book_id)
                            context.startActivity(intent)
                        }
                    }
                } else {
                    onClick?.invoke()
                }
            }
            // Closing goes through stop(), which also reports listening time and dismisses the
            // popup.
            findViewById<ImageView>(R.id.close_btn).setOnClickListener {
                stop()
            }
            findViewById<ImageView>(R.id.play_btn).setOnClickListener {
                // Until the service connects, tapping play only shows a toast.
                if (binder == null) {
                    ToastUtil.showMessage("播放器未准备好，请稍候……")
                    return@setOnClickListener
                }
                // A playing service is paused and the cover spin is cleared. Otherwise playback
                // starts and a click statistic is sent; the spin is restarted later by the STARTED
                // state callback.
                if (binder?.service?.isPlaying() ?: throw NullPointerException()) {
                    pause()
                    var imageView = popupWindow.contentView.findViewById<CircleImageView>(R.id.cover)
                    imageView.clearAnimation()
                } else {
                    start()
                    ListenReportedData(binder?.service?.bean)
                }
            }
        }
        lifecycle = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                // While audio is playing, the service's current bean is pushed back through
                // setData, refreshing the cover, and the popup is shown if hidden; when nothing
                // plays the popup is dismissed.
                if (binder?.service?.isPlaying() == true) {
                    if (!popupWindow.isShowing) {
                        setData(binder?.service?.bean)
                        show(context)
                    } else {
                        setData(binder?.service?.bean)
                    }
                } else {
                    popupWindow?.dismiss()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                // Stops the cover spin while the activity is in the background; the next STARTED
                // state restarts it.
                if (binder?.service?.isPlaying() == true) {
                    var imageView = popupWindow.contentView.findViewById<CircleImageView>(R.id.cover)
                    imageView.clearAnimation()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                // getInstance adds this observer after the activity may already be created, and
                // Lifecycle replays the missed events to a new observer, so the bind still
                // happens.
                bindService()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // Tear-down order: stop the animation, dismiss the popup, leave EventBus, then
                // unbind, which also detaches the service listeners.
                var imageView = popupWindow.contentView.findViewById<CircleImageView>(R.id.cover)
                imageView.clearAnimation()
                popupWindow.dismiss()
                EventBus.getDefault().unregister(this@ListenPlayMini)
                unBindService()
            }
        }
    }

    /**
     * Only stores the flag; playback is not affected.
     */
    fun setPlaying(playStatus: Boolean) {
        isPlaying = playStatus
    }

    companion object {
        const val  STATUS_PLAY = 2//播放状态
        const val  STATUS_SET_PLAY = 1//设置资源播放但未播放
        const val  STATUS_IDLE = 0//空闲状态

        /**
         * Maps an activity's identity hash to its player, so each activity shares one popup;
         * entries are removed when that activity is destroyed.
         */
        private val playerMap = mutableMapOf<Int, ListenPlayMini>()

        @JvmStatic
        fun getInstance(activity: FragmentActivity): ListenPlayMini {
            val key = System.identityHashCode(activity)
            var player = playerMap[key]
            if (player == null) {
                player = ListenPlayMini(activity)
                // Drops the cached entry on ON_DESTROY, so a recreated activity gets a fresh
                // player.
                activity.lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        playerMap.remove(key)
                    }
                })
                activity.lifecycle.addObserver(player.lifecycle)
                playerMap[key] = player
            }

            return player
        }
    }

    /**
     * Null when the service is not bound or has no bean.
     */
    fun getData(): AudioInfo? {
        return binder?.service?.bean
    }

    /**
     * Sends a listen-click statistic; site 1 maps to "man", and any other value, including null,
     * maps to "woman".
     */
    private fun ListenReportedData(data: AudioInfo?) {
        UmengBuriedPointUtils.instance
                ?.ListenNovelClick(data?.audio_title, data?.book_id, data?.audio_id.toString(), "", data?.author_name, "yousheng", if (data?.site?.toInt() == 1) "man" else "woman", data?.category_id_1_name, data?.category_id_2_name)
    }

    /**
     * Closes the running span into oldTime, sends the total, then clears it. With no bean it
     * returns early and oldTime keeps its value.
     */
    private fun uploadListenterBook() {
        if (binder?.service?.bean == null) {
            return
        }
        oldTime += System.currentTimeMillis() - StartTime
        val chapterInfo = binder?.service?.bean
        ALiSLS.getInstance()?.bookReader(chapterInfo?.book_id,
                chapterInfo?.audio_title, chapterInfo?.chapter?.chapter_id, chapterInfo?.chapter?.title,
                "3", "0", oldTime.toString(), chapterInfo?.category_id_1.toString(), chapterInfo?.category_id_2.toString(), chapterInfo?.site.toString(), "0", chapterInfo?.author_name.toString())
        oldTime = 0  //上传后重置为0
    }

    private fun bindService() {
        // getAndSet returns the previous value, so only the first call binds, with
        // BIND_AUTO_CREATE creating the service if needed.
        if (!bindServerFlag.getAndSet(true)) {
            context.bindService(Intent(context, AudioPlayerService::class.java), conn, Context.BIND_AUTO_CREATE)
        }
    }

    private fun unBindService() {
        // The listener cleanup is called by hand because Android does not call
        // onServiceDisconnected after an explicit unbindService.
        if (bindServerFlag.getAndSet(false)) {
            context.unbindService(conn)
            conn.onServiceDisconnected(null)
        }
    }

    /**
     * Anchors to the activity's main_activity_bottom_line view; when that view is missing, the
     * popup is not shown.
     */
    fun show(activity: Activity = context) {
        if (!popupWindow.isShowing) {
            val bottomLine = activity.window.decorView.findViewById<View>(R.id.main_activity_bottom_line)
            // The negative 92dp vertical offset lifts the popup above the anchor instead of below
            // it.
            popupWindow.showAsDropDown(bottomLine ?: return, 0, -DisplayUtils.dpToPx(92))
        }
    }

    fun pause() {
        binder?.service?.pause()
    }

    fun start() {
        binder?.service?.start()
    }

    fun stop() {
        // The state is read before stopping, because stop changes it.
        val wasPlaying = binder?.service?.isPlaying() == true
        binder?.service?.stop()
        // If playback was already paused, the span was closed into oldTime by the PAUSED callback.
        // Moving StartTime to now keeps uploadListenterBook from counting the paused gap again.
        if (!wasPlaying) {
            StartTime = System.currentTimeMillis()
        }
        uploadListenterBook()
        popupWindow.dismiss()
    }

    /**
     * Also loads the cover into the popup; without a binder, only the cover changes.
     */
    fun setData(data: AudioInfo?) {
        binder?.service?.setDataSource(data)
        with(popupWindow.contentView) {
            //封面
            Glide.with(context).load(data?.cover_url)
                    .into(findViewById<CircleImageView>(R.id.cover))
        }
    }

    /**
     * Throws NullPointerException when the service is not bound.
     */
    fun isPlaying(): Boolean {
        return binder?.service?.isPlaying() ?: throw NullPointerException()
    }

    /**
     * Callback for outside code that mirrors playback progress.
     */
    interface progressChanged {
        fun onChange(now: Int, duration: Int)
    }

    /**
     * Receives the player's current position and duration on every progress tick, with 0 standing
     * in for a missing player.
     */
    var progressChange: progressChanged? = null

    /**
     * 播放服务连接，注册播放回调
     */
    private val conn = object : ServiceConnection {

        // Removes the same lambda instances that onServiceConnected added, so removal matches them
        // by reference.
        override fun onServiceDisconnected(name: ComponentName?) {
            binder?.service?.listeners?.let {
                it.onErrorListener.remove(onErrorListener)
                it.onCompletedListener.remove(onCompleteListener)
                it.onProgressListener.remove(onProgressChangeListsner)
                it.onStateChangeListener.remove(onStateChangeListener)
            }
            binder = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast accepts null, in which case no listeners are registered.
            binder = service as AudioPlayerBinder?
            binder?.service?.let {
                it.listeners.let {
                    it.onErrorListener.add(onErrorListener)
                    it.onCompletedListener.add(onCompleteListener)
                    it.onProgressListener.add(onProgressChangeListsner)
                    it.onStateChangeListener.add(onStateChangeListener)
                }
            }
        }

        val onErrorListener: (AudioPlayerService) -> Unit = {
            ToastUtil.showMessage("播放失败，请重试")
        }
        // Fills the ring to the full duration, because the last progress tick may fall short of
        // the end.
        val onCompleteListener: (AudioPlayerService) -> Unit = {
            ToastUtil.showMessage("本章播放完成")
            popupWindow.contentView.findViewById<CircleProgressBar>(R.id.seek_bar).setProgress(it.player?.duration?.toInt() ?: 0)
        }

        // Keeps the ring in step with the player position and forwards the values to
        // progressChange.
        val onProgressChangeListsner: (AudioPlayerService) -> Unit = {
            var currentPosition = it.player?.currentPosition ?: 0
            popupWindow.contentView.findViewById<CircleProgressBar>(R.id.seek_bar)?.setProgress(currentPosition.toInt())
            progressChange?.onChange(currentPosition.toInt(), it.player?.duration?.toInt() ?: 0)
        }

        // The play button's activated state follows isPlaying on every state change; the remaining
        // handling runs only when the bean has a chapter.
        val onStateChangeListener: (AudioPlayerService) -> Unit = onStateChangeListener@{ service ->
            LogUtils.logi("onStateChangeListener ${service.state} ${service.isPlaying()}")
            popupWindow.contentView.findViewById<ImageView>(R.id.play_btn).isActivated = service.isPlaying()
            if (service?.bean?.chapter == null) {
                return@onStateChangeListener
            }
            when (service.state) {
                // Sets the ring's position and max from the prepared player, then uploads a listen
                // record that carries the duration.
                State.PREPARED -> {
                    var playingPosition: Long = service.player?.currentPosition ?: 0
                    popupWindow?.contentView?.findViewById<CircleProgressBar>(R.id.seek_bar)?.setProgress(playingPosition.toInt())
                    popupWindow.contentView.findViewById<CircleProgressBar>(R.id.seek_bar).max = service.player?.duration?.toInt() ?: 0
                    service?.bean?.chapter?.let {
                        upLoadListenBookRecord(it, service.player?.duration ?: 0)
                    }

                }
                // Opens a new listening span and starts the cover spin.
                State.STARTED -> {
                    StartTime = System.currentTimeMillis()
                    var imageView = popupWindow.contentView.findViewById<CircleImageView>(R.id.cover)
                    startImageSpin(imageView)
                }
                // Saves the position locally but does not add to oldTime; stop() closes that span
                // itself.
                State.STOPPED -> {
                    var playingPosition: Long = service.player?.currentPosition ?: 0
                    saveLocalListenBookRecord(service?.bean?.chapter,  playingPosition, false)
                }
                // Closes the span into oldTime and saves the current position.
                State.PAUSED -> {
                    oldTime += System.currentTimeMillis() - StartTime
                    LogUtils.logd("paused" + oldTime)
                    var playingPosition: Long = service.player?.currentPosition ?: 0
                    saveLocalListenBookRecord(service?.bean?.chapter, playingPosition, false)

                }
                // Closes the span without saving a position.
                State.COMPLETED -> {
                    oldTime += System.currentTimeMillis() - StartTime
                    LogUtils.logd("completed" + oldTime)

                }
                else -> {
                }
            }
        }

        // The time field is at least 1, so a duration of 0 is sent as "1". Success posts
        // ShelfEvent(8); a failure is only logged.
        private fun upLoadListenBookRecord(it: AudioBookInfo.Chapter?, duration: Long) {
            it?.let {
                it.let { chapter ->
                    var audioBookRecordRequestBean = AudioBookReadRecordRequestBean()
                    audioBookRecordRequestBean.book_id = chapter.book_id
                    audioBookRecordRequestBean.content_id = chapter.chapter_id
                    audioBookRecordRequestBean.readType = "3"
                    audioBookRecordRequestBean.time = maxOf(duration, 1).toString()

                    BookCityServices.get().setAudioBookReadRecord(audioBookRecordRequestBean)
                        .subscribe({
                            //上传成功后发送书架事件
                            EventBus.getDefault().post(ShelfEvent(8))

                        }, {
                            LogUtils.loge("听书记录保存失败," + it, it)
                        })
                }
            }
        }

        // Does nothing when the chapter is null; every shown caller passes reset as false.
        private fun saveLocalListenBookRecord(data: AudioBookInfo.Chapter?, progress: Long, reset: Boolean = false) {
            data?.let {
                MMKVDefaultManager.getInstance().setAudioBookPlayProgress(AudioBookRecord(
                    it.book_id,
                    it.chapter_id,
                    it.order,
                    progress,
                    reset
                ))
            }
        }
    }


    /**
     * 封面旋转动画
     */
    fun startImageSpin(imageView: ImageView) {
        // Loads the spin animation for the cover and swaps in a linear interpolator, so the
        // rotation keeps an even speed.
        val rotate = AnimationUtils.loadAnimation(context, R.anim.audio_player_image_transtle)
        //把旋转的角度动画设置为线性，默认是先快后慢
        rotate?.run {
            interpolator = LinearInterpolator()
        }
        imageView.startAnimation(rotate)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    fun handleAudioBookPlayEvent(bean: AudioBookPlayEvent) {
        // Acts only while audio is playing. AudioSTOP stops the service directly, so the popup
        // stays up and no listening time is uploaded, unlike stop().
        when (bean.action) {
            AudioBookPlayEvent.PAUSE -> {
                //暂停音频
                if (binder?.service?.isPlaying() == true) {
                    binder?.service?.pause()
                }
            }
            AudioBookPlayEvent.AudioSTOP -> {
                //停止播放
                if (binder?.service?.isPlaying() == true) {
                    binder?.service?.stop()
                }
            }
        }
    }

}
