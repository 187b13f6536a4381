/*
 * fetchSplashAd hands straight to showAd, which replaces the container's content with a full-size
 * grey placeholder, reports success with the placeholder view and, for a splash, posts the close.
 */
package com.renmelio.ksgb.fastread.doudou.module.ad

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.module.home.retrofit.ADConfigBean

/**
 * Ads of the app's own: a plain placeholder ad in the container. A splash ad (one with a skip
 * view) closes itself after its countdown.
 */
object OwnAdUtils {

    fun fetchSplashAd(activity: Activity, adContainer: ViewGroup?, adConfig: ADConfigBean, skipContainer: TextView?,
                      adStyle: Int, layout: Int, adListener: BaseAdListener?) {
        showAd(activity, adContainer, skipContainer, adListener)
    }

    fun showAd(activity: Activity, adContainer: ViewGroup?, skipContainer: TextView?, adListener: BaseAdListener?) {
        // With no container nothing can be shown, so the load is reported as failed.
        if (adContainer == null) {
            adListener?.onAdLoadFailed()
            return
        }
        val ad = TextView(activity)
        ad.text = activity.getString(R.string.ad_placeholder)
        ad.gravity = Gravity.CENTER
        ad.setTextColor(Color.WHITE)
        ad.setBackgroundColor(Color.DKGRAY)
        ad.setOnClickListener { adListener?.onAdClicked() }
        adContainer.removeAllViews()
        adContainer.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The listener receives the placeholder itself, not the container.
        adListener?.onAdLoadSucceeded(ad)
        if (skipContainer != null) {
            // onADClosed runs 3000 ms after the ad is added, posted on the container's message
            // queue.
            adContainer.postDelayed({ adListener?.onADClosed() }, 3000)
        }
    }
}
