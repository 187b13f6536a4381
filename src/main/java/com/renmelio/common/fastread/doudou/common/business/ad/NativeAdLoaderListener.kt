/*
 * Handles the outcome of a Torch native ad request and renders the first returned ad into a
 * container supplied by the caller. On failure it reports the error and hands the slot to
 * AdUtils.fetchAdFailed. On success it reports the display and resets the position's video-ad
 * failure count. It then parses the ad's content JSON into an Ad360Bean, builds one of three
 * layouts chosen by adStyle, and fills in the text and day or night colors. Finally it stores a
 * night-mode refresh callback on the container and hands the image views to Ad360Utils for
 * binding. The container sits in a shared Ref.ObjectRef, so a replacement element assigned here is
 * seen by anyone holding the same Ref.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ak.torch.base.listener.TorchAdLoaderListener
import com.ak.torch.core.ad.TorchNativeAd
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.JsonUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import kotlin.jvm.internal.Ref

/**
 * adStyle selects the layout branch (1, 2 or 3) and layout is the caller's resource, inflated only
 * for style 2. adContainer is read and written through its element, which must be non-null for
 * every success path.
 */
class NativeAdLoaderListener(private val adConfig: ADConfigBean,private val adStyle: Int ,private val adContainer: Ref.ObjectRef<ViewGroup?> , private val activity: Activity,private val layout:Int,private val adListener: BaseAdListener) : TorchAdLoaderListener<List<TorchNativeAd>> {
    override fun onAdLoadFailed(errCode: Int, errMsg: String?) {
        Log.i(TAG, "onAdLoadFailed code: $errCode  msg: $errMsg")

        // ad_position is parsed with toInt here and in later checks, so a non-numeric position
        // throws NumberFormatException.
        AdPresenter.pVUVAdErrorReport("ad_request", 5.toString(),
            adConfig.ad_position.toInt(), "onAdLoadFailed errCode: $errCode errMsg: $errMsg")

        // The current container element is passed as-is and may be null.
        AdUtils.fetchAdFailed(activity, adContainer.element, adConfig, adStyle, layout, adListener)


    }

