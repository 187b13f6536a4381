/*
 * Adds an ad close button to a view group, or returns the one already there with id ad_close_btn.
 * A new ImageView gets an image chosen by ad position, is attached to the group, and then has its
 * padding and layout params set. If this receiver is not a ViewGroup, a detached ImageView is
 * returned instead.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.renmelio.ksgb.fastread.doudou.R

fun View.addCloseBtn(adPosition: String, apply: (root: ViewGroup, lp: ViewGroup.MarginLayoutParams) -> Unit = {_,_->}):View{
    return if (this is ViewGroup) {
        // An existing button is returned unchanged, and the apply callback is not run for it.
        findViewById<View>(R.id.ad_close_btn) ?: ImageView(this.context).apply {
            id = R.id.ad_close_btn
            when(adPosition) {
                "131" -> setImageResource(R.mipmap.ic_full_screen_ad_close_btn)
                "17", "18", "20" -> setImageResource(0)
            }

            addView(this@apply)
            (layoutParams as? ViewGroup.MarginLayoutParams)?.run{
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                val verticalPadding = resources.getDimensionPixelSize(R.dimen.px_10)
                val horizontalPadding = if (adPosition == "17"
                    || adPosition == "18"
                    || adPosition == "131")
                    0
                 else
                    resources.getDimensionPixelSize(R.dimen.px_20)

                setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding)
                if (this is FrameLayout.LayoutParams) {
                    gravity = Gravity.END
                }
                apply(this@addCloseBtn,this)
            }

        }
    } else ImageView(context)
}
