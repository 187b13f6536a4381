/*
 * Once the current guide is removed, scrolls the host fragment's scroll view down by a quarter of
 * the screen. After a delay it shows a guide that highlights the apprentice entry. The delay lets
 * the scroll take effect before the entry's on-screen bounds are measured. Both the highlight
 * rectangle and the hint image's top margin come from those bounds. Removing the apprentice guide
 * calls showTaskGuide, which chains the guides in order.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.graphics.Rect
import android.graphics.RectF
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.view.ObservableScrollView
import com.renmelio.common.fastread.doudou.common.view.guide.NewbieGuide
import com.renmelio.common.fastread.doudou.common.view.guide.core.Controller
import com.renmelio.common.fastread.doudou.common.view.guide.listener.OnGuideChangedListener
import com.renmelio.common.fastread.doudou.common.view.guide.listener.OnLayoutInflatedListener
import com.renmelio.common.fastread.doudou.common.view.guide.model.GuidePage
import com.renmelio.common.fastread.doudou.common.view.guide.model.HighLight
import com.renmelio.earn.fastread.doudou.R

class ScrollGuideChangedListener(private val fragment: MakeMoneyFragment) : OnGuideChangedListener {
    override fun onShowed(controller: Controller?) {
    }

    override fun onRemoved(controller: Controller?) {
        val screenHeight = DisplayUtils.getScreenHeight(fragment.activity)
        // 先滚动页面，再延迟高亮收徒入口
        fragment.view!!.findViewById<ObservableScrollView>(R.id.ns).scrollBy(0, screenHeight / 4)

        fragment.view!!.findViewById<ObservableScrollView>(R.id.ns).postDelayed(Runnable {
            // The fragment can lose its view during the delay, so the posted work stops here.
            if (fragment.view == null) {
                return@Runnable
            }
            val rect = Rect()
            // If the entry is missing, the rect keeps its zero bounds and the highlight collapses
            // to an empty rectangle at the origin.
            fragment.view!!.findViewById<FrameLayout>(R.id.flApprentice)?.apply { getGlobalVisibleRect(rect) }
            val rectF = RectF()
            // The integer bounds are copied into a RectF because addHighLight takes float
            // coordinates.
            rectF.apply {
                left = rect.left.toFloat()
                top = rect.top.toFloat()
                right = rect.right.toFloat()
                bottom = rect.bottom.toFloat()
            }

            // Using != false stops the work both when the activity is null and when it is
            // finishing.
            if (fragment.activity?.isFinishing != false) {
                return@Runnable
            }
            NewbieGuide.with(fragment.activity!!).setLabel("apprentice").alwaysShow(true)
                    .addGuidePage(
                            GuidePage.newInstance()
                                    .addHighLight(rectF, HighLight.Shape.RECTANGLE, 0, null)
                                    .setLayoutRes(R.layout.view_guide_simple_d)
                                    .setEnterAnimation(fragment.enterAnimation)
                                    .setExitAnimation(fragment.exitAnimation)
                                    .setOnLayoutInflatedListener(OnLayoutInflatedListener { view, _ ->
                                        val iv = view.findViewById<ImageView>(R.id.iv)
                                        iv.setImageResource(R.mipmap.ic_makemoney_guide_apprentice2)

                                        val rect1 = Rect()
                                        // The entry is measured again when the layout is inflated,
                                        // so the hint image sits right under the entry as it
                                        // appears at that moment.
                                        fragment.view!!.findViewById<FrameLayout>(R.id.flApprentice).getGlobalVisibleRect(rect1)
                                        val bottom = rect1.bottom
                                        val params = iv.layoutParams
                                        val layoutParams = RelativeLayout.LayoutParams(params)
                                        layoutParams.setMargins(0, bottom, 0, 0)
                                        iv.layoutParams = layoutParams
                                    })
                    )
                    .setOnGuideChangedListener(object : OnGuideChangedListener {
                        override fun onRemoved(controller: Controller?) {
                            // Removing this guide moves on to the task guide.
                            fragment.showTaskGuide()
                        }

                        override fun onShowed(controller: Controller?) {
                        }
                    })
                    .show()
        }, 567)
    }
}