    override fun onAdLoadSuccess(list: List<TorchNativeAd>?) {
        // The display is reported before the list is checked, so it is counted even when the list
        // is null or empty.
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        //命中360广告，重置视频广告播放失败计数
        MMKVDefaultManager.getInstance().resetVideoAdPlayFailureCount(adConfig.ad_position)
        
        // Only the first ad in the list is used and any others are ignored.
        if (!Utils.isEmptyList(list)) {
            LogUtil.logi(TAG ,"onAdLoadSuccess  " + list!![0].content)

            // The bean supplies the title, description, logo and contentimg used below.
            val ad360Bean = JsonUtils.json2BeanByFastJson<Ad360Bean>(list[0].content.toString(), Ad360Bean::class.java)

            //广告图片
            var adImage: ImageView? = null
            //广告标题
            var adTitle: TextView? = null
            //广告描述
            var adDesc: TextView? = null
            //广告背景颜色界面
            var adEmptyView: View? = null
            //广告来源
            var adOriginView: TextView? = null

            // Only style 3 assigns these three views, so for other styles they stay null and are
            // passed as nulls in the small-image list.
            var adSmallImage1: ImageView? = null
            var adSmallImage2: ImageView? = null
            var adSmallImage3: ImageView? = null

            // An adStyle other than 1, 2 or 3 assigns no views and leaves the container untouched,
            // but the text, colors and binding steps still run against the existing element.
            when (adStyle) {
                1 -> {
                    val root = View.inflate(activity, R.layout.layout_360_banner_ad, null)

                    adEmptyView = root
                    adImage = root.findViewById<ImageView>(R.id.ad_img)
                    adOriginView = root.findViewById(R.id.ad_origin)

                    adTitle = root.findViewById(R.id.ad_title)
                    adDesc = root.findViewById(R.id.ad_desc)

                    val closeBtn = root.findViewById<ImageView>(R.id.ad_close_btn)
                    closeBtn.setOnClickListener {
                        // Each style's close control calls adCloseJump with the position and
                        // listener.
                        adCloseJump(adConfig.ad_position , adListener)
                    }

                    when (adConfig.ad_position.toInt()) {
                        // Positions 107 and 110 get a transparent background, and every other
                        // position gets white.
                        107, 110 -> {
                            root.setBackgroundColor(Color.TRANSPARENT)
                        }
                        else -> {
                            root.setBackgroundColor(Color.WHITE)
                        }
                    }

                    //广告图大小设置
                    val adHeight = activity.resources.getDimensionPixelOffset(R.dimen.px_127)
                    // The width keeps a 1.3 ratio to the height; for example, a dimension
                    // resolving to 127 px gives a width of 165 (165.1 truncated).
                    val adWidth = (adHeight * 1.3).toInt()
                    // This cast requires the image's parent in layout_360_banner_ad to be a
                    // ConstraintLayout, otherwise it throws ClassCastException.
                    val params = adImage.layoutParams as ConstraintLayout.LayoutParams
                    params.width = adWidth
                    params.height = adHeight
                    adImage.layoutParams = params

                    // Any previous ad in the container is destroyed before its views are removed,
                    // and the new banner then becomes the only child.
                    AdUtils.destroyAd(adContainer.element!!)
                    adContainer.element!!.removeAllViews()
                    adContainer.element!!.addView(root)
                }

                2 -> {
                    // The caller's layout is inflated with the old container as parent for layout
                    // params but is not attached. The new view replaces the Ref's element, so
                    // later steps, including the night-mode tag, act on it. adEmptyView stays null
                    // here, so no background color is applied.
                    adContainer.element = LayoutInflater.from(activity).inflate(layout, adContainer.element, false) as ViewGroup

                    adImage = adContainer.element!!.findViewById(R.id.cover)

                    adTitle = adContainer.element!!.findViewById(R.id.book_title)
                    adDesc = adContainer.element!!.findViewById(R.id.desc)

                    // The close button is optional in the caller's layout and is shown only if
                    // present.
                    adContainer.element!!.findViewById<ImageView>(R.id.ad_close)?.let {
                        it.visibility = View.VISIBLE
                        it.setOnClickListener {
                            adCloseJump(adConfig.ad_position , adListener)
                        }
                    }
                }

                3 -> {
                    val root = View.inflate(activity, R.layout.layout_360_ad_container, null) as ViewGroup

                    adEmptyView = root

                    val logo = root.findViewById<ImageView>(R.id.tv_ad_logo)
                    adTitle = root.findViewById(R.id.ad_360_title)

                    // The logo view is made visible only when the bean has a non-empty logo URL.
                    if(!TextUtils.isEmpty(ad360Bean.logo)){

                        logo.visibility = View.VISIBLE

                        GlideImageLoader.load(ad360Bean.logo, logo)
                    }

                    adImage = root.findViewById<ImageView>(R.id.ad_chapter_container)
                    adSmallImage1 = root.findViewById(R.id.img_view1)
                    adSmallImage2 = root.findViewById(R.id.img_view2)
                    adSmallImage3 = root.findViewById(R.id.img_view3)


                    // The image spans the screen width minus 28dp at a 16:9 ratio (0.5625). For
                    // example, a 1080 px screen at density 3 gives 1080 − 84 = 996 wide and 560
                    // high.
                    val adImageWidth = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dip2px(activity, 28f)
                    val adImageHeight = (adImageWidth * 0.5625).toInt()
                    // New FrameLayout params replace whatever params the XML gave this image.
                    val adParams = FrameLayout.LayoutParams(adImageWidth , adImageHeight)
                    adImage.layoutParams = adParams

                    AdUtils.destroyAd(adContainer.element!!)
                    adContainer.element!!.removeAllViews()
                    adContainer.element!!.addView(root)

                    val closeBtn = root.findViewById<ImageView>(R.id.ad_close_btn)
                    closeBtn.setOnClickListener {
                        adCloseJump(adConfig.ad_position , adListener)
                    }
                }
            }

            adTitle?.let {
                // The text falls back from the bean's title to the config title and then to an
                // empty string; the description below follows the same order.
                it.text = ad360Bean.title ?: (adConfig.title ?: "")
            }
            adDesc?.let {
                it.text = ad360Bean.desc ?: (adConfig.description ?: "")
            }

            Log.i(TAG, "list[0].hasVideo():" + list[0].hasVideo())

            // At first display, night colors are used when night mode takes effect for the
            // position. Otherwise the day background is applied and then overridden with white for
            // positions that do not need night mode.
            if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                adEmptyView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_bg_color))
                adTitle?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_title_color))
                adDesc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_desc_color))
                adOriginView?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_origin_color))
            } else {
                adEmptyView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_bg_color))
                if(!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())){
                    adEmptyView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.white))
                }
                adTitle?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_title_color))
                adDesc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_desc_color))
                adOriginView?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_origin_color))
            }

            // The callback is stored as a tag under R.id.ad_night_mode and captures the views
            // found above, so a later refreshUi recolors them in place. Its day branch takes the
            // reader theme color from MMKV rather than the day color or white used at first
            // display.
            adContainer.element!!.setTag(R.id.ad_night_mode, object : INightModeCallback {
                override fun refreshUi() {
                    if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                        adEmptyView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_bg_color))
                        adTitle?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_title_color))
                        adDesc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_desc_color))
                        adOriginView?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_origin_color))
                    } else {
                        adEmptyView?.setBackgroundColor(MMKVDefaultManager.getInstance().readerThemeColor)
                        adTitle?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_title_color))
                        adDesc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_desc_color))
                        adOriginView?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_origin_color))
                    }
                }
            })

            // Whether or not the ad has video, an empty contentimg hides the large image and binds
            // the three small views; otherwise the large image is shown and bound.
            if (list[0].hasVideo()) {
                if (TextUtils.isEmpty(ad360Bean.contentimg)) {
                    adImage?.visibility = View.GONE
                    val smallImageViews = ArrayList<ImageView?>().apply {
                        add(adSmallImage1)
                        add(adSmallImage2)
                        add(adSmallImage3)
                    }
                    Ad360Utils.bindSmallImage(ad360Bean, list[0], activity, adContainer.element!!, smallImageViews, adStyle,layout,adConfig , adListener)
                } else {
                    adImage?.visibility = View.VISIBLE
                    Ad360Utils.bindImage(list[0], activity, adContainer.element!!, adImage, adStyle , layout,adConfig , adListener)
                }
            } else {
                if (TextUtils.isEmpty(ad360Bean.contentimg)) {
                    adImage?.visibility = View.GONE
                    val smallImageViews = ArrayList<ImageView?>().apply {
                        add(adSmallImage1)
                        add(adSmallImage2)
                        add(adSmallImage3)
                    }
                    Ad360Utils.bindSmallImage(ad360Bean, list[0], activity, adContainer.element!!, smallImageViews, adStyle,layout,adConfig , adListener)
                } else {
                    adImage?.visibility = View.VISIBLE
                    Ad360Utils.bindImage(list[0], activity, adContainer.element!!, adImage, adStyle , layout,adConfig , adListener)
                }
            }

        } else {
            // For a null or empty list nothing is rendered, the container is left as it was, and
            // adListener is not called here.
            Log.i(TAG, "onAdLoadSuccess but no data")
        }
    }

    companion object {
        /**
         * This tag is used for both Log and LogUtil output from this listener.
         */
        const val TAG = "Ad360Utils"
    }
}
