package com.renmelio.ecommerce.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/** The head of the beans exchange list: its title. */
class BeansExchangeHeaderLayout(context: Context) : LinearLayout(context) {
    init {
        val title = TextView(context)
        title.text = "热门兑换"
        title.setPadding(24, 24, 24, 12)
        addView(title)
    }

    /** Lets go of the views when the screen is destroyed. */
    fun release() {
        removeAllViews()
    }
}
