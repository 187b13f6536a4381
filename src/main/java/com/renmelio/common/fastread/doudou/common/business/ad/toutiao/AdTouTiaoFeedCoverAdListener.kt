/*
 * Renders the first ad of a feed load into a caller-given layout with title, description and
 * cover-image views, then places it in adContainer. A load error or an empty result falls back to
 * AdUtils.fetchRenderAd. After filling the views and showing the close button, it calls
 * AdUtils.destroyAd, appends the view and reports success to adListener. Clicks and shows are
 * wired the same way as in the plain feed listener: a shared flag lets only the first click reach
 * AdTouTiaoSelfRenderUtils.onAdClicked, and each show is counted through pVUVAd.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.adCloseJump
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.Utils
import kotlin.jvm.internal.Ref

/**
 * container only supplies the layout params for inflation. adContainer is where the view is added
 * and what the fallbacks and click handlers receive.
 */
class AdTouTiaoFeedCoverAdListener(private val layout: Int, private val activity: Activity, private val container: ViewGroup,
                                   private val adConfig: ADConfigBean, private val adListener: BaseAdListener?,
                                   private val adContainer: ViewGroup, private val adStyle: Int): TTAdNative.FeedAdListener {
    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        Log.i("toutiao_feed_cover", "onFeedAdLoad")
        if (Utils.isEmptyList(ads)) {
            AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)
            return
        }

        val ttFeedAd = ads!![0]
        // A non-positive layout id returns after a successful load without adding anything,
        // calling the fallback or notifying adListener.
        if (layout <= 0) return
        // attachToRoot is false, so container supplies layout params only, and the view is added
        // to adContainer later.
        val adView: View = LayoutInflater.from(activity).inflate(layout, container, false)
        // All four views are nullable, so a layout that lacks any of these ids simply skips that
        // step.
        val tvTitle: TextView?
        val tvDesc: TextView?
        val ivCover: ImageView?
        val ivClose:ImageView?
        tvTitle = adView.findViewById(R.id.book_title)
        tvDesc = adView.findViewById(R.id.desc)
        ivCover = adView.findViewById(R.id.cover)
        ivClose = adView.findViewById(R.id.ad_close)

        // The close button is forced visible whatever the layout's default is.
        ivClose?.visibility = View.VISIBLE
        ivClose?.setOnClickListener { adCloseJump(adConfig.ad_position, adListener) }

        tvTitle?.text = ttFeedAd.title ?: adConfig.title ?: ""
        tvDesc?.text = ttFeedAd.description ?: adConfig.description ?: ""
        tvDesc?.visibility = View.VISIBLE
        // Only the first image is used, whatever the ad's image mode. A missing or invalid image
        // leaves the cover view as inflated.
        if (!Utils.isEmptyList(ttFeedAd.imageList)) {
            val image = ttFeedAd.imageList[0]
            if (ivCover != null && image.isValid) {
                GlideImageLoader.load(image.imageUrl, ivCover, GlideImageLoader.getEmptyConfig())
            }
        }

        // No removeAllViews call follows destroyAd here, so the new view is appended to whatever
        // children destroyAd leaves in adContainer.
        AdUtils.destroyAd(adContainer)
        adContainer.addView(adView)
        adListener?.onAdLoadSucceeded(adContainer)

        //可以被点击的view
        val clickViewList = ArrayList<View>()
        clickViewList.add(adContainer)
        // Shared by both click callbacks and set on the first click even when ad is null, so the
        // handoff to onAdClicked runs at most once per load.
        val isClicked = Ref.BooleanRef()
        ttFeedAd.registerViewForInteraction(adContainer, clickViewList, clickViewList, object : TTNativeAd.AdInteractionListener{
            override fun onAdClicked(view: View, ad: TTNativeAd?) {
                if (isClicked.element) return else isClicked.element = true
                if (ad != null) {
                    Log.i("toutiao_feed_cover", "onAdClicked")
                    AdTouTiaoSelfRenderUtils.onAdClicked(activity, adContainer, adConfig, adStyle, layout, adListener)
                }
            }

            override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
                if (isClicked.element) return else isClicked.element = true
                if (ad != null) {
                    Log.i("toutiao_feed_cover", "onAdCreativeClick")
                    AdTouTiaoSelfRenderUtils.onAdClicked(activity, adContainer, adConfig, adStyle, layout, adListener)
                }
            }

            override fun onAdShow(ad: TTNativeAd?) {
                if (ad != null) {
                    Log.i("toutiao_feed_cover", "onAdShow")
                    AdUtils.pVUVAd("ad_show", adConfig)
                }
            }


        })
    }

    override fun onError(code: Int, message: String?) {
        Log.i("toutiao_feed_cover", "onError code: $code  message: $message")

        // A load error uses the same fallback as an empty result.
        AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener);
    }
}
