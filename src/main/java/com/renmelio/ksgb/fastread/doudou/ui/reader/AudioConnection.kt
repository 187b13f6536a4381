/*
 * Binds the listening screen to the audio player service and keeps its play button, seek bar and
 * time text in step with playback. On connect it stores the binder on the activity, registers a
 * state listener and a progress listener with the service, then runs the state listener once. The
 * listeners share the activity's fields: record restores a saved position once, startTime and
 * uploadTime add up listening time, and the finished chapter moves on to the next one. On
 * disconnect both listeners are removed before the binder is cleared.
 */
package com.renmelio.ksgb.fastread.doudou.ui.reader

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.widget.ImageView
import com.renmelio.ksgb.fastread.businesslayerlib.view.SeekBarAndText
import com.renmelio.ksgb.fastread.commonlib.utils.NetUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.AudioPlayerService
import com.renmelio.ksgb.fastread.doudou.ui.reader.audio.State

internal class AudioConnection(private val activity: ListenBookActivity) : ServiceConnection {
    private val onStateChangeListener : (AudioPlayerService) -> Unit = { service: AudioPlayerService ->
        when (service.state) {
            State.STARTED -> {
                // While the user holds the seek bar, its progress is not overwritten, so the thumb
                // does not jump under the finger.
                if (!activity.findViewById<SeekBarAndText>(R.id.seek_bar).isPressed()) {
                    val curPosition = service.player?.currentPosition ?: 0
                    activity.findViewById<SeekBarAndText>(R.id.seek_bar)?.max = ((service.player?.duration ?: 0).toInt())
                    activity.findViewById<SeekBarAndText>(R.id.seek_bar)?.progress = (curPosition.toInt())
                }
                //恢复上次的播放进度
                activity.record?.let {
                    // The record is cleared before seeking so the saved position is applied at
                    // most once. It is used only if it belongs to the chapter the service is
                    // playing.
                    activity.record = null
                    if (it.chapterId == service.bean?.chapter?.chapter_id) {
                        service.seekTo(it.playDuration)
                    }
                }
                // Marks the start of a listening stretch. PAUSED adds the elapsed time to
                // uploadTime; for example, a start at 10000 ms and a pause at 70000 ms adds 60000.
                activity.startTime = System.currentTimeMillis()
            }
            State.PAUSED -> {
                activity.findViewById<ImageView>(R.id.play_btn).isActivated = false
                activity.uploadTime += (System.currentTimeMillis() - activity.startTime)
            }
            State.COMPLETED -> {
                // Max and progress are both set to the duration so the bar shows as full, and the
                // text reads duration/duration.
                activity.findViewById<SeekBarAndText>(R.id.seek_bar)?.max = (service.player?.duration?.toInt() ?: 0)
                activity.findViewById<SeekBarAndText>(R.id.seek_bar)?.progress = (service.player?.duration?.toInt() ?: 0)
                activity.findViewById<SeekBarAndText>(R.id.seek_bar).songTimeCallBack = object : SeekBarAndText.SongTimeCallBack {
                    override fun getSongTime(progress: Int): String? {
                        return null
                    }

                    override fun getDrawText(): String {
                        return "${toTime(service.player?.duration)}/${toTime(service.player?.duration)}"
                    }
                }
                //自动跳入下一章
                if (service.bean?.book_id == activity.mBookId) {
                    // The next chapter is fetched only when the finished audio belongs to the book
                    // this screen shows; its index is currentPlayPosition + 1.
                    activity.getAudioSource(activity.currentPlayPosition + 1)
                }
            }
            State.END -> {
            }
            State.INIT -> {
            }
            State.IDLE -> {

            }
            State.PREPARING -> {
            }
            State.PREPARED -> {
            }
            State.SEEK -> {
            }
            State.STOPPED -> {
            }
            State.ERROR -> {
            }
        }

        if (service.bean?.book_id == activity.mBookId) {
            // The play button follows the service only for this screen's book.
            activity.findViewById<ImageView>(R.id.play_btn)?.isActivated = service.isPlaying
        }

        activity.findViewById<SeekBarAndText>(R.id.seek_bar).isEnabled = service.state.seekEnable

        when (service.state) {
            // Before playback is ready, the bar is reset to 0 and the text shows zero for both
            // times.
            State.IDLE, State.INIT, State.PREPARING -> {
                activity.findViewById<SeekBarAndText>(R.id.seek_bar)?.progress = (0)
                activity.findViewById<SeekBarAndText>(R.id.seek_bar).songTimeCallBack = object : SeekBarAndText.SongTimeCallBack {
                    override fun getSongTime(progress: Int): String? {
                        return null
                    }

                    override fun getDrawText(): String {
                        return "${toTime(0)}/${toTime(0)}"
                    }
                }
            }
            else -> {
            }
        }

        if (!NetUtils.isNetworkAvailable(activity.mContext)) {
            // This check runs on every state change, so each change made while offline shows the
            // loading indicator again.
            activity.startPlayLoading()
        }
    }

    //进度回调
    private val onProgressChangeListener : (AudioPlayerService) -> Unit ={ service: AudioPlayerService ->

        if (service.bean?.book_id == activity.mBookId) {
            // currentTime is captured once per callback, so the drawn text keeps this position
            // while the duration is read live.
            val currentTime = service.player?.currentPosition ?: 0
            activity.findViewById<ImageView>(R.id.play_btn).isActivated = true
            activity.findViewById<SeekBarAndText>(R.id.seek_bar)?.max = (service.player?.duration?.toInt()
                    ?: 0)
            if (!activity.findViewById<SeekBarAndText>(R.id.seek_bar).isPressed()) {
                activity.findViewById<SeekBarAndText>(R.id.seek_bar)?.progress = (currentTime.toInt())
            }
            activity.findViewById<SeekBarAndText>(R.id.seek_bar).songTimeCallBack = object : SeekBarAndText.SongTimeCallBack {
                override fun getSongTime(progress: Int): String? {
                    return null
                }

                override fun getDrawText(): String {
                    return "${toTime(currentTime)}/${toTime(service.player?.duration)}"
                }
            }
        } else {
            // Progress from another book's audio turns this screen's button off and resets its
            // bar.
            activity.findViewById<ImageView>(R.id.play_btn).isActivated = false
            activity.findViewById<SeekBarAndText>(R.id.seek_bar)?.progress = (0)
        }
    }


    override fun onServiceDisconnected(name: ComponentName?) {
        (activity.audioPlayerBinder as? AudioPlayerService.AudioPlayerBinder)?.service?.listeners?.onStateChangeListener?.remove(onStateChangeListener)
        (activity.audioPlayerBinder as? AudioPlayerService.AudioPlayerBinder)?.service?.listeners?.onProgressListener?.remove(onProgressChangeListener)
        // The binder is cleared only after the removals above, because they reach the service
        // through it.
        activity.audioPlayerBinder = null
    }


    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // A null binder is stored as null, and in that case no listeners are registered.
        activity.audioPlayerBinder = service as AudioPlayerService.AudioPlayerBinder?
        (activity.audioPlayerBinder as? AudioPlayerService.AudioPlayerBinder)?.service?.let {
            it.listeners.onStateChangeListener.add(onStateChangeListener)
            it.listeners.onProgressListener.add(onProgressChangeListener)
            // Runs the state listener once right away, so the UI matches the service's current
            // state without waiting for the next change.
            onStateChangeListener(it)
        }
    }
}
