/*
 * Fills an independent ad page when its group asks to load. It creates an IndependentAdView and
 * gives it the loader's ad cache and free-ads setting. The view is sized to the group's width and
 * viewHeight, and the group then hands drawing and recycling to it.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.page

import android.widget.LinearLayout
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.view.IndependentAdView

class IndependentAdCreateLambda(
    private val owner: IndependentAdAddLambda,
) : (AdViewGroup, BaseAdListener) -> Unit {
    override fun invoke(view: AdViewGroup, listener: BaseAdListener) {
        val adView = IndependentAdView(owner.loader.context)
        adView.independentAdCache = owner.loader.adcaches?.independentAdCache
        LogUtils.logd("pVUVAd", "{AdCache}" + adView.independentAdCache)
        adView.watchVideoFreeAds = owner.loader.watchVideoFreeAds
        view.addView(
            adView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            view.viewHeight
        )
        // The callbacks are copied only after the view is configured, so the group's draws and
        // recycling reach the ad view directly.
        view.onDrawContent = adView.onDrawContent
        view.recycleCallback = adView.recycleCallback
        listener.onAdLoadSucceeded(view)
    }
}
