/*
 * Builds and shows a three-page newbie guide over the make-money screen, labelled "sign" and
 * created with alwaysShow(true). Pages appear in the order they are added: the sign button as a
 * rounded rectangle, then the red-bag beans area and the cash-out entry as circles. Every page
 * uses the same guide layout and the fragment's enter and exit animations. Each page has its own
 * listener that runs when its layout is inflated, and page changes are reported to
 * ScrollGuideChangedListener.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import com.renmelio.common.fastread.doudou.common.view.guide.NewbieGuide
import com.renmelio.common.fastread.doudou.common.view.guide.model.GuidePage
import com.renmelio.common.fastread.doudou.common.view.guide.model.HighLight
import com.renmelio.common.fastread.doudou.common.supertextview.SuperTextView
import com.renmelio.earn.fastread.doudou.R
import android.widget.LinearLayout

class CheckSignGuideRunnable(private val fragment: MakeMoneyFragment) : Runnable {
    override fun run() {
        // Each page finds its target view through fragment.view!!, so run() must execute while the
        // fragment's view exists. If it runs before the view is created or after it is destroyed,
        // it throws a NullPointerException.
        NewbieGuide.with(fragment)
            .setLabel("sign")
            .alwaysShow(true)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        fragment.view!!
                            .findViewById<SuperTextView>(R.id.tvSign), HighLight.Shape.ROUND_RECTANGLE, 99, 0, null
                    )
                    .setLayoutRes(R.layout.view_guide_simple_d)
                    .setEnterAnimation(fragment.enterAnimation)
                    .setExitAnimation(fragment.exitAnimation)
                    .setOnLayoutInflatedListener(SignGuideLayoutListener(fragment))
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        fragment.view!!
                            .findViewById<LinearLayout>(R.id.llCashRedbag), HighLight.Shape.CIRCLE, 13, 0, null
                    )
                    .setLayoutRes(R.layout.view_guide_simple_d)
                    .setEnterAnimation(fragment.enterAnimation)
                    .setExitAnimation(fragment.exitAnimation)
                    .setOnLayoutInflatedListener(BeansGuideLayoutListener(fragment))
            )
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        fragment.view!!
                            .findViewById<LinearLayout>(R.id.llEnCash), HighLight.Shape.CIRCLE, 13, 0, null
                    )
                    .setLayoutRes(R.layout.view_guide_simple_d)
                    .setEnterAnimation(fragment.enterAnimation)
                    .setExitAnimation(fragment.exitAnimation)
                    .setOnLayoutInflatedListener(EncashGuideLayoutListener(fragment))
            )
            .setOnGuideChangedListener(ScrollGuideChangedListener(fragment))
            .show()
    }

}
