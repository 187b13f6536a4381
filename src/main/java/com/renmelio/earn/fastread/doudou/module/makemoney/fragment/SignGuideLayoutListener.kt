/*
 * Positions the sign-in guide image directly below the host fragment's sign button. When the guide
 * layout is inflated, the button's global visible bounds are read and their bottom edge becomes
 * the image's top margin.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.common.fastread.doudou.common.view.guide.core.Controller
import com.renmelio.common.fastread.doudou.common.view.guide.listener.OnLayoutInflatedListener
import com.renmelio.earn.fastread.doudou.R

/**
 * des: 签到引导布局
 */
class SignGuideLayoutListener(private val fragment: MakeMoneyFragment) : OnLayoutInflatedListener {
    override fun onLayoutInflated(view: View?, controller: Controller?) {
        val iv = view!!.findViewById<ImageView>(R.id.iv)
        iv.setImageResource(R.mipmap.ic_makemoney_guide_sign)
        val rect = Rect()
        fragment.view!!.findViewById<SuperTextView>(R.id.tvSign).getGlobalVisibleRect(rect)
        val bottom = rect.bottom
        val params = iv.layoutParams
        // The RelativeLayout copy keeps the image's width and height, and only the top margin
        // changes.
        val layoutParams = RelativeLayout.LayoutParams(params)
        layoutParams.setMargins(0, bottom, 0, 0)
        iv.layoutParams = layoutParams
    }
}
