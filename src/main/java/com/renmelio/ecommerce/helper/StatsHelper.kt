/*
 * Reports a goods detail request as a "product_detail" event through AdPresenter.
 */
package com.renmelio.ecommerce.helper

import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter

/** The shop's statistics events. */
object StatsHelper {
    @JvmStatic
    fun onFetchGoodsDetail() {
        AdPresenter.touTiaoEvent("product_detail", "where", "product_detail", "act", "request")
    }
}
