/*
 * Refreshes the seek bar, the time labels and the play button on each progress callback from the
 * player, but only for the current audio.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.activity

import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.renmelio.books.fastread.doudou.R
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService

class OnProgressChangeAction(private val activity: AudioPlayerDetailsActivity) : (AudioPlayerService) -> Unit {

    override fun invoke(player: AudioPlayerService) {
        if (activity.isCurrentAudio()) {
            val position = player.player?.currentPosition
            // Marks the play button active on every tick, so a progress report is treated as
            // playback.
            activity.findViewById<ImageView>(R.id.play_btn).isActivated = true
            // Max must be set before progress because SeekBar clamps progress to its max. A
            // missing player gives 0 for both.
            activity.findViewById<SeekBar>(R.id.seek_bar)?.max = (player.player?.duration ?: 0L).toInt()
            // Progress is left alone while the user presses the bar, so ticks don't fight a drag.
            // The time label still updates.
            if (!activity.findViewById<SeekBar>(R.id.seek_bar).isPressed) {
                activity.findViewById<SeekBar>(R.id.seek_bar)?.progress = (position ?: 0L).toInt()
            }
            activity.findViewById<TextView>(R.id.progress_time).text = position.toTime()
            activity.findViewById<TextView>(R.id.total_time).text = (player.player?.duration).toTime()
        }
    }

}
