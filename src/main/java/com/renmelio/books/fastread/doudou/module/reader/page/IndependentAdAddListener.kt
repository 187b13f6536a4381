/*
 * Fills a standalone ad page when its slot loads. It creates an IndependentAdView with the
 * loader's ad cache and free-ad setting, then adds it at full width and at the slot's height. The
 * slot takes over the view's draw and recycle callbacks, and only then is success reported.
 */
package com.renmelio.books.fastread.doudou.module.reader.page

import com.renmelio.books.fastread.doudou.module.reader.view.IndependentAdView
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener

internal class IndependentAdAddListener(val outer: IndependentAdAddAction) :
    Function2<AdViewGroup, BaseAdListener, Unit> {

    override fun invoke(baseAdViewGroup: AdViewGroup, adListener: BaseAdListener) {
        val adView = IndependentAdView(outer.loader.context)
        adView.independentAdCache = outer.loader.adcaches?.independentAdCache
        adView.watchVideoFreeAds = outer.loader.watchVideoFreeAds
        // -1 is the match-parent width.
        baseAdViewGroup.addView(adView, -1, baseAdViewGroup.viewHeight)
        baseAdViewGroup.onDrawContent = adView.onDrawContent
        baseAdViewGroup.recycleCallback = adView.recycleCallback
        adListener.onAdLoadSucceeded(baseAdViewGroup)
    }
}
