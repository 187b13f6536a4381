/*
 * Reacts to the reader's bottom banner ad events by updating the activity's ad container. Failures
 * and closes post a placeholder background, and a successful load shows the wrapper unless the
 * user has closed ads.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore

import android.view.View
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.AbstractAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.Displays

class BannerAdListener(private val activity: AdBookReaderActivity) : AbstractAdListener() {
    override fun onRealShow() {

    }

    override fun onAdLoadFailed() {
        super.onAdLoadFailed()
        LogUtils.logd("pVUVAd", "阅读器底部banner广告位失败")
        // The background change is posted to the container's message queue instead of being
        // applied directly.
        activity.mAdContainer!!.post {
            activity.mAdContainer!!.setBackgroundResource(R.mipmap.ic_reader_banner_bg)
        }
    }

    override fun onAdLoadSucceeded(view: View?) {
        if (activity.mWrapAdContainer != null) {
            // The wrapper is shown only while ads are not closed, and `watchVideoFreeAds` must be
            // set, or the `!!` throws.
            if (!activity.watchVideoFreeAds!!.isCLoseAd()) {
                Displays.visible(activity.mWrapAdContainer)
                activity.setAdBannerTheme()
            }
        }
    }

    override fun onBackAd(ad: Any) {

    }

    override fun onADClosed() {
        // Records the close first, then clears clicks and destroys the ad, and only then restores
        // the placeholder.
        activity.watchVideoFreeAds!!.onClickCloseAd()
        DisplayUtils.clearClick(activity.mAdContainer)
        AdUtils.destroyAd(activity.mAdContainer)
        activity.mAdContainer!!.post {
            activity.mAdContainer!!.setBackgroundResource(R.mipmap.ic_reader_banner_bg)
        }
    }

}
