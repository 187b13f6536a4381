/*
 * Syncs the playback controls to the player's state on each change, but only for the current
 * audio. It enables or disables seeking and applies the play speed once the player is prepared. It
 * also mirrors playback on the play button and clears the progress display before the media is
 * ready.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService
import com.renmelio.books.fastread.doudou.module.bookcity.audio.State

class OnStateChangeAction(private val activity: AudioPlayerDetailsActivity) : (AudioPlayerService) -> Unit {

    override fun invoke(player: AudioPlayerService) {
        if (activity.isCurrentAudio()) {
            // Seeking is allowed only in the five listed states, and any other state disables the
            // bar.
            activity.findViewById<SeekBar>(R.id.seek_bar).isEnabled = when (player.state) {
                State.PREPARED, State.PAUSED, State.STARTED, State.STOPPED, State.COMPLETED -> true
                else -> false
            }
            // Speed is applied only on the PREPARED transition, so later states don't reapply it.
            if (player.state == State.PREPARED) {
                activity.initPlaySpeed()
            }
            activity.findViewById<ImageView>(R.id.play_btn)?.isActivated = player.isPlaying()
            // IDLE, INIT and PREPARING reset the bar and both labels to zero. Every other state
            // keeps the last values shown.
            when (player.state) {
                State.IDLE, State.INIT, State.PREPARING -> {
                    activity.findViewById<SeekBar>(R.id.seek_bar)?.progress = 0
                    activity.findViewById<TextView>(R.id.progress_time)?.text = 0L.toTime()
                    activity.findViewById<TextView>(R.id.total_time).text = 0L.toTime()
                }
                else -> {
                }
            }
        }
    }

}
