package com.renmelio.common.fastread.doudou.common.business.ad.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean

/**
 * Adds the ad's close button at the container's top end, once: a second call returns the button
 * already there. A view that is not a container gets a button that is attached nowhere.
 */
fun View.addCloseBtn(bean: ADConfigBean?): View {
    if (this !is ViewGroup) return ImageView(context)
    findViewById<View>(R.id.ad_close_btn)?.let { return it }
    val close = ImageView(context)
    close.id = R.id.ad_close_btn
    close.setImageResource(R.mipmap.ic_ad_new_close)
    addView(close)
    (close.layoutParams as? FrameLayout.LayoutParams)?.let {
        it.width = ViewGroup.LayoutParams.WRAP_CONTENT
        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
        it.gravity = Gravity.END or Gravity.TOP
    }
    return close
}
