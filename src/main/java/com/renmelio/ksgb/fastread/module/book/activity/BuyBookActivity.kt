/*
 * Screen for buying a whole book: it sets its layout and title, then hands all content to a
 * discount list fragment.
 */
package com.renmelio.ksgb.fastread.module.book.activity

import android.os.Bundle

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.BaseActivity
import com.renmelio.ksgb.fastread.module.book.fragment.BookDiscountListFragment

class BuyBookActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_book)
        setTitle(R.string.buy_entire_book)
        val bookFragment: BookDiscountListFragment = BookDiscountListFragment()
        // The new fragment is passed to showFragment with the tag discountlist.
        showFragment(bookFragment,"discountlist")
    }

}
