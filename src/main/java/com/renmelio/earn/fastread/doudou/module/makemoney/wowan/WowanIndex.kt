package com.renmelio.earn.fastread.doudou.module.makemoney.wowan

import android.app.Activity
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.personal.fastread.doudou.module.personal.utils.WoWanGameUtils

/**
 * 玩游戏赚钱: the Wowan game wall, an H5 page opened in the app's web screen.
 */
object WowanIndex {
    @JvmStatic
    fun actionStart(activity: Activity) {
        ARouterUtils.toActivity("/common/h5", "url", WoWanGameUtils.all)
    }
}
