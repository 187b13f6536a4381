/*
 * Shows a floating mini audio player over an activity: a PopupWindow with cover, title, play
 * button, seek bar and elapsed time that drives a bound AudioPlayerService. getInstance keeps one
 * player per activity and attaches a lifecycle observer. That observer registers for EventBus
 * events and binds the service on create, re-shows the popup on resume while audio plays, and
 * unregisters, dismisses and unbinds on destroy. Once the service connects, the ServiceConnection
 * adds listener lambdas to it. These refresh the popup, accumulate listening time, and save
 * chapter progress locally and to the server, with delayed reports for the same chapter replacing
 * one another.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.view

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.ColorDrawable
import android.os.IBinder
import androidx.fragment.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.activity.toTime
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService
import com.renmelio.books.fastread.doudou.module.bookcity.audio.State
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AudioBookInfo
import com.renmelio.books.fastread.doudou.module.bookcity.event.AudioBookPlayEvent
import com.renmelio.books.fastread.doudou.module.bookcity.event.PlayerFlowHintDialogEvent
import com.renmelio.books.fastread.doudou.module.bookcity.fragment.PlayerFlowHintDialogFragment
import com.renmelio.books.fastread.doudou.module.bookcity.retrofit.BookCityServices
import com.renmelio.books.fastread.doudou.module.bookcity.utils.AudioBookTimerUtil
import com.renmelio.books.fastread.doudou.module.bookcity.utils.UnlockChapterDialog
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.business.commonbean.AudioBookRecord
import com.renmelio.common.fastread.doudou.common.business.event.PlayerMiniShowHideEvent
import com.renmelio.common.fastread.doudou.common.business.event.ShelfEvent
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.view.CircleImageView
import com.renmelio.common.fastread.doudou.common.view.scrolllayout.ScrollTextView
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sjj.alog.Log

/** 悬浮迷你音频播放器 **/
class PlayerMini private constructor( val context: FragmentActivity,val autoShow: Boolean){

    companion object{
        const val STATUS_IDLE:Int = 0
        const val STATUS_SET_PLAY:Int = 1
        const val STATUS_PLAY:Int = 2

        /**
         * Keyed by the activity's identity hash code, so each activity gets its own player;
         * entries are removed when that activity is destroyed.
         */
        private val playerMap = mutableMapOf<Int,PlayerMini>()

        @JvmStatic
        @JvmOverloads
        fun getInstance(activity: FragmentActivity,autoShow: Boolean = true): PlayerMini {
            val nickKey = System.identityHashCode(activity)
            var player = playerMap[nickKey]
            if(player == null){
                player = PlayerMini(activity,autoShow)
                // Separate observer so the map entry is dropped on ON_DESTROY and a destroyed
                // activity's player is not handed out again.
                val checkActivityLife = object : LifecycleObserver{
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy(){
                        playerMap.remove(nickKey)
                    }
                }
                activity.lifecycle.addObserver(checkActivityLife)

                // Added observers receive the events up to the lifecycle's current state, so on an
                // activity that is already created, ON_CREATE runs here at once: it registers with
                // EventBus and binds the service.
                activity.lifecycle.addObserver(player.lifecycle)
                playerMap[nickKey] = player
            }
            return player!!
        }
    }
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; every player call goes
     * through it with safe calls, so actions before connection do nothing.
     */
    private var binder: AudioPlayerService.AudioPlayerBinder? = null
    private var isShow = false
    /**
     * Current item; setData stores it even before the service connects, and onServiceConnected
     * pushes it to the service then.
     */
    private var bean:AudioPlayerService.AudioInfo?=null;
    /**
     * When set, a tap on the popup body runs this instead of the default navigation to the audio
     * pages.
     */
    var onClick:(()->Unit)? = null
    /**
     * Guards bindService and unBindService so each bind is paired with exactly one unbind, even if
     * both are called repeatedly.
     */
    private val bindServerFlag = AtomicBoolean()
    /**
     * True anchors the popup 92 dp above the bottom-line view; false shows it at the top of the
     * window. Show events change it.
     */
    var layoutBottom = true

