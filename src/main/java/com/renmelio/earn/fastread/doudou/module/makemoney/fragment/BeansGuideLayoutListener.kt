/*
 * Positions the beans-to-gold guide image just below the host fragment's cash red-bag row. When
 * the guide layout is inflated, the row's on-screen bounds are read and their bottom edge becomes
 * the image's top margin.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.renmelio.common.fastread.doudou.common.view.guide.core.Controller
import com.renmelio.common.fastread.doudou.common.view.guide.listener.OnLayoutInflatedListener
import com.renmelio.earn.fastread.doudou.R

class BeansGuideLayoutListener(private val fragment: MakeMoneyFragment) : OnLayoutInflatedListener {
    override fun onLayoutInflated(view: View?, controller: Controller?) {
        val iv = view!!.findViewById<ImageView>(R.id.iv)
        iv.setImageResource(R.mipmap.ic_makemoney_guide_beans_to_gold)
        val rect = Rect()
        // If the row is not found, the rect keeps its zero bounds, so the margin becomes 0 and the
        // image stays at the top.
        fragment.view!!.findViewById<LinearLayout>(R.id.llCashRedbag)?.apply { getGlobalVisibleRect(rect) }
        val bottom = rect.bottom
        val params = iv.layoutParams
        // The copy keeps the image's width and height, and only the top margin is then set.
        val layoutParams = RelativeLayout.LayoutParams(params)
        layoutParams.setMargins(0, bottom, 0, 0)
        iv.layoutParams = layoutParams
    }
}
