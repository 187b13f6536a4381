package com.renmelio.ksgb.fastread.doudou.ui.readercore.page

import android.widget.LinearLayout
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.IndependentAdView

class IndependentAdCreateLambda(
    private val owner: IndependentAdAddLambda,
) : (AdViewGroup, BaseAdListener) -> Unit {
    override fun invoke(view: AdViewGroup, listener: BaseAdListener) {
        val iav = IndependentAdView(owner.loader.context)
        // If adcaches is null, the view gets a null cache.
        iav.independentAdCache = owner.loader.adcaches?.independentAdCache
        LogUtils.logd("pVUVAd", "{AdCache}" + iav.independentAdCache)
        iav.watchVideoFreeAds = owner.loader.watchVideoFreeAds
        view.addView(
            iav,
            LinearLayout.LayoutParams.MATCH_PARENT,
            view.viewHeight
        )
        // The group hands drawing and recycling over to the ad view's own hooks.
        view.onDrawContent = iav.onDrawContent
        view.recycleCallback = iav.recycleCallback
        // Success is reported only after the view is attached and its hooks are set.
        listener.onAdLoadSucceeded(view)
    }
}
