/*
 * Moves the playback UI to the end when the player finishes, but only when
 * activity.isCurrentAudio() is true.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import android.widget.SeekBar
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService
import sjj.alog.Log

class OnCompleteAction(private val activity: AudioPlayerDetailsActivity) : (AudioPlayerService) -> Unit {

    override fun invoke(player: AudioPlayerService) {
        if (activity.isCurrentAudio()) {
            Log.e("播放完成")
            // With no player the duration counts as 0, so the bar goes to zero. Both time labels
            // show the full duration, so the elapsed and total times match.
            activity.findViewById<SeekBar>(R.id.seek_bar)?.progress = (player.player?.duration ?: 0L).toInt()
            activity.findViewById<TextView>(R.id.progress_time)?.text = (player.player?.duration).toTime()
            activity.findViewById<TextView>(R.id.total_time).text = (player.player?.duration).toTime()
        }
    }

}
