/*
 * Renders the first ad of a feed load into adContainer, choosing one of four inflated layouts by
 * the ad's image mode. A load error or an empty result falls back to AdUtils.fetchRenderAd.
 * onFeedAdLoad fills in the text, icon, button label and images or video, then clears the
 * container through AdUtils.destroyAd and removeAllViews, adds the view and reports success to
 * adListener. It then registers the container as the clickable area. Both click callbacks share
 * one flag, so only the first click of either kind reaches AdTouTiaoSelfRenderUtils.onAdClicked,
 * and each show is counted through AdUtils.pVUVAd.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdConstant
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
import com.makeramen.roundedimageview.RoundedImageView
import kotlin.jvm.internal.Ref

/**
 * activity, adConfig, adContainer, adStyle, layout and adListener are passed unchanged to the
 * fallback and click handlers. adListener may be null, so every call on it is null-safe.
 */
class AdTouTiaoFeedAdListener(private val activity: Activity, private val adConfig: ADConfigBean, private val adListener: BaseAdListener?,
                              private val adContainer: ViewGroup, private val adStyle: Int, private val layout: Int): TTAdNative.FeedAdListener {
    override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
        Log.i("toutiao_feed", "onFeedAdLoad")
        // A null or empty list takes the same fallback as a load error. Only the first ad is ever
        // used.
        if (Utils.isEmptyList(ads)) {
            AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)
            return
        }

        // The !! rests on the emptiness check just above, and any ads after index 0 are ignored.
        val ttFeedAd = ads!![0]
        val adView: View
        // Any image mode other than small, large, group or video returns here, with nothing added
        // to adContainer and no fallback or adListener callback.
        when (ttFeedAd.imageMode) {
            TTAdConstant.IMAGE_MODE_SMALL_IMG -> adView = View.inflate(activity, R.layout.layout_tt_ad_small_pic, null)
            TTAdConstant.IMAGE_MODE_LARGE_IMG -> adView = View.inflate(activity, R.layout.layout_tt_ad_large_pic, null)
            TTAdConstant.IMAGE_MODE_GROUP_IMG -> adView = View.inflate(activity, R.layout.layout_tt_ad_group_pic, null)
            TTAdConstant.IMAGE_MODE_VIDEO -> adView = View.inflate(activity, R.layout.layout_tt_ad_large_video, null)
            else -> return
        }
        // Only ad_title is read as non-null, so each of the four layouts must contain it. The
        // other views are nullable, and every later use of them is guarded.
        val tvTitle: TextView = adView.findViewById(R.id.ad_title)
        val tvDesc: TextView? = adView.findViewById(R.id.ad_desc)
        val tvSource: TextView? = adView.findViewById(R.id.ad_source)
        val riIcon: RoundedImageView? = adView.findViewById(R.id.ad_icon)
        val ivImage: ImageView? = adView.findViewById(R.id.ad_image)
        val ivImage1: ImageView? = adView.findViewById(R.id.ad_image1)
        val ivImage2: ImageView? = adView.findViewById(R.id.ad_image2)
        val adVideo: FrameLayout? = adView.findViewById(R.id.ad_video)
        val tvBtn: TextView? = adView.findViewById(R.id.ad_detail_btn)
        val ivClose: ImageView? = adView.findViewById(R.id.ad_close)

        // A close tap goes to adCloseJump with the configured position; this listener does not
        // remove the view itself.
        ivClose?.setOnClickListener { adCloseJump(adConfig.ad_position, adListener) }
        // Each text falls back from the SDK value to the config value to an empty string, so the
        // view never receives null.
        tvTitle.text = ttFeedAd.title ?: adConfig.title ?: ""
        tvDesc?.text = ttFeedAd.description ?: adConfig.description ?: ""

        //信息流来源描述
        if (!TextUtils.equals(ttFeedAd.title, ttFeedAd.source) && !TextUtils.isEmpty(ttFeedAd.source)) {
            tvSource?.visibility = View.VISIBLE
            tvSource?.text = ttFeedAd.source
        }

        //图标加载
        if (riIcon != null && ttFeedAd.icon != null && ttFeedAd.icon.isValid) {
            riIcon.visibility = View.VISIBLE
            GlideImageLoader.load(ttFeedAd.icon.imageUrl, riIcon, GlideImageLoader.getEmptyConfig())
        }

        // The download and dial interaction types get their own button labels, and every other
        // type gets the view-details label.
        when (ttFeedAd.interactionType) {
            TTAdConstant.INTERACTION_TYPE_DOWNLOAD -> tvBtn?.text = "立即下载"
            TTAdConstant.INTERACTION_TYPE_DIAL -> tvBtn?.text = "立即拨打"
            else -> tvBtn?.text = "查看详情"
        }

        when (ttFeedAd.imageMode) {
            TTAdConstant.IMAGE_MODE_SMALL_IMG -> {
                Log.i("toutiao_feed", "小图类型广告： " + ttFeedAd.imageList?.getOrNull(0)?.imageUrl)
                if (!Utils.isEmptyList(ttFeedAd.imageList)) {
                    val image = ttFeedAd.imageList[0]
                    if (ivImage != null && image.isValid) {
                        GlideImageLoader.load(image.imageUrl, ivImage, GlideImageLoader.getEmptyConfig())
                    }
                }
            }
            TTAdConstant.IMAGE_MODE_LARGE_IMG -> {
                Log.i("toutiao_feed", "大图类型广告： " + ttFeedAd.imageList?.getOrNull(0)?.imageUrl)
                if (!Utils.isEmptyList(ttFeedAd.imageList)) {
                    val image = ttFeedAd.imageList[0]
                    if (ivImage != null && image.isValid) {
                        GlideImageLoader.load(image.imageUrl, ivImage, GlideImageLoader.getEmptyConfig())
                    }
                }
            }
            TTAdConstant.IMAGE_MODE_GROUP_IMG -> {
                // The log prints the second image, but loading below needs more than two images.
                // With only one or two images, none of the three views gets an image.
                Log.i("toutiao_feed", "组图类型广告：" + ttFeedAd.imageList?.getOrNull(1)?.imageUrl)
                if (!Utils.isEmptyList(ttFeedAd.imageList) && ttFeedAd.imageList.size > 2) {
                    val image = ttFeedAd.imageList[0]
                    val image1 = ttFeedAd.imageList[1]
                    val image2 = ttFeedAd.imageList[2]
                    if (ivImage != null && image.isValid) {
                        GlideImageLoader.load(image.imageUrl, ivImage, GlideImageLoader.getEmptyConfig())
                    }
                    if (ivImage1 != null && image1.isValid) {
                        GlideImageLoader.load(image1.imageUrl, ivImage1, GlideImageLoader.getEmptyConfig())
                    }
                    if (ivImage2 != null && image2.isValid) {
                        GlideImageLoader.load(image2.imageUrl, ivImage2, GlideImageLoader.getEmptyConfig())
                    }
                }
            }
            TTAdConstant.IMAGE_MODE_VIDEO -> {
                Log.i("toutiao_feed", "视频类型广告： " + ttFeedAd.imageList?.getOrNull(0)?.imageUrl)
                if (adVideo != null) {
                    // When the frame already has a height above 0, its current width and height
                    // are pinned into new FrameLayout.LayoutParams. At height 0 the inflated
                    // params are kept.
                    if (adVideo.height > 0) {
                        adVideo.layoutParams = FrameLayout.LayoutParams(adVideo.width, adVideo.height)
                    }
                    val videoView = ttFeedAd.getAdView()
                    // The SDK view is attached only if it has no parent, because Android throws
                    // when adding a view that already has one. A view still attached elsewhere
                    // leaves adVideo unchanged.
                    if (videoView != null && videoView!!.parent == null) {
                        adVideo.removeAllViews()
                        adVideo.addView(videoView!!)
                    }
                }
            }
        }

        // The previous ad is destroyed and the container cleared before the new view goes in, so
        // only this ad's view remains. Success is reported only after the view is in place.
        AdUtils.destroyAd(adContainer)
        adContainer.removeAllViews()
        adContainer.addView(adView)
        adListener?.onAdLoadSucceeded(adContainer)

        //可以被点击的view
        val clickViewList = ArrayList<View>()
        // The whole container, not just the inflated view, is registered as both the click view
        // and the creative-click view, so a tap anywhere in it counts.
        clickViewList.add(adContainer)
        // Both callbacks share this flag. The first click of either kind sets it, even when ad is
        // null, and every later click returns at once, so the handoff runs at most once per load.
        val isClicked = Ref.BooleanRef()
        ttFeedAd.registerViewForInteraction(adContainer, clickViewList, clickViewList, object : TTNativeAd.AdInteractionListener{
            override fun onAdClicked(view: View, ad: TTNativeAd?) {
                if (isClicked.element) return else isClicked.element = true
                if (ad != null) {
                    Log.i("toutiao_feed", "onAdClicked")
                    AdTouTiaoSelfRenderUtils.onAdClicked(activity, adContainer, adConfig, adStyle, layout, adListener)
                }
            }

            override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
                if (isClicked.element) return else isClicked.element = true
                if (ad != null) {
                    Log.i("toutiao_feed", "onAdCreativeClick")
                    AdTouTiaoSelfRenderUtils.onAdClicked(activity, adContainer, adConfig, adStyle, layout, adListener)
                }
            }

            override fun onAdShow(ad: TTNativeAd?) {
                if (ad != null) {
                    Log.i("toutiao_feed", "onAdShow")
                    // Every show with a non-null ad is reported as an ad_show event for this
                    // config, with no once-only guard.
                    AdUtils.pVUVAd("ad_show", adConfig)
                }
            }
        })
    }

    override fun onError(code: Int, message: String?) {
        Log.i("toutiao_feed", "onError code: $code  message: $message")

        // A load error takes the same fallback path as an empty result.
        AdUtils.fetchRenderAd(activity, adContainer, adConfig, adStyle, layout, adListener)
    }
}
