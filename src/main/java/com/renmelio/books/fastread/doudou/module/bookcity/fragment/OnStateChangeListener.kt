/*
 * Refreshes the fragment's list on every service state change, ignoring the service argument. It
 * returns null when the fragment has no adapter.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService

class OnStateChangeListener(val connection: PlayerConnection)
    : (AudioPlayerService) -> Unit? {

    override fun invoke(service: AudioPlayerService): Unit? {
        return connection.fragment.adapter?.notifyDataSetChanged()
    }
}
