/*
 * Singleton click handler for the sign-in entry: logs an event, then routes to /home/page with a
 * source-page key and tab_index 3.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.fragment

import android.view.View
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils

object SignInClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AdPresenter.touTiaoEvent("qiandaolingjindou", "where", "shuchengym", "act", "click")
        val params = HashMap<String, String>()
        params["UM_Key_SourcePage"] = "shujiaym"
        // The route parameters are String to String, so the index is passed as text.
        params["tab_index"] = 3.toString()
        ARouterUtils.toActivity("/home/page", params)
    }
}
