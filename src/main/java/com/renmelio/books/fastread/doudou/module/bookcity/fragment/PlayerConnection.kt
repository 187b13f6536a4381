/*
 * Connects the fragment to AudioPlayerService. On connect it stores the binder on the fragment,
 * registers one state listener and refreshes the list. On disconnect it unregisters that same
 * listener.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.renmelio.books.fastread.doudou.module.bookcity.audio.AudioPlayerService

class PlayerConnection(val fragment: AnchorPushBookFragment)
    : ServiceConnection {

    /**
     * Because this is a single instance, remove on disconnect matches the object that was added on
     * connect.
     */
    val onStateChangeListener = OnStateChangeListener(this)

    override fun onServiceDisconnected(name: ComponentName?) {
        fragment.binder?.service?.let {
            it.listeners.onStateChangeListener.remove(onStateChangeListener)
        }

    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // A binder of another type makes the cast throw. A null binder stays null and skips
        // registration.
        fragment.binder = service as AudioPlayerService.AudioPlayerBinder?
        fragment.binder?.service?.let {
            it.listeners.onStateChangeListener.add(onStateChangeListener)
        }
        fragment.adapter?.notifyDataSetChanged()
    }
}
