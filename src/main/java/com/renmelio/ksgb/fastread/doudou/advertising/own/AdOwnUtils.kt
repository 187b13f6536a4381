/*
 * Shows a self-hosted image ad in a container view and reports the result through a
 * BaseAdListener. fetchOwnAd first picks layout params for the adStyle, and for some styles a
 * prepared view. It then loads ad_image_url with Glide. If the URL is empty or the load fails, the
 * slot goes to AdUtils.handleLayersAdLogic; if the load succeeds, the image is attached according
 * to adStyle, impressions are recorded and a click opens MakeMoneyH5Activity. fetchOwnNative
 * builds the self-rendered card used by styles 3 and 7 and stores a night-mode refresh callback on
 * the container as a view tag.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.own

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bytedance.sdk.openadsdk.core.widget.gif.GifView
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.adCloseJump
import com.renmelio.ksgb.fastread.doudou.advertising.getRootView
import com.renmelio.ksgb.fastread.doudou.advertising.handleFreeAdShow
import com.renmelio.ksgb.fastread.doudou.advertising.isHideFreeAdShow
import com.renmelio.ksgb.fastread.doudou.advertising.interfaces.AdSplashListener
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyH5Activity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.INightModeCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.addCloseBtn
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Timer
import java.util.TimerTask

/**
 * Has no instance state; all behaviour lives in the companion object, so callers use
 * AdOwnUtils.fetchOwnAd without creating an instance.
 */
