/*
 * Shows a floating mini-player popup over a FragmentActivity while AI audio playback runs, keeping
 * one instance per activity in a companion map. getInstance creates the instance and ties it to
 * the activity's lifecycle. On resume it binds AiPlayerService if the TTS state allows;
 * onServiceConnected stores the binder and calls setPopupWindow, which shows the popup with the
 * book cover or dismisses it. The popup's buttons forward pause, resume and destoryPlay to the
 * bound service and keep the play button's activated flag and the spinning cover in step. On
 * destroy it unbinds and dismisses.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader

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
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.ai.AiPlayerService
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.common.view.CircleImageView
import com.cyvanex.huoshantts.SpeechTtsManager

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor is private, so instances come only from getInstance and each activity reuses one
 * popup.
 */
class ListenPlayAiMini private constructor(val context: FragmentActivity) {
    /**
     * When set, tapping the popup body runs this instead of opening ListenAiActivity, and the
     * popup stays open.
     */
    var onClick: (() -> Unit)? = null

    private var popupWindow = PopupWindow(LayoutInflater.from(context).inflate(R.layout.layout_player_mini_poup_b, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private var binder: AiPlayerService.AiPlayerBinder? = null
    /**
     * Makes bindService run at most once until unBindService resets it; getAndSet checks and
     * updates in one step.
     */
    private val bindServerFlag = AtomicBoolean()
    /**
     * The getter reads bookId from the bound service, so the value set here is not what is read
     * back; with no binder or service it returns "".
     */
    var currentBookId: String = ""
        set(value) {
            field = value
        }
        get() {
            return binder?.service?.bookId ?: ""
        }
    /**
     * Like currentBookId, the getter reads from the service and returns "" when nothing is bound.
     */
    var currentBookImage: String = ""
        set(value) {
            field = value
        }
        get() {
            return binder?.service?.bookImage ?: ""
        }

    init {
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.setAnimationStyle(R.style.popwin_anim_style)
        val contentView = popupWindow.contentView
        contentView.setOnClickListener {
            if (onClick != null) {
                onClick?.invoke()
            } else {
                // The "book_id" extra is the service's bookId, or null when nothing is bound.
                val intent = Intent(contentView.context, ListenAiActivity::class.java)
                intent.putExtra("book_id", binder?.service?.bookId)
                contentView.context.startActivity(intent)
                popupWindow.dismiss()
            }
        }
        val closeBtn = contentView.findViewById<ImageView>(R.id.close_btn)
        closeBtn.setOnClickListener {
            binder?.service?.destoryPlay()
            val cover = popupWindow.contentView.findViewById<CircleImageView>(R.id.cover)
            cover.clearAnimation()
            popupWindow.dismiss()
        }
        val playBtn = contentView.findViewById<ImageView>(R.id.play_btn)
        playBtn.setOnClickListener {
            // The activated flag records whether playback is treated as running: if activated,
            // pause and stop the spin; otherwise resume and restart it.
            if (popupWindow.contentView.findViewById<ImageView>(R.id.play_btn).isActivated) {
                binder?.service?.pause()
                popupWindow.contentView.findViewById<ImageView>(R.id.play_btn).isActivated = false
                popupWindow.contentView.findViewById<CircleImageView>(R.id.cover).clearAnimation()
            } else {
                binder?.service?.resume()
                popupWindow.contentView.findViewById<ImageView>(R.id.play_btn).isActivated = true
                startImageSpin(popupWindow.contentView.findViewById<CircleImageView>(R.id.cover))
            }
        }
    }

    private val lifecycle = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            // Before binding, this binds and the popup appears later from onServiceConnected; once
            // bound, each resume refreshes the popup's visibility and cover.
            if (binder == null) {
                // Bind only while the TTS engine is in state 3
                if (SpeechTtsManager.state == 3) {
                    bindService()
                }
            } else {
                setPopupWindow()
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            // The spin stops while paused and restarts through setPopupWindow and setImage on the
            // next resume.
            popupWindow.contentView.findViewById<CircleImageView>(R.id.cover).clearAnimation()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestory() {
            unBindService()
            popupWindow.dismiss()
        }
    }

    private val conn = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            // Clearing binder makes the next onResume try to bind again.
            binder = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast expects the binder returned by AiPlayerService to be an AiPlayerBinder.
            binder = service as AiPlayerService.AiPlayerBinder
            setPopupWindow()
        }
    }

