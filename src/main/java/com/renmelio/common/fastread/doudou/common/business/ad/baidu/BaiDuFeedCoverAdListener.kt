/*
 * Turns a Baidu native feed result into a cover-style ad built from the caller's own layout, or
 * falls back when there is nothing to show. It uses the first response to fill in a book title, a
 * description and a cover image. It then shows the close button, records the impression and
 * replaces whatever adContainer held. A layout of 0, an empty or null list and onNativeFail all
 * end in the same AdUtils.fetchAdFailed call. Taps go to BaiDuFeedCoverClickListener, which reads
 * adConfig back from this instance.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.baidu

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mobad.feeds.BaiduNative
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.adCloseJump
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import sjj.alog.Log

/**
 * adConfig is internal so that BaiDuFeedCoverClickListener can read it through its owner; note
 * that the parameter order differs from BaiDuFeedAdListener.
 */
class BaiDuFeedCoverAdListener(
        private val layout: Int,
        private val activity: Activity,
        private val container: ViewGroup,
        internal val adConfig: ADConfigBean,
        private val adListener: BaseAdListener?,
        private val adContainer: ViewGroup,
        private val adStyle: Int
) : BaiduNative.BaiduNativeNetworkListener {
    override fun onNativeLoad(list: MutableList<NativeResponse>?) {
        // Only index 0 is used; a null or empty list goes straight to the fallback.
        if (list != null && list.isNotEmpty()) {
            val response = list[0]

            Log.d("baiDu_cover onNativeLoad：$response")
            // Without a cover layout there is nothing to render
            if (layout != 0) {
                // container serves only as the parent that shapes the root's layout params
                // (attachToRoot is false); the view itself is added to adContainer further down.
                val view = LayoutInflater.from(activity).inflate(layout, container, false)
                // Every child lookup is nullable, so a cover layout may leave out any of these
                // ids.
                val tvTitle: TextView? = view.findViewById(R.id.book_title)
                val tvDesc: TextView? = view.findViewById(R.id.desc)
                val ivCover: ImageView? = view.findViewById(R.id.cover)
                val closeView: ImageView? = view.findViewById(R.id.ad_close)

                // The close button is forced visible whatever the layout sets.
                closeView?.visibility = View.VISIBLE

                closeView?.setOnClickListener {
                    adCloseJump(adConfig.ad_position, adListener)
                }

                // The title falls back from the response to the config to an empty string; for
                // example, a response title "A" shows "A" even when the config has one.
                tvTitle?.text = response.title ?: (adConfig.title ?: "")
                tvDesc?.text = response.desc ?: (adConfig.description ?: "")

                // The description is shown even when it ends up as an empty string.
                tvDesc?.visibility = View.VISIBLE

                // The cover uses the response's main image URL, not its icon URL.
                GlideImageLoader.load(response.imageUrl, ivCover, GlideImageLoader.getEmptyConfig())

                response.recordImpression(view)

                view.setOnClickListener(BaiDuFeedCoverClickListener(response, this))

                // The old ad goes to destroyAd before the new view is added, so the new view is
                // never what gets removed.
                AdUtils.destroyAd(adContainer)
                adContainer.addView(view)

                adListener?.onAdLoadSucceeded(adContainer)

                AdUtils.pVUVAd("ad_show", adConfig)
            } else {
                // A valid response is discarded when there is no layout, and the fallback gets
                // layout 0.
                AdUtils.fetchAdFailed(activity, container, adConfig, adStyle, layout, adListener)
            }

        } else {
            AdUtils.fetchAdFailed(activity, container, adConfig, adStyle, layout, adListener)
        }
    }


    /**
     * The error code is only logged; recovery is the same fallback as for an empty list.
     */
    override fun onNativeFail(errorCode: NativeErrorCode?) {
        Log.d("baiDu_cover   广告请求失败，请检查  errorCode:$errorCode")
        AdUtils.fetchAdFailed(activity, container, adConfig, adStyle, layout, adListener)
    }


}
