/*
 * Toggles playback using the playing flag captured when the listener was built. When the flag is
 * false, it loads the item into the adapter's mini player and starts it. Otherwise it pauses the
 * player. Each branch then logs the click through two analytics calls, which differ only in event
 * name and button label.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.view.View
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter

class PlayPauseClickListener(val adapter: AnchorPushBookFragment.Adapter,
                             val playing: Boolean,
                             val item: AnchorPushBookBean?,
                             val position: Int)
    : View.OnClickListener {

    override fun onClick(v: View) {
        if (!playing) {
            // The item must be non-null here, since item!! throws NullPointerException otherwise.
            // setData runs before start, so the player holds this row's item before it starts.
            adapter.playerMini.setData(item!!)
            adapter.playerMini.start()
            AdPresenter.touTiaoEvent("zbtsplay", arrayOf("where", "faxianym",
                    "act", "click",
                    "pos", (position + 1).toString(),
                    "channel", "zbts"))
            AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "play", "UM_Key_SourcePage", "faxianym", "UM_Key_SourceSection", "zbts_channel", "UM_Key_SourceLocation", (position + 1).toString())
        } else {
            // Pause takes no item, so it acts on whatever the mini player currently holds.
            adapter.playerMini.pause()

            AdPresenter.touTiaoEvent("zbtsstop", arrayOf("where", "faxianym",
                    "act", "click",
                    "pos", (position + 1).toString(),
                    "channel", "zbts"))
            AdPresenter.mobclickUserStatics("UM_Event_ModularClick", "UM_Key_ButtonName", "stop", "UM_Key_SourcePage", "faxianym", "UM_Key_SourceSection", "zbts_channel", "UM_Key_SourceLocation", (position + 1).toString())
        }
    }
}
