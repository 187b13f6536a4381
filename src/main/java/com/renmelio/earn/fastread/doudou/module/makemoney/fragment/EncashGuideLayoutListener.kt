/*
 * Places the encash guide image so that its bottom edge meets the top of the host fragment's
 * encash entry. This needs the image's own height, so the positioning is posted with a delay,
 * after the image has been measured.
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

class EncashGuideLayoutListener(private val fragment: MakeMoneyFragment) : OnLayoutInflatedListener {
    override fun onLayoutInflated(view: View?, controller: Controller?) {
        val iv = view!!.findViewById<ImageView>(R.id.iv)
        iv.setImageResource(R.mipmap.ic_makemoney_guide_encash)

        // 延迟定位，等图片测量出高度后放在提现入口上方
        iv.postDelayed({
            val rect = Rect()
            // This returns early only when the fragment view or the entry is missing. A false
            // visibility result still goes on with the rect as it was filled.
            fragment.view?.findViewById<LinearLayout>(R.id.llEnCash)?.getGlobalVisibleRect(rect) ?: return@postDelayed
            val top = rect.top
            // For example, an entry top of 900 px and an image height of 200 px give a top margin
            // of 700, so the image ends at 900.
            val height = top - iv.height
            val params = iv.layoutParams
            val layoutParams = RelativeLayout.LayoutParams(params)
            layoutParams.setMargins(0, height, 0, 0)
            iv.layoutParams = layoutParams
        }, 123L)
    }
}