    fun pause() {
        binder?.service?.pause()
    }

    fun resume() {
        binder?.service?.resume()
    }

    fun close() {
        binder?.service?.destoryPlay()
        val cover = popupWindow.contentView.findViewById<CircleImageView>(R.id.cover)
        cover.clearAnimation()
        popupWindow.dismiss()
    }

    private fun setPopupWindow() {
        // setImage runs in both showing branches, so the cover reloads and the spin restarts even
        // when the popup is already visible.
        if (SpeechTtsManager.state == 3) {
            if (!popupWindow.isShowing) {
                show(context)
                setImage()
            } else {
                setImage()
            }
        } else {
            popupWindow?.dismiss()
        }
    }

    fun show(activity: Activity = context) {
        // The finishing check uses the constructor's activity, not the activity argument.
        if (context.isFinishing) {
            return
        }
        // If the activity has no view with this id, nothing is shown.
        val anchor = activity.window.decorView.findViewById<View>(R.id.main_activity_bottom_line)
        if (anchor != null) {
            // The play button is marked active on show, matching the spin that setImage starts.
            popupWindow.contentView.findViewById<ImageView>(R.id.play_btn).isActivated = true
            // showAsDropDown places the popup below the anchor; the negative y offset of 92 dp,
            // converted by DisplayUtils.dpToPx, lifts it back up over the anchor.
            popupWindow.showAsDropDown(anchor, 0, -DisplayUtils.dpToPx(92))
        }
    }

    private fun setImage() {
        val contentView = popupWindow.contentView
        // A null or empty image shows the default picture; otherwise Glide loads the image URL
        // into the cover.
        if (binder?.service?.bookImage.isNullOrEmpty()) {
            contentView.findViewById<CircleImageView>(R.id.cover).setImageResource(R.mipmap.ic_default_pic)
        } else {
            Glide.with(contentView.context)
                .load(binder?.service?.bookImage)
                .into(contentView.findViewById<CircleImageView>(R.id.cover))
        }
        startImageSpin(popupWindow.contentView.findViewById<CircleImageView>(R.id.cover))
    }

    private fun startImageSpin(view: ImageView) {
        val operatingAnim = AnimationUtils.loadAnimation(context, R.anim.audio_player_image_transtle)
        val lin = LinearInterpolator()
        // A linear interpolator keeps the rotation speed constant.
        operatingAnim?.setInterpolator(lin)
        view.startAnimation(operatingAnim)
    }

    private fun bindService() {
        if (!bindServerFlag.getAndSet(true)) {
            context.bindService(Intent(context, AiPlayerService::class.java), conn, Context.BIND_AUTO_CREATE)
        }
    }

    private fun unBindService() {
        if (bindServerFlag.getAndSet(false)) {
            // Android does not call onServiceDisconnected on a normal unbind, so it is called by
            // hand here to clear binder.
            context.unbindService(conn)
            conn.onServiceDisconnected(null)
        }
    }

    companion object {
        /**
         * Keyed by System.identityHashCode of the activity.
         */
        private val playerMap = mutableMapOf<Int, ListenPlayAiMini>()

        @JvmStatic
        fun getInstance(activity: FragmentActivity): ListenPlayAiMini {
            val identityHashCode = System.identityHashCode(activity)
            var instance = playerMap[identityHashCode]
            if (instance == null) {
                instance = ListenPlayAiMini(activity)
                // Removes the map entry when the activity is destroyed, so the next getInstance
                // for a new activity builds a fresh popup.
                activity.lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        playerMap.remove(identityHashCode)
                    }
                })
                activity.lifecycle.addObserver(instance.lifecycle)
                playerMap[identityHashCode] = instance
            }
            return instance
        }
    }
}
