package com.renmelio.common.fastread.doudou.common.business.ad

import android.view.View
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils

/**
 * The "no ads" entry of an ad opens the VIP page.
 */
internal object FreeAdClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ARouterUtils.toVipActivity("", "")
    }
}
