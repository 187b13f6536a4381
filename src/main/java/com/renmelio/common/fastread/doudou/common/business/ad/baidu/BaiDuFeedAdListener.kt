/*
 * Turns the result of a Baidu native feed request into a large-picture ad inside adContainer, or
 * falls back when no ad arrives. On a load with at least one response, it uses the first one to
 * inflate a fixed layout and fill in its text, icon and logos. It then binds the XNativeView,
 * records the impression and swaps the view into adContainer. Only after that does it report
 * success and log an ad_show event. An empty or null list and onNativeFail both end in the same
 * AdUtils.fetchAdFailed call, which gets every constructor value except adContainer.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.baidu

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.baidu.mobad.feeds.BaiduNative
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobads.component.XNativeView
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.adCloseJump
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.makeramen.roundedimageview.RoundedImageView
import sjj.alog.Log

/**
 * adConfig is internal rather than private, so helper listeners built with this instance can read
 * it; adStyle and layout are only passed on to the fallback and never shape the view built here.
 */
class BaiDuFeedAdListener(
        private val activity: Activity,
        internal val adConfig: ADConfigBean,
        private val adListener: BaseAdListener?,
        private val adContainer: ViewGroup,
        private val container: ViewGroup,
        private val adStyle: Int,
        private val layout: Int
) : BaiduNative.BaiduNativeNetworkListener {
    override fun onNativeLoad(list: MutableList<NativeResponse>?) {
        // A null list and an empty list both count as failure; when several responses arrive, only
        // index 0 is shown and the rest are dropped.
        if (list != null && list.isNotEmpty()) {
            val response = list[0]

            Log.d("baiDu_feed onNativeLoad：$response")

            // The large-picture layout is used whatever the layout argument holds, and it is
            // inflated without a parent, so the root gets no layout params from adContainer.
            val view = View.inflate(activity, R.layout.layout_baidu_ad_large_pic, null)
            // The title view is typed non-null, so the layout must contain ad_title; every other
            // view is nullable, and the safe calls below just skip it when it is absent.
            val adTitle: TextView = view.findViewById(R.id.ad_title)
            val adDesc: TextView? = view.findViewById(R.id.ad_desc)
            val adIcon: RoundedImageView? = view.findViewById(R.id.ad_icon)
            val nativeView: XNativeView? = view.findViewById(R.id.native_view)
            val baidulogo: ImageView? = view.findViewById(R.id.iv_baidu_logo)
            val adLogo: ImageView? = view.findViewById(R.id.iv_ad_logo)
            val closeView: ImageView? = view.findViewById(R.id.ad_close)

            closeView?.setOnClickListener {
                adCloseJump(adConfig.ad_position, adListener)
            }

            // The first non-null value wins: the response title, then the configured title, then
            // an empty string; for example, a null response title with a config title "Read more"
            // shows "Read more".
            adTitle.text = response.title ?: (adConfig.title ?: "")
            adDesc?.text = response.desc ?: (adConfig.description ?: "")


            // The icon is made visible only when the response has a non-empty URL; otherwise it
            // keeps whatever visibility the layout gives it.
            if (!TextUtils.isEmpty(response.iconUrl)) {
                GlideImageLoader.load(response.iconUrl, adIcon, GlideImageLoader.getEmptyConfig())
                adIcon?.visibility = View.VISIBLE
            }


            // Both logos are loaded with no URL check, unlike the icon above.
            GlideImageLoader.load(response.baiduLogoUrl, baidulogo, GlideImageLoader.getEmptyConfig())
            GlideImageLoader.load(response.adLogoUrl, adLogo, GlideImageLoader.getEmptyConfig())

            nativeView?.setNativeItem(response)
            nativeView?.setNativeViewClickListener(FeedNativeViewClickListener)
            // The impression is recorded on the root view, before render and before the view is
            // attached to adContainer.
            response.recordImpression(view)
            nativeView?.render()

            view.setOnClickListener(BaiDuFeedClickListener(response, this))

            // destroyAd runs on adContainer before the new view is added, so whatever it removes
            // can only be an earlier ad.
            AdUtils.destroyAd(adContainer)
            adContainer.addView(view)

            // Success is reported with adContainer only once the view is inside it.
            adListener?.onAdLoadSucceeded(adContainer)

            AdUtils.pVUVAd("ad_show", adConfig)

        } else {
            // The fallback receives container, not adContainer, plus the same style and layout.
            AdUtils.fetchAdFailed(activity, container, adConfig, adStyle, layout, adListener)
        }
    }


    /**
     * The error code is only logged; the fallback is the same one used for an empty list.
     */
    override fun onNativeFail(errorCode: NativeErrorCode?) {
        Log.d("baiDu_feed   广告请求失败，请检查  errorCode:$errorCode")

        AdUtils.fetchAdFailed(activity, container, adConfig, adStyle, layout, adListener)

    }


}
