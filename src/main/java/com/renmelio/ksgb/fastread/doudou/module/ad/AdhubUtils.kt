package com.renmelio.ksgb.fastread.doudou.module.ad

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.renmelio.ksgb.fastread.doudou.module.home.retrofit.ADConfigBean

/**
 * AdHub ads; the SDK is not in this build, so the placeholder ad shows.
 */
object AdhubUtils {

    fun fetchAd(activity: Activity, adContainer: ViewGroup?, skipContainer: TextView?, adConfig: ADConfigBean, adStyle: Int,
                layout: Int, adListener: BaseAdListener?) {
        OwnAdUtils.showAd(activity, adContainer, skipContainer, adListener)
    }
}
