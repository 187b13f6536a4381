/*
 * Click handler for the cash-out button. It first records a "cashout" click event with
 * where=earnym, then opens the cash-out page only after the fragment's login check passes.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.view.View

import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter

class CashOutClickListener(private val fragment: MakeMoneyFragment, private val view: View) : View.OnClickListener {
    override fun onClick(it: View) {
        AdPresenter.touTiaoEvent("cashout", *arrayOf("where", "earnym", "act", "click"))

        fragment.checkLoginAndThen {
            fragment.goEnCashPage()
        }
    }
}
