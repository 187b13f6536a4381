/*
 * Connects the audio book screen to the player service. On connect it stores the binder, registers
 * a state listener and a progress listener on the service, and refreshes the screen once. On
 * disconnect it unregisters both listeners and clears the binder. Both listeners return early
 * unless the activity reports it is showing the book being played. The state listener syncs the
 * seek bar, play button, loading indicator, time labels, chapter and speed, while the progress
 * listener moves the bar and the time labels on each tick.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService
import com.renmelio.books.fastread.doudou.module.bookcity.audio.State

class AudioServiceConnection(private val activity: AudioBookActivity) : ServiceConnection {

    /**
     * Runs on each state change in three steps: per-state work in the first when, then updates
     * shared by every state, then a second when that zeroes the display for IDLE, INIT and
     * PREPARING.
     */
    private val onStateChangeListener: (AudioPlayerService) -> Unit = listener@{
        if (!activity.isCurrentPlayAudioBook) {
            return@listener
        }
        when (it.state) {
            State.STARTED -> {
                // Leaves the bar alone while the user holds it, so a drag in progress is not
                // overwritten.
                if (!activity.findViewById<SeekBar>(R.id.seek_bar).isPressed) {
                    val currentPosition = it.player?.currentPosition ?: 0L
                    activity.findViewById<SeekBar>(R.id.seek_bar)?.let { bar -> bar.max = (it.player?.duration ?: 0L).toInt() }
                    activity.findViewById<SeekBar>(R.id.seek_bar)?.progress = currentPosition.toInt()
                }
                activity.playChapter = it.getBean()?.chapter
                activity.refreshChapterView(activity.playChapter)

                val speeds = activity.playSpeedArray
                // The tag holds an index into playSpeedArray; without an Int tag it falls back to
                // index 1, so the speed becomes playSpeedArray[1].
                val position = activity.findViewById<TextView>(R.id.play_speed_text)?.tag as Int? ?: 1

                it.speed = (speeds[position])
                // The saved record is used once: it is cleared before the check, so later STARTED
                // events never seek again. The seek to playDuration happens only when its
                // chapterId matches the playing chapter.
                activity.record?.let { record ->
                    activity.record = null
                    if (record.chapterId == it.getBean()?.chapter?.chapter_id) {
                        it.seekTo(record.playDuration)
                    }
                }
            }
            State.PAUSED -> {
                activity.findViewById<ImageView>(R.id.play_btn).isActivated = (false)
            }
            // On completion the bar is filled and both labels show the full duration.
            State.COMPLETED -> {
                activity.findViewById<SeekBar>(R.id.seek_bar)?.max = (it.player?.duration ?: 0L).toInt()
                activity.findViewById<SeekBar>(R.id.seek_bar)?.progress = it.player?.duration?.toInt() ?: 0
                activity.findViewById<TextView>(R.id.progress_time)?.text = (it.player?.duration.toTime())
                activity.findViewById<TextView>(R.id.total_time).text = (it.player?.duration.toTime())
            }


            else -> {}
        }

        activity.findViewById<ImageView>(R.id.play_btn)?.isActivated = (it.isPlaying)
        activity.findViewById<SeekBar>(R.id.seek_bar).isEnabled = (it.state.seekEnable)
        // SEEK is the only state that shows the loading indicator.
        if (it.state == State.SEEK) activity.showPlayLoading() else activity.hidePlayLoading()

        when (it.state) {
            State.IDLE, State.INIT, State.PREPARING -> {
                activity.findViewById<SeekBar>(R.id.seek_bar)?.progress = (0)
                activity.findViewById<TextView>(R.id.progress_time)?.text = (0L.toTime())
                activity.findViewById<TextView>(R.id.total_time).text = (0L.toTime())
            }
            else -> {}
        }
    }

    /**
     * Called on each progress tick, and it marks the play button active every time.
     */
    val onProgressChangeListener: (AudioPlayerService) -> Unit = onProgress@{
        if (!activity.isCurrentPlayAudioBook) {
            return@onProgress
        }
        val currentPosition = it.player?.currentPosition ?: 0L
        activity.findViewById<ImageView>(R.id.play_btn).isActivated =(true)
        activity.findViewById<SeekBar>(R.id.seek_bar)?.max = (it.player?.duration?.toInt() ?: 0)
        activity.findViewById<SeekBar>(R.id.seek_bar).takeUnless { it.isPressed }?.progress = (currentPosition.toInt())
        activity.findViewById<TextView>(R.id.progress_time).text = (currentPosition.toTime())
        activity.findViewById<TextView>(R.id.total_time).text = (it.player?.duration.toTime())
    }

    /**
     * The listeners are removed through the binder before it is cleared; clearing it first would
     * leave no path to the service to unregister them.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        activity.audioPlayerBinder?.service?.run {
            listeners?.onStateChangeListener?.remove(onStateChangeListener)
        }
        activity.audioPlayerBinder?.service?.run {
            listeners?.onProgressListener?.remove(onProgressChangeListener)
        }
        activity.audioPlayerBinder = null
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // If the binder is null the block is skipped and no listeners are registered.
        activity.audioPlayerBinder = service as AudioPlayerService.AudioPlayerBinder?
        activity.audioPlayerBinder?.service?.run {

            //刚获取service立即刷新界面状态，就可以进入界面立即显示播放情况
            if (isPlaying)
                // indexOf returns -1 when the service speed is not in playSpeedArray, and that
                // value is passed to setPlaySpeed unchanged.
                activity.setPlaySpeed(activity.playSpeedArray.indexOf(speed)) //记录当前播放速度
            listeners.onStateChangeListener.add(onStateChangeListener)
            listeners.onProgressListener.add(onProgressChangeListener)

            onStateChangeListener.invoke(this)

        }
    }


}
