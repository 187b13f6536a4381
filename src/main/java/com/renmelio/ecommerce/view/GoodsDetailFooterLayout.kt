/*
 * A centred end-of-list line, padded 24px above and below, that fills the width.
 */
package com.renmelio.ecommerce.view

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** The end of a goods' detail pictures. */
class GoodsDetailFooterLayout(context: Context?) : FrameLayout(context!!) {
    /**
     * context must not be null; the !! in the constructor throws on null.
     */
    init {
        val text = TextView(context)
        text.text = "— 已经到底了 —"
        text.gravity = Gravity.CENTER
        text.setPadding(0, 24, 0, 24)
        addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