    private val lifecycle: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            Log.e("ON_CREATE")
            EventBus.getDefault().register(this)
            bindService()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            // Restores the popup after returning to the activity, but only for auto-showing
            // players and only while audio is actually playing.
            if (binder?.service?.isPlaying == true && autoShow) {
                if(!popupWindow.isShowing){
                    setData(binder?.service?.bean)
                    show(context)
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            Log.e("onDestroy")
            EventBus.getDefault().unregister(this)
            popupWindow.dismiss()
            unBindService();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleShowHideEvent(event: PlayerMiniShowHideEvent) {
            when (event.action) {
                // 显示
                1 -> {
                    // Any state from preparing through completed counts as an active session;
                    // other states, or no service yet, keep the popup hidden.
                    val isPlaying = when(binder?.service?.state){
                        State.PREPARING,
                        State.PREPARED,
                        State.STARTED,
                        State.PAUSED,
                        State.COMPLETED-> true
                        else-> false
                    }
                    // isShow is set by show and cleared only by dismiss, so a popup closed with
                    // its close button stays hidden even when show events arrive.
                    if (isShow && isPlaying) {
                        layoutBottom = event.bottom
                        show(context)
                    }
                }
                // 隐藏
                2 -> {
                    popupWindow.dismiss()
                }
            }
        }
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handlePlayerFlowHintDialogEvent(event: PlayerFlowHintDialogEvent) {
            // Called after the flow-hint dialog; playback resumes only if the user accepted,
            // retrying the start that the dialog interrupted.
            if(MMKVDefaultManager.getInstance().isAcceptPlayFlow){
                start()
            }
        }
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleAudioBookPlayEvent(event: AudioBookPlayEvent) {
            // The sleep timer's pause (AudioBookTimerUtil): the audio playing now pauses.
            if (event.action == AudioBookPlayEvent.PAUSE && binder?.service?.isPlaying == true) {
                pause()
            }
        }
    }

    private var  popupWindow:PopupWindow

    init {
        // Inflated without a parent, so the popup's own MATCH_PARENT by WRAP_CONTENT size applies.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_player_mini_poup,null)
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Color 0 is a transparent background, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.animationStyle = R.style.popwin_anim_style
        val contentView = popupWindow.contentView
        // Default navigation needs an audio_id: an item with a chapter opens the book's audio page
        // by book_id, any other opens the single-audio details page.
        contentView.setOnClickListener {
            if(onClick == null){
                bean?.audio_id?.let {audioId->
                    if (bean?.chapter != null) {
                        ARouterUtils.toActivity("/book/book_audio_activity", "book_id", bean?.book_id)
                    } else {//播放单一音频
                        ARouterUtils.toActivity("/book/book_audio_player_details", "audio_id", audioId)
                    }
                }
            }
            else {
                onClick?.invoke()
            }
        }
        // Players that don't auto-show hide the close button, because closing stops the service
        // and not just the popup.
        if(!autoShow){
            DisplayUtils.invisible(contentView.findViewById<ImageView>(R.id.close_btn))
        }
        contentView.findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            dismiss()
        }
        // With no bound service yet, a toast is shown instead of playing.
        contentView.findViewById<ImageView>(R.id.play_btn).setOnClickListener {
            if(binder == null){
                ToastUtil.showMessage("播放器未准备好，请稍候……")
                return@setOnClickListener
            }
            if(binder?.service?.isPlaying!!){
                pause()
            }
            else{
                // A finished track is rewound to 0 so that pressing play replays it from the
                // start.
                if(binder!!.service.state == State.COMPLETED){
                    binder!!.service.seekTo(0)
                }
                start()
            }
        }
        contentView.findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Seeks only when the drag ends; the progress listener leaves the bar alone while it
            // is pressed, so the thumb is not pulled back during a drag.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                binder?.service?.seekTo(seekBar?.progress ?: 0)
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }
        })
        // Stays disabled until onServiceConnected enables it, because seeking needs the service.
        contentView.findViewById<SeekBar>(R.id.seek_bar).isEnabled = false
    }

    fun setData(bean: AnchorPushBookBean?){
        if(bean == null){
            // The cast selects the AudioInfo overload, so a null bean clears the current item the
            // same way.
            setData(null as AudioPlayerService.AudioInfo?)
        }
        else{
            setData(AudioPlayerService.AudioInfo(bean))
        }
    }

    fun setData(bean: AudioPlayerService.AudioInfo?){
        // Same audio_id means no change, so the data source is not reset and a playing track is
        // not restarted; two null ids also return here.
        if(this.bean?.audio_id == bean?.audio_id){
            return
        }
        this.bean = bean
        binder?.service?.setDataSource(bean)
        val contentView = popupWindow.contentView
        Glide.with(contentView.context)
                .load(bean?.cover_url)
                .into(contentView.findViewById<CircleImageView>(R.id.cover))

        contentView.findViewById<ScrollTextView>(R.id.audio_title).apply {
            text = bean?.audio_title
        }
    }

    /**
     * Offline items are refused with a toast before any other check.
     */
    fun start(){
        if(bean?.isOffline == true){
            ToastUtil.showMessage("音频已下线")
            return
        }
        // When the flow-hint dialog is shown, nothing starts here; handlePlayerFlowHintDialogEvent
        // calls start again if the user accepts.
        if(!PlayerFlowHintDialogFragment.show(context)){
            if (bean?.chapter == null) {
                try {
                    binder?.service?.start()
                } catch (e: Exception) {
                    ToastUtil.showMessage("播放失败，请重试")
                }
            }
            else{
                // Chapter audio starts only from this callback, after the unlock check for the
                // chapter passes.
                UnlockChapterDialog.check(context,bean?.audioInfo,bean?.chapter){
                    binder?.service?.start()
                }
            }
        }
    }

    fun pause(){
        binder?.service?.pause()
    }

    /**
     * Marks the player as wanted before the isShowing check, so later show events may redisplay it
     * even if nothing is shown now.
     */
    fun show(activity: Activity = context){
        isShow = true
        if(!popupWindow.isShowing){
            if(layoutBottom){
                 // Returns without showing if the activity has no bottom-line view, though isShow
                 // is already set.
                 val bottom = activity.window.decorView.findViewById<View>(R.id.main_activity_bottom_line) ?: return
                popupWindow.animationStyle = R.style.popwin_anim_style
                // Drops the popup from the bottom-line view with a negative offset of 92 dp, so it
                // sits above that line.
                popupWindow.showAsDropDown(bottom,0, -DisplayUtils.dpToPx(92))
            }
            else{
                // Bottom showings set the default animation style back.
                popupWindow.animationStyle = R.style.popwin_anim_style_top
                popupWindow.showAtLocation(activity.window.decorView,Gravity.TOP,0,0)
            }
        }
    }

    fun hide(){
        popupWindow.dismiss()
    }

    /**
     * Unlike hide, this stops the service and clears isShow, so show events no longer bring the
     * popup back.
     */
    private fun dismiss(){
        isShow = false
        binder?.service?.stop()
        popupWindow.dismiss()
    }

    private fun bindService(){
        if(!bindServerFlag.getAndSet(true)){
            Log.e("绑定")
            context.bindService(Intent(context, AudioPlayerService::class.java), conn, Context.BIND_AUTO_CREATE)
        }
    }
    private fun unBindService(){
        if(bindServerFlag.getAndSet(false)){
            context.unbindService(conn);
            // Called by hand because unbindService does not call onServiceDisconnected; this
            // removes the listeners and clears binder.
            conn.onServiceDisconnected(null)
        }
    }

    /**
     * Pending delayed reports, one per chapter_id; a newer report for the same chapter disposes
     * the older one.
     */
    private val audioBookRecord = mutableMapOf<String,Disposable>()

    private val conn = object : ServiceConnection{

        // Start of the current listening stretch in milliseconds; 0 means no stretch is being
        // timed.
        private var startTime = 0L

        // Fired on each progress tick: it marks the button as playing, syncs seek bar, max and
        // time text, then queues a chapter progress report.
        val onProgressChangeListsner:(AudioPlayerService)->Unit = { service ->
            val contentView = popupWindow.contentView
            contentView.findViewById<ImageView>(R.id.play_btn).isActivated = true
            val position = service.player?.currentPosition ?: 0L
            if(!contentView.findViewById<SeekBar>(R.id.seek_bar).isPressed){
                popupWindow.contentView.findViewById<SeekBar>(R.id.seek_bar)?.progress = position.toInt()
            }
            popupWindow.contentView.findViewById<SeekBar>(R.id.seek_bar).max = service.player?.duration?.toInt() ?: 0
            contentView.findViewById<TextView>(R.id.play_time).text = position.toTime()

            val chapter = service.bean?.chapter
            reportReadRecord(chapter,position,false)
        }

        // On completion, the duration is reported as the position with complete set, and the bar
        // and time text jump to the end.
        val onCompleteListener:(AudioPlayerService)->Unit = {service->
            val chapter = service.bean?.chapter
            val position = service.player?.duration ?: 0L
            reportReadRecord(chapter,position,true)
            popupWindow.contentView.findViewById<SeekBar>(R.id.seek_bar).progress = service.player?.duration?.toInt() ?: 0
            popupWindow.contentView.findViewById<TextView>(R.id.play_time).text = service.player?.duration.toTime()
        }

        val onErrorListener:(AudioPlayerService)->Unit = {
            ToastUtil.showMessage("播放失败，请重试")
        }

        // Keeps the button in sync with isPlaying and, for chapter audio, handles progress
        // reports, stop cleanup and listening time.
        val onStateChangeListener:(AudioPlayerService)->Unit = { service->
            Log.i("onStateChangeListener ${service.state} ${service.isPlaying}")
            val contentView = popupWindow.contentView
            contentView.findViewById<ImageView>(R.id.play_btn).isActivated = service.isPlaying
            if(service.state == State.PREPARING){
                // A track prepared by someone else, such as another screen, is taken into the
                // popup here; setData returns early when the audio_id is unchanged.
                setData(service.bean)
            }
            if(autoShow && context.lifecycle.currentState == Lifecycle.State.RESUMED && service.state == State.STARTED){
                show(context)
            }
            if(service.bean?.chapter != null){
                when(service.state){
                    // On PREPARED, position 1 is reported at once with delay 0, marking the
                    // chapter as begun.
                    State.PREPARED -> reportReadRecord(service.bean?.chapter,1,false,0)
                    State.STARTED -> startTime = System.currentTimeMillis()
                    else -> {
                        // A full stop clears the unlocked-chapter set and turns the sleep timer
                        // off.
                        if(service.state == State.STOPPED){
                            UnlockChapterDialog.unlockChapters.clear()
                            AudioBookTimerUtil.INSTANCE.setSelect(AudioBookTimerUtil.AudioBookTimerModel.CLOSE)
                        }
                        // Every state other than PREPARED and STARTED closes the timed stretch:
                        // for example, STARTED at t and PAUSED at t+90500 adds 90 whole seconds to
                        // the stored listen time.
                        if(startTime > 0){
                            val timeSpend = System.currentTimeMillis() - startTime
                            MMKVUserManager.getInstance().audioBookListenTime = MMKVUserManager.getInstance().audioBookListenTime + (timeSpend/1000)
                            startTime = 0L
                        }
                    }
                }
            }
        }

        @SuppressLint("CheckResult")
        private fun reportRecord(chapter: AudioBookInfo.Chapter?, position: Long, complete: Boolean) {
            if(chapter != null ){
                MMKVDefaultManager.getInstance().setAudioBookPlayProgress(AudioBookRecord(chapter.book_id, chapter.chapter_id, chapter.order, position, complete))
                BookCityServices.get().setAudioBookReadRecord(chapter.book_id, chapter.chapter_id,  if(complete) "1" else "0", (maxOf(position/1000 , 1L)).toString())
                        .subscribe({
                            // A successful response triggers a shelf refresh of recent items;
                            // failures are only logged.
                            it.data()
                            EventBus.getDefault().post(ShelfEvent(ShelfEvent.REFRESH_RECENT))
                        },{
                            Log.e("听书记录保存失败,$it",it)
                        })
            }
        }
        /**上报记录 chapter 为null时不上报，delay大于0时延迟上报并取消同章节尚未执行的上报**/
        private fun reportReadRecord(chapter: AudioBookInfo.Chapter?, position: Long, complete: Boolean,delay:Long = 500L) {
            if(chapter != null ){
                if(delay <= 0){
                    reportRecord(chapter, position, complete)
                }
                else{
                    // Debounce per chapter: with the default 500 delay, ticks closer together than
                    // that replace the pending report, so only the last position within a burst is
                    // sent.
                    audioBookRecord[chapter.chapter_id]?.dispose()
                    audioBookRecord[chapter.chapter_id] = ThreadPool.submit(Runnable {
                        reportRecord(chapter, position, complete)
                    }, delay)
                }
            }
        }

        // Also called directly from unBindService; it removes the same lambda instances that
        // onServiceConnected added, so a later reconnect does not add duplicates.
        override fun onServiceDisconnected(name: ComponentName?) {
            Log.e("连接断开")
            binder?.service?.listeners?.let {
                it.onErrorListener.remove(onErrorListener)
                it.onCompletedListener.remove(onCompleteListener)
                it.onProgressListener.remove(onProgressChangeListsner)
                it.onStateChangeListener.remove(onStateChangeListener)
            }
            binder = null
        }

        // The cast assumes the service is AudioPlayerService, which returns its AudioPlayerBinder.
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            this@PlayerMini.binder = binder as AudioPlayerService.AudioPlayerBinder?
            if (bean != null) {
                this@PlayerMini.binder?.service?.setDataSource(bean)
            }
            this@PlayerMini.binder?.service?.let {
                it.listeners.onErrorListener.add(onErrorListener)
                it.listeners.onCompletedListener.add(onCompleteListener)
                it.listeners.onProgressListener.add(onProgressChangeListsner)
                it.listeners.onStateChangeListener.add(onStateChangeListener)
            }
            // Seeking is allowed from here on, since binder is now set.
            popupWindow.contentView.findViewById<SeekBar>(R.id.seek_bar).isEnabled = true
        }

    }
}