class AdOwnUtils {
    companion object {
        /**
         * Shared by the style 2 view click and the container click: starts MakeMoneyH5Activity
         * from the given activity and passes ad_image_jump under the "url" extra, with no check
         * for an empty value.
         */
        private fun jumpOwnUrl(adConfig: ADConfigBean, activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    MakeMoneyH5Activity::class.java
                ).putExtra("url", adConfig.ad_image_jump)
            )
        }

        // 0：开屏 1：banner 2：悬浮窗 3：信息流
        fun fetchOwnAd(activity: Activity,
                       container: ViewGroup?,
                       adConfig: ADConfigBean,
                       skipContainer: TextView?,
                       adStyle: Int,
                       layout: Int,
                       adListener: BaseAdListener?) {
            // When the caller passes no container, a detached FrameLayout is used so that every
            // later step has a non-null parent. The caller then sees that view only through
            // adListener.onAdLoadSucceeded or the fallback call. Style 2 still inflates against
            // the original, possibly null, container.
            var adContainer = container
            if (adContainer == null) {
                adContainer = FrameLayout(activity)
            }
            // An empty image URL skips all counting and the splash countdown and hands the same
            // arguments to handleLayersAdLogic; the early return means no view is built here.
            if (TextUtils.isEmpty(adConfig.ad_image_url)) {
                LogUtils.logi(
                    "ownad", "图文广告 api获取ad_image_url为空 检查一下配置！"
                        + " 广告位置：" + adConfig.ad_position
                        + "   广告位id：" + adConfig.ad_position_id
                )
                AdUtils.handleLayersAdLogic(
                    activity,
                    adContainer,
                    adConfig,
                    adStyle,
                    layout,
                    adListener
                )
                return
            }
            // Recorded before the image request, so "ad_actual_display" is counted even when the
            // load later fails, while "ad_show" further down is counted only after a successful
            // load.
            AdUtils.pVUVAd(
                "ad_actual_display",
                adConfig.ad_type,
                adConfig.ad_position,
                adConfig.ad_position_id
            )
            // Stays null for styles 0, 1, 6 and unknown styles, which then get a GifView below;
            // styles 2, 3 and 7 use the ImageView found inside an inflated layout.
            var imageView: ImageView? = null
            // Declared as val without a value; every when branch assigns it exactly once, which
            // Kotlin's definite-assignment check requires.
            val sadLp: FrameLayout.LayoutParams
            when (adStyle) {
                // "0：开屏"
                0 -> {
                    // Splash style: the listener is told to show its skip view only when it is an
                    // AdSplashListener; other listeners still get the countdown and onADClosed.
                    val isSplashListener = adListener is AdSplashListener
                    if (isSplashListener) {
                        (adListener as AdSplashListener).isShowSkipView(true)
                    }
                    // Countdown worked example: "5" is shown at once. The first tick comes after
                    // 1000 ms and later ticks every 1000 ms, so the text reads 4, 3, 2, 1 at
                    // seconds one to four. At second five time reaches 0, the timer is cancelled
                    // and onADClosed fires without another text update. The countdown starts
                    // whether or not the image later loads.
                    var time = 5
                    DisplayUtils.visible(skipContainer)
                    skipContainer?.text = String.format(
                        activity.getString(R.string.ad_click_to_skip),
                        time
                    )
                    // Timer(true) runs on a daemon thread. run() therefore only posts to the main
                    // thread, and both the time counter and skipContainer are touched only there.
                    val timer = Timer(true)
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            AndroidSchedulers.mainThread().scheduleDirect {
                                time--
                                if (time == 0) {
                                    timer.cancel()
                                    adListener?.onADClosed()
                                    return@scheduleDirect
                                }
                                skipContainer?.text = String.format(
                                    activity.getString(R.string.ad_click_to_skip),
                                    if (time > 0) time else 0
                                )
                            }
                        }
                    }, 1000, 1000)
                    // The running timer is handed to the splash listener. It is cancelled here
                    // once the countdown ends.
                    if (isSplashListener) {
                        (adListener as AdSplashListener).onFastADClosed(timer)
                    }
                    // -1 is MATCH_PARENT, so the splash image fills the container in both
                    // directions.
                    sadLp = FrameLayout.LayoutParams(-1, -1)
                }
                // "1：banner"
                1 -> {
                    // The banner is full width with a fixed height taken from a dimension
                    // resource, read through the application context rather than the activity.
                    val txtHeight = ApplicationContext.context().resources
                        .getDimensionPixelSize(R.dimen.gdt_ad_native_banner_img_or_video_width)
                    sadLp = FrameLayout.LayoutParams(-1, txtHeight)
                }
                // "2：悬浮窗"
                2 -> {
                    // Style 2 inflates the caller's layout resource. It must contain R.id.ad_image
                    // as an ImageView, because the hard cast below throws otherwise. The title,
                    // desc and ad_close views are optional because they are handled with safe
                    // calls. Passing container with attachToRoot false only resolves layout
                    // params; nothing is attached here.
                    val view = LayoutInflater.from(activity)
                        .inflate(layout, container, false)
                    imageView = view.findViewById<View>(R.id.ad_image) as ImageView
                    val title = view.findViewById<TextView>(R.id.title)
                    val description = view.findViewById<TextView>(R.id.desc)
                    title?.text = adConfig.title ?: ""
                    description?.text = adConfig.description ?: ""
                    val close = view.findViewById<ImageView>(R.id.ad_close)
                    // The close button is forced visible whatever the layout declares, and closing
                    // goes through adCloseJump with the ad position.
                    close?.visibility = View.VISIBLE
                    close?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            adCloseJump(adConfig.ad_position, adListener)
                        }
                    })
                    // A click anywhere on the inflated view records "ad_click" and opens the jump
                    // URL; unlike the container click further down, it never calls
                    // addFullExposureTime.
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            AdUtils.pVUVAd(
                                "ad_click",
                                adConfig.ad_type,
                                adConfig.ad_position,
                                adConfig.ad_position_id
                            )
                            jumpOwnUrl(adConfig, activity)
                        }
                    })
                    sadLp = FrameLayout.LayoutParams(-1, -1)
                }
                // 自渲染广告位
                7 -> {
                    // Styles 7 and 3 share the same preparation: fetchOwnNative builds the card
                    // and returns its ImageView. The layout params let the card take full width
                    // and size its height to its content.
                    imageView = fetchOwnNative(adConfig, activity, adListener, adContainer)
                    sadLp = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                }

                // 3：信息流
                3 -> {
                    imageView = fetchOwnNative(adConfig, activity, adListener, adContainer)
                    sadLp = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                }
                // Style 6 uses a full-size GifView; its close button is added after the load with
                // custom margins.
                6 -> {
                    sadLp = FrameLayout.LayoutParams(-1, -1)
                }
                else -> {
                    // Any unlisted adStyle gets WRAP_CONTENT (-2) in both directions and a
                    // GifView.
                    sadLp = FrameLayout.LayoutParams(-2, -2)
                }
            }
            // The fallback GifView uses FIT_XY, which stretches the loaded drawable to the view
            // bounds on top of the fitCenter transform requested from Glide.
            if (imageView == null) {
                imageView = GifView(activity)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
            }

            val requestOptions = RequestOptions().fitCenter()
            var context: Context = activity
            // Glide rejects loads started with a destroyed Activity, so the application context is
            // used then; isDestroyed is only checked from API 17, where it exists.
            if (Build.VERSION.SDK_INT >= 17) {
                if (activity.isDestroyed) {
                    context = ApplicationContext.context()
                }
            }
            // Captured into vals because the anonymous target outlives this call and Kotlin cannot
            // smart-cast a captured var to non-null.
            val finalImageView = imageView
            val finalSadLp: FrameLayout.LayoutParams = sadLp
            val finalAdContainer: ViewGroup = adContainer
            // A SimpleTarget is not tied to the ImageView, so Glide will not clear or cancel it
            // when views are reused; the result is applied by hand in onResourceReady.
            Glide.with(context).load(adConfig.ad_image_url)
                .apply(requestOptions)
                .into(object : SimpleTarget<Drawable>() {
                    // A failed image load takes the same fallback as an empty URL. It passes
                    // finalAdContainer, which may be the FrameLayout created above rather than the
                    // caller's container.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        LogUtils.logi(
                            "ownad", "图文广告 api" +
                                "获取图片信息失败！ 广告位置："
                                + adConfig.ad_position
                                + "   广告位id："
                                + adConfig.ad_position_id
                        )
                        AdUtils.handleLayersAdLogic(
                            activity,
                            finalAdContainer,
                            adConfig,
                            adStyle,
                            layout,
                            adListener
                        )
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        LogUtils.logi(
                            "ownad", "图文广告获取图片加载成功 广告位置："
                                + adConfig.ad_position
                                + "   广告位id："
                                + adConfig.ad_position_id
                        )
                        // Because the target is not an ImageViewTarget, animated drawables such as
                        // GIFs do not start on their own; Animatable.start is called explicitly.
                        finalImageView?.setImageDrawable(resource)
                        if (resource is Animatable) {
                            (resource as Animatable).start()
                        }
                        // Clears any earlier ad in the container for every style. Most branches
                        // below call destroyAd again and also removeAllViews, but splash does
                        // neither, so existing children stay in place.
                        AdUtils.destroyAd(finalAdContainer)
                        when (adStyle) {
                            // "0：开屏"
                            0 -> {
                                // Inserting at index 0 places the splash image beneath any
                                // children already in the container, so views already there draw
                                // on top of it.
                                finalAdContainer.addView(
                                    getRootView(finalImageView!!),
                                    0,
                                    finalSadLp
                                )
                                adListener?.onAdLoadSucceeded(finalAdContainer)
                            }
                            1 -> {
                                // "1：banner"
                                AdUtils.destroyAd(finalAdContainer)
                                finalAdContainer.removeAllViews()
                                finalAdContainer.addView(
                                    getRootView(finalImageView!!),
                                    0,
                                    finalSadLp
                                )
                                // The banner close button is added after the image with top-right
                                // gravity, so it draws above the image; its click goes through
                                // adCloseJump rather than the container click.
                                val close = ImageView(finalImageView.context)
                                close.setImageResource(R.mipmap.ic_ad_new_close)
                                val lp = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                                )
                                lp.gravity = Gravity.RIGHT or Gravity.TOP
                                finalAdContainer.addView(close, lp)
                                close.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(view: View?) {
                                        adCloseJump(adConfig.ad_position, adListener)
                                    }
                                })
                                adListener?.onAdLoadSucceeded(finalAdContainer)
                            }
                            // Style 2 adds nothing to the container; the listener receives the
                            // view returned by getRootView for the image and decides where to
                            // place it.
                            2 -> // "2：悬浮窗"
                                adListener?.onAdLoadSucceeded(
                                    getRootView(
                                        finalImageView!!
                                    )
                                )
                            3 -> {
                                // "3：信息流"
                                AdUtils.destroyAd(finalAdContainer)
                                finalAdContainer.removeAllViews()
                                finalAdContainer.addView(
                                    getRootView(finalImageView!!),
                                    0,
                                    finalSadLp
                                )
                                adListener?.onAdLoadSucceeded(finalAdContainer)
                            }
                            // Style 6 reports success before adding its close button, so a
                            // listener that inspects the container's children at that moment will
                            // not see the button.
                            6 -> {
                                AdUtils.destroyAd(finalAdContainer)
                                finalAdContainer.removeAllViews()
                                finalAdContainer.addView(
                                    getRootView(finalImageView!!),
                                    0,
                                    finalSadLp
                                )
                                adListener?.onAdLoadSucceeded(finalAdContainer)
                                // addCloseBtn receives a lambda that sets the px_30 top margin and
                                // the px_36 right margin on the button's margin params. The
                                // returned view then gets the close handler.
                                finalAdContainer.addCloseBtn(
                                    adConfig.ad_position,
                                    { view, margin ->
                                        val marginTop = view.resources
                                            .getDimensionPixelSize(R.dimen.px_30)
                                        val marginRight = view.resources
                                            .getDimensionPixelSize(R.dimen.px_36)
                                        margin.topMargin = marginTop
                                        margin.rightMargin = marginRight
                                    }
                                ).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        adCloseJump(adConfig.ad_position, adListener)
                                    }
                                })
                            }

                            // Style 7 is handled like style 3: only the card is placed in the
                            // emptied container, with no extra close button because the card has
                            // its own ad_close.
                            7 -> {
                                AdUtils.destroyAd(finalAdContainer)
                                finalAdContainer.removeAllViews()
                                finalAdContainer.addView(
                                    getRootView(finalImageView!!),
                                    0,
                                    finalSadLp
                                )
                                adListener?.onAdLoadSucceeded(finalAdContainer)
                            }

                            else -> {
                                // Unknown styles get the default close button from addCloseBtn,
                                // with no margin lambda.
                                AdUtils.destroyAd(finalAdContainer)
                                finalAdContainer.removeAllViews()
                                finalAdContainer.addView(
                                    getRootView(finalImageView!!),
                                    0,
                                    finalSadLp
                                )
                                adListener?.onAdLoadSucceeded(finalAdContainer)
                                finalAdContainer.addCloseBtn(adConfig.ad_position)
                                    .setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            adCloseJump(adConfig.ad_position, adListener)
                                        }
                                    })
                            }
                        }
                        // Counted once per successful load, after the view is in place, for every
                        // style including style 2, where nothing was added to the container.
                        AdUtils.pVUVAd(
                            "ad_show",
                            adConfig.ad_type,
                            adConfig.ad_position,
                            adConfig.ad_position_id
                        )
                        // The container is clickable for every style. Child views with their own
                        // listeners, such as close buttons and the style 2 view, handle their own
                        // taps.
                        finalAdContainer.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                AdUtils.pVUVAd(
                                    "ad_click",
                                    adConfig.ad_type,
                                    adConfig.ad_position,
                                    adConfig.ad_position_id
                                )
                                // For non-splash styles a click also calls addFullExposureTime.
                                // Its Integer.parseInt on ad_position throws NumberFormatException
                                // if the position is not numeric, and that happens before the
                                // jump.
                                if (adStyle != 0) { // 非开屏广告
                                    AdUtils.addFullExposureTime(
                                        activity,
                                        finalAdContainer,
                                        skipContainer,
                                        Integer.parseInt(adConfig.ad_position),
                                        adStyle,
                                        layout,
                                        adListener,
                                        3
                                    )
                                }
                                // The URL opens after the click has been counted, for splash and
                                // non-splash clicks alike.
                                jumpOwnUrl(adConfig, activity)
                            }
                        })
                    }
                })
        }

        // 自渲染
        private fun fetchOwnNative(adConfig: ADConfigBean, activity: Activity
                                   , adListener: BaseAdListener?, container: ViewGroup): ImageView? {
            // isHideFreeAdShow picks the layout variant, one without the free-ad area and icon and
            // one with them; the lookups below tolerate missing views through safe calls.
            val rootView = if (isHideFreeAdShow(adConfig)
            ) View.inflate(activity, R.layout.layout_own_self_rendering_no_free_ad_and_icon, null)
            else View.inflate(activity, R.layout.layout_own_self_rendering, null)
            // The title and the image are hard-cast and must exist in both layouts; the root,
            // description, free-ad area, icon and close views may be absent.
            val rootToutiaoSelfRendering = rootView.findViewById<View>(R.id.root_toutiao_self_rendering)
            val adTitle = rootView.findViewById<View>(R.id.ad_title) as TextView
            val adDesc = rootView.findViewById<TextView>(R.id.ad_desc)
            val clickParent = rootView.findViewById<FrameLayout>(R.id.layout_free_ad_root)
            val freeAdText = rootView.findViewById<TextView>(R.id.free_ad_txt)
            val adIcon = rootView.findViewById<RoundedImageView>(R.id.ad_icon)
            val adClose = rootView.findViewById<ImageView>(R.id.ad_close)
            // handleFreeAdShow receives the free-ad parent and the icon, which may be null when
            // the no-free-ad layout was inflated.
            handleFreeAdShow(adConfig, clickParent, adIcon)
            adClose?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    adCloseJump(adConfig.ad_position, adListener)
                }
            })
            // A tap on the free-ad area does not open the ad URL; it sends onBackAd("jump to
            // charge") to the listener instead.
            clickParent?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    adListener?.onBackAd("jump to charge")
                }
            })
            val image = rootView.findViewById<View>(R.id.ad_image) as ImageView
            adTitle?.text = adConfig.title ?: ""
            if (adDesc != null) {
                adDesc.text = adConfig.description ?: ""
            }
            val lpRoot = FrameLayout.LayoutParams(-1, -2)
            // Colors are chosen by ad position. When isTakeEffectNightMode is true, the root gets
            // color_727069 and all three texts get color_ffffff. Otherwise the root starts as
            // color_80FFFDF1 and is replaced by white when isNeedNightMode is false, and the texts
            // get fixed day colors. parseInt on ad_position throws for non-numeric positions.
            if (AdUtils.isTakeEffectNightMode(Integer.parseInt(adConfig.ad_position))) {
                rootToutiaoSelfRendering?.setBackgroundColor(
                    ApplicationContext.context().resources.getColor(R.color.color_727069)
                )
                adTitle?.setTextColor(
                    ApplicationContext.context().resources.getColor(R.color.color_ffffff)
                )
                adDesc?.setTextColor(
                    ApplicationContext.context().resources.getColor(R.color.color_ffffff)
                )
                freeAdText?.setTextColor(
                    ApplicationContext.context().resources.getColor(R.color.color_ffffff)
                )
            } else {
                rootToutiaoSelfRendering?.setBackgroundColor(
                    ApplicationContext.context().resources.getColor(R.color.color_80FFFDF1)
                )
                if (!AdUtils.isNeedNightMode(Integer.parseInt(adConfig.ad_position))) {
                    rootToutiaoSelfRendering?.setBackgroundColor(
                        ApplicationContext.context().resources.getColor(R.color.white)
                    )
                }
                adTitle?.setTextColor(
                    ApplicationContext.context().resources.getColor(R.color.color_412C06)
                )
                adDesc?.setTextColor(
                    ApplicationContext.context().resources.getColor(R.color.color_ff6666)
                )
                freeAdText?.setTextColor(
                    ApplicationContext.context().resources.getColor(R.color.color_6D5D3C)
                )
            }
            // Stores an INightModeCallback on the container under R.id.ad_night_mode so that code
            // toggling night mode can call refreshUi later. refreshUi repeats the color rules
            // above, so both copies must be changed together. A later card in the same container
            // replaces the tag.
            container.setTag(R.id.ad_night_mode,
                object : INightModeCallback {
                    override fun refreshUi() {
                        if (AdUtils.isTakeEffectNightMode(Integer.parseInt(adConfig.ad_position))) {
                            rootToutiaoSelfRendering?.setBackgroundColor(
                                ApplicationContext.context().resources.getColor(R.color.color_727069)
                            )
                            adTitle?.setTextColor(
                                ApplicationContext.context().resources.getColor(R.color.color_ffffff)
                            )
                            adDesc?.setTextColor(
                                ApplicationContext.context().resources.getColor(R.color.color_ffffff)
                            )
                            freeAdText?.setTextColor(
                                ApplicationContext.context().resources.getColor(R.color.color_ffffff)
                            )
                        } else {
                            rootToutiaoSelfRendering?.setBackgroundColor(
                                ApplicationContext.context().resources.getColor(R.color.color_80FFFDF1)
                            )
                            if (!AdUtils.isNeedNightMode(Integer.parseInt(adConfig.ad_position))) {
                                rootToutiaoSelfRendering?.setBackgroundColor(
                                    ApplicationContext.context().resources.getColor(R.color.white)
                                )
                            }
                            adTitle?.setTextColor(
                                ApplicationContext.context().resources.getColor(R.color.color_412C06)
                            )
                            adDesc?.setTextColor(
                                ApplicationContext.context().resources.getColor(R.color.color_ff6666)
                            )
                            freeAdText?.setTextColor(
                                ApplicationContext.context().resources.getColor(R.color.color_6D5D3C)
                            )
                        }
                    }
                })
            // Only the ImageView is returned; the inflated rootView is not attached here, and
            // fetchOwnAd later adds the view obtained from getRootView for this image.
            return image
        }
    }
}
