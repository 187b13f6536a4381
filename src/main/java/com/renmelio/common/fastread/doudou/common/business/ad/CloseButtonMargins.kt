/*
 * Sets the top and right margins of the given layout params from the container's px_30 and px_36
 * dimension resources; it is used as a function value.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.view.ViewGroup
import com.renmelio.common.fastread.doudou.R

internal class CloseButtonMargins : (ViewGroup, ViewGroup.MarginLayoutParams) -> Unit {
    override fun invoke(container: ViewGroup, params: ViewGroup.MarginLayoutParams) {
        val topMargin = container.resources.getDimensionPixelSize(R.dimen.px_30)
        val rightMargin = container.resources.getDimensionPixelSize(R.dimen.px_36)
        params.topMargin = topMargin
        params.rightMargin = rightMargin
    }
}
