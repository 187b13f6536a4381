/*
 * Opens the cash-out page after the fragment's login check passes; unlike the cash-out button
 * listener, it logs no click event.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.view.View

class GoEnCashClickListener(private val fragment: MakeMoneyFragment, private val view: View) : View.OnClickListener {
    override fun onClick(it: View) {
        fragment.checkLoginAndThen {
            fragment.goEnCashPage()
        }
    }
}
