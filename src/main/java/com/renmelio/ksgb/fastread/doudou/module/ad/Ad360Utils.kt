package com.renmelio.ksgb.fastread.doudou.module.ad

import android.app.Activity
import android.view.ViewGroup
import com.renmelio.ksgb.fastread.doudou.module.home.retrofit.ADConfigBean

/**
 * 360 ads; the SDK is not in this build, so the placeholder ad shows.
 */
object Ad360Utils {

    fun fetchAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int,
                adListener: BaseAdListener?) {
        OwnAdUtils.showAd(activity, adContainer, null, adListener)
    }
}
