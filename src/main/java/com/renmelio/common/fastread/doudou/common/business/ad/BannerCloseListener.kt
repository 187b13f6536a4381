package com.renmelio.common.fastread.doudou.common.business.ad

import android.view.View
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean

/**
 * Close button of a banner: positions with a close callback tell the listener, the others open
 * the VIP page (adCloseJump).
 */
class BannerCloseListener(private val adConfig: ADConfigBean, private val adListener: BaseAdListener?) : View.OnClickListener {
    override fun onClick(v: View?) {
        adCloseJump(adConfig.ad_position, adListener)
    }
}
