/*
 * Opens the same audio player details route as a plain row tap, but adds KEY_SHOW_COMMENT set to
 * "true" and logs its own event name. A tap is dropped before any tracking or navigation whenever
 * FastClick.isFast(v) returns true.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import com.renmelio.books.fastread.doudou.module.bookcity.activity.KEY_SHOW_COMMENT
import android.view.View
import com.renmelio.books.fastread.doudou.module.bookcity.bean.AnchorPushBookBean
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.FastClick

class CommentClickListener(val adapter: AnchorPushBookFragment.Adapter,
                           val position: Int,
                           val item: AnchorPushBookBean?)
    : View.OnClickListener {

    override fun onClick(v: View) {
        if (FastClick.isFast(v)) {
            return
        }
        // Stores position + 1, so the third row (position 2) is reported as "3" in the map built
        // on the next line.
        adapter.fragment.mobclickStaticsParams.setCurrentLocation((position + 1).toString())
        val params = adapter.fragment.mobclickStaticsParams.getCurrentParamsToSourceMap()
        params["audio_id"] = item?.audio_id ?: ""
        // This extra key is the only route argument that differs from AudioDetailsClickListener's
        // navigation.
        params[KEY_SHOW_COMMENT] = "true"
        ARouterUtils.toActivity("/book/book_audio_player_details", params)

        AdPresenter.touTiaoEvent("zbtscomment", arrayOf("where", "faxianym",
                "act", "click",
                "pos", (position + 1).toString(),
                "channel", "zbts"))

    }
}
