/*
 * Each invocation calls PlayerMini.getInstance with the adapter's activity to supply the mini
 * player.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import com.renmelio.books.fastread.doudou.module.bookcity.view.PlayerMini

class PlayerMiniProvider(val adapter: AnchorPushBookFragment.Adapter)
    : () -> PlayerMini {
    override fun invoke(): PlayerMini {
        return PlayerMini.getInstance(adapter.activity)
    }
}
