package com.renmelio.books.fastread.doudou.module.bookcity.activity

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService

/**
 * The player details screen's connection to the player service (written from the screen's calls,
 * like AudioServiceConnection for the audio book screen): keeps the binder on the screen and hangs
 * the screen's state, progress, completion and error actions on the service while bound.
 */
class AudioPlayerServiceConnection(private val activity: AudioPlayerDetailsActivity) : ServiceConnection {
    private val onStateChange = OnStateChangeAction(activity)
    private val onProgressChange = OnProgressChangeAction(activity)
    private val onComplete = OnCompleteAction(activity)

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.audioPlayerBinder?.service?.listeners?.run {
            onStateChangeListener.remove(onStateChange)
            onProgressListener.remove(onProgressChange)
            onCompletedListener.remove(onComplete)
            onErrorListener.remove(OnErrorAction)
        }
        activity.audioPlayerBinder = null
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        activity.audioPlayerBinder = service as AudioPlayerService.AudioPlayerBinder?
        activity.audioPlayerBinder?.service?.run {
            listeners.onStateChangeListener.add(onStateChange)
            listeners.onProgressListener.add(onProgressChange)
            listeners.onCompletedListener.add(onComplete)
            listeners.onErrorListener.add(OnErrorAction)
            onStateChange.invoke(this)
        }
    }
}
