/*
 * Adds a close-button image to an ad view and returns it, reusing any existing view with the
 * close-button id so repeat calls add nothing. The bean's ad position picks the icon and the side
 * padding. The caller's callback gets the container and margin params last, after the defaults are
 * set.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean

fun View.addCloseBtn(
    bean: ADConfigBean?,
    apply: (ViewGroup, ViewGroup.MarginLayoutParams) -> Unit = { _, _ -> }
): View {
    if (this is ViewGroup) {
        // An existing button is returned at once, so neither the bean nor the callback is applied
        // again.
        this.findViewById<View>(R.id.ad_close_btn)
            ?.let { return it }
        ImageView(context)
            .apply {
                id = R.id.ad_close_btn
                // Any other position, including a null bean, leaves the image unset.
                when (bean?.ad_position) {
                    "131" -> {
                        setImageResource(R.mipmap.ic_full_screen_ad_close_btn)
                    }
                    "17",
                    "18",
                    "20" -> {
                        setImageResource(0)
                    }
                }
            }
            .let { closeBtn ->
                addView(closeBtn)
                // If the params added by addView are not margin params, sizing, padding and the
                // callback are all skipped.
                closeBtn.layoutParams
                    ?.let {
                        (it as? ViewGroup.MarginLayoutParams)
                    }
                    ?.let {
                        it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        val countTipsPadding = resources.getDimensionPixelSize(R.dimen.px_10)
                        // These positions get no horizontal padding
                        val countTipsSideMargin = when (bean?.ad_position) {
                            "131", "17", "18" -> {
                                0
                            }
                            else -> {
                                // For example, position "20" clears the icon but still gets px_20
                                // side padding.
                                resources.getDimensionPixelSize(R.dimen.px_20)
                            }
                        }
                        closeBtn.setPadding(
                            countTipsSideMargin,
                            countTipsPadding,
                            countTipsSideMargin,
                            countTipsPadding
                        )
                        (it as? FrameLayout.LayoutParams)
                            ?.let { params ->
                                params.gravity = Gravity.END
                            }
                        // The callback runs after the defaults, so its changes override them.
                        apply(this, it)
                    }
                return closeBtn
            }
    } else {
        // A view that is not a group gets a detached image view that is never attached.
        return ImageView(context)
    }
}
