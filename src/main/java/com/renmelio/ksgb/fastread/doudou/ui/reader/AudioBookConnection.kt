/*
 * Binds the audio book screen to the audio player service and mirrors the player's state onto its
 * views. On connection it stores the binder, registers a state listener and a progress listener
 * with the service, then runs the state listener once. On disconnection it removes both listeners
 * and clears the binder. The state listener sets the seek bar range and position, the play button,
 * the chapter view, the loading indicator and the playback speed, and applies a pending play
 * record once. The progress listener refreshes the position and time labels on each progress
 * report.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.State

class AudioBookConnection(private val activity: AudioBookActivity) : ServiceConnection {

    private val onStateChangeListener: (AudioPlayerService) -> Unit = { playerService ->
        if (activity.isCurrentPlayAudioBook()) {
            when (playerService.state) {
                State.STARTED -> {
                    // While the user holds the seek bar, its position is left alone so a drag in
                    // progress is not overwritten by the player position.
                    if (!activity.findViewById<SeekBar>(R.id.seek_bar).isPressed) {
                        val currentPosition = playerService.player?.currentPosition ?: 0
                        //更新进度条
                        activity.findViewById<SeekBar>(R.id.seek_bar)?.let {
                            it.max = (playerService.player?.duration ?: 0).toInt()
                        }

                        activity.findViewById<SeekBar>(R.id.seek_bar)?.progress = currentPosition.toInt()
                    }

                    activity.playChapter = playerService.bean?.chapter
                    activity.refreshChapterView(activity.playChapter)

                    // The speed is looked up in playSpeedArray by the index stored as the speed
                    // label's tag, falling back to index 1 when the tag is null.
                    playerService.speed =
                        activity.playSpeedArray[activity.findViewById<TextView>(R.id.play_speed_text)?.tag as Int?
                            ?: 1]

                    //加载播放记录
                    if (activity.record != null) {
                        // The record is cleared before seeking so later STARTED callbacks do not
                        // seek again; the seek happens only if the record's chapter id matches the
                        // playing chapter.
                        val record = activity.record!!
                        activity.record = null
                        if (record.chapterId == playerService.bean?.chapter?.chapter_id) {
                            playerService.seekTo(record.playDuration)
                        }
                    }
                }
                State.PAUSED -> {
                    activity.findViewById<ImageView>(R.id.play_btn).isActivated = false
                }
                // On completion, progress equals the full duration, so both time labels show the
                // same text.
                State.COMPLETED -> {
                    //更新进度条
                    activity.findViewById<SeekBar>(R.id.seek_bar)?.let {
                        it.max = (playerService.player?.duration ?: 0).toInt()
                    }
                    activity.findViewById<SeekBar>(R.id.seek_bar)?.let {
                        it.progress = playerService.player?.duration?.toInt() ?: 0
                    }
                    activity.findViewById<TextView>(R.id.progress_time)?.let {
                        it.text = playerService.player?.duration.toTime()
                    }
                    activity.findViewById<TextView>(R.id.total_time).text = playerService.player?.duration.toTime()
                }
                else -> {
                }
            }

            activity.findViewById<ImageView>(R.id.play_btn)?.let {
                it.isActivated = playerService.isPlaying
            }

            // Seeking is allowed only in states whose seekEnable flag is set, and the loading
            // indicator shows only during SEEK.
            activity.findViewById<SeekBar>(R.id.seek_bar).isEnabled = playerService.state.seekEnable
            if (playerService.state == State.SEEK) {
                activity.showPlayLoading()
            } else {
                activity.hidePlayLoading()
            }

            // Before playback is ready, the bar and both labels reset to "00:00" so values from an
            // earlier track do not linger.
            when (playerService.state) {
                State.IDLE, State.INIT, State.PREPARING -> {
                    activity.findViewById<SeekBar>(R.id.seek_bar)?.let {
                        it.progress = 0
                    }

                    activity.findViewById<TextView>(R.id.progress_time)?.let {
                        it.text = 0L.toTime()
                    }

                    activity.findViewById<TextView>(R.id.total_time).text = 0L.toTime()

                }
                else -> {
                }
            }
        }
    }

    val onProgressChangeListener: (AudioPlayerService) -> Unit = { playerService ->
        if (activity.isCurrentPlayAudioBook()) {
            val currentPosition = playerService.player?.currentPosition ?: 0
            activity.let {
                it.findViewById<ImageView>(R.id.play_btn).isActivated = true

                //更新进度条
                it.findViewById<SeekBar>(R.id.seek_bar)?.let {
                    it.max = playerService.player?.duration?.toInt() ?: 0
                }

                // Same rule as the state listener: the max and labels still update, but the bar
                // position is skipped while pressed.
                if (!it.findViewById<SeekBar>(R.id.seek_bar).isPressed) {
                    it.findViewById<SeekBar>(R.id.seek_bar)?.progress = currentPosition.toInt()
                }

                it.findViewById<TextView>(R.id.progress_time).text = currentPosition.toTime()
                it.findViewById<TextView>(R.id.total_time).text = playerService.player?.duration.toTime()
            }
        }
    }


    /**
     * The listeners are removed through the binder before it is nulled, since the service is
     * reached only through that binder.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        activity.audioPlayerBinder?.service?.listeners?.onStateChangeListener?.remove(
            onStateChangeListener
        )
        activity.audioPlayerBinder?.service?.listeners?.onProgressListener?.remove(
            onProgressChangeListener
        )
        activity.audioPlayerBinder = null
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        activity.audioPlayerBinder = binder as AudioPlayerService.AudioPlayerBinder?
        activity.audioPlayerBinder?.service?.let {
            if (it.isPlaying) {
                // The speed label is synced from the service only while it is playing; indexOf
                // gives -1 if the service speed is not in the array.
                activity.setPlaySpeed(activity.playSpeedArray.indexOf(it.speed))
            }
            it.listeners.onStateChangeListener.add(onStateChangeListener)
            it.listeners.onProgressListener.add(onProgressChangeListener)
            // Running the listener once makes the views reflect the current state immediately
            // instead of waiting for the next change.
            onStateChangeListener(it)
        }
    }
}
