package com.renmelio.common.fastread.doudou.common.business.ad

import android.view.View
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean

/**
 * Close button of a native ad container, handled like a banner's close button.
 */
class NativeAdContainerClickListener(private val adConfig: ADConfigBean, private val adListener: BaseAdListener?) : View.OnClickListener {
    override fun onClick(v: View?) {
        adCloseJump(adConfig.ad_position, adListener)
    }
}
