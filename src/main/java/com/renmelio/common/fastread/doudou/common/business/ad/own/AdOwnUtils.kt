/*
 * Loads a self-served image ad into a container in one of several integer styles, and hands the
 * slot to AdUtils.handleLayersAdLogic when the config has no image URL or the image fails to load.
 * fetchOwnAd records a display stat, then picks layout params and, for some styles, an image view:
 * a splash countdown, a banner GifView, an inflated list layout, or a self-rendered template from
 * fetchOwnNative. Glide then loads the image. On success the view is placed in the container, the
 * listener is notified, a show stat is recorded, and clicks record a click stat and open the ad's
 * jump URL in MakeMoneyH5Activity via jumpOwnUrl. fetchOwnNative also stores a night-mode callback
 * as a tag on the container, so its colours can be reapplied later.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.own

import android.app.Activity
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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bytedance.sdk.openadsdk.core.widget.gif.GifView
import com.renmelio.common.fastread.doudou.common.business.ad.utils.addCloseBtn
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.adCloseJump
import com.renmelio.ksgb.fastread.doudou.advertising.getRootView
import com.renmelio.ksgb.fastread.doudou.advertising.handleFreeAdShow
import com.renmelio.ksgb.fastread.doudou.advertising.interfaces.AdSplashListener
import com.renmelio.ksgb.fastread.doudou.advertising.isHideFreeAdShow
import com.renmelio.ksgb.fastread.doudou.ui.makemoney.activity.MakeMoneyH5Activity
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.INightModeCallback
import com.renmelio.ksgb.fastread.doudou.ui.readercore.utils.DisplayUtils
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Timer
import java.util.TimerTask

/**
 * Holds only companion functions, so callers use it without an instance and no state is shared
 * between calls.
 */
class AdOwnUtils {
    companion object {

        /**
         * Opens the ad's jump target, ad_image_jump, inside the in-app H5 page under the extra key
         * "url". The intent is started from the activity, so it joins that activity's task.
         */
        private fun jumpOwnUrl(adConfig: ADConfigBean, activity: Activity) {
            val intent = Intent(activity, MakeMoneyH5Activity::class.java)
            intent.putExtra("url", adConfig.ad_image_jump)
            activity.startActivity(intent)
        }

        /**
         * 自采广告加载
         */
        fun fetchOwnAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean,
                       skipContainer: TextView?,
                       adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            //广告容器为空
            val adContainer = container ?: FrameLayout(activity)

            // TextUtils.isEmpty is true for both null and "". In that case no display stat is
            // recorded, and the same arguments go to the layered-ad logic instead. Past this point
            // ad_position_id must be non-null, because every stat call asserts it with !!.
            if (TextUtils.isEmpty(adConfig.ad_image_url)) {
                LogUtils.logi("ownad", "图文广告 api获取ad_image_url为空 检查一下配置！ 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener)
                return
            } else {
                //PVUV统计
                AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id!!)
            }

            // imageView stays null for styles 0, 6 and any unlisted style until the fallback after
            // the when. params is a val that every branch assigns exactly once, so a new branch
            // must also set it.
            var imageView: ImageView? = null
            val params: ViewGroup.LayoutParams

            // Each style fixes the size and the view source: 0 is the full-screen splash with
            // countdown; 1 is a banner whose height comes from a dimen; 2 is the caller's list
            // layout; 3 and 7 use the self-rendered template; 6 is full-size; anything else wraps
            // content.
            when (adStyle) {
                0 -> {//开屏广告
                    params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // Only an AdSplashListener is told to show its skip view and is later handed
                    // the timer. Other listener types just receive onADClosed when the countdown
                    // ends.
                    val isSplash = adListener is AdSplashListener
                    //倒计时显示是否中断
                    if (isSplash) {
                        (adListener as AdSplashListener).isShowSkipView(true)
                    }

                    // The countdown starts at 5 and the skip text shows 5 at once. Ticks then
                    // bring it to 4, 3, 2 and 1, and the fifth tick, about five seconds in,
                    // reaches 0 and closes the ad.
                    var time = 5
                    DisplayUtils.visible(skipContainer)
                    skipContainer?.let {
                        val format = String.format(activity.getString(R.string.ad_click_to_skip), time)
                        it.text = format
                    }

                    // A daemon timer will not keep the process alive. It is cancelled here once the
                    // countdown ends; the splash listener also receives a reference to it.
                    val timer = Timer(true)
                    // The first run comes after 1000 ms and later runs every 1000 ms after that.
                    // TimerTask runs on the timer's own thread, so each tick is posted to the
                    // Android main thread before it touches time or the TextView.
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                                // time is a captured local that is only changed inside these
                                // main-thread runnables, so ticks never race each other on it.
                                time--
                                if (time == 0) {
                                    // Cancelling inside the tick stops any further runs before the
                                    // listener is told the ad closed, so onADClosed is called
                                    // once.
                                    timer.cancel()
                                    adListener?.onADClosed()
                                } else {
                                    skipContainer?.let {
                                        // This branch runs only while time is not 0; values below
                                        // zero are clamped to 0 before formatting.
                                        val format = String.format(activity.getString(R.string.ad_click_to_skip), if (time > 0) time else 0)
                                        it.text = format
                                    }
                                }
                            })
                        }
                    }, 1000, 1000)
                    // Only splash listeners receive the timer. For other listener types the timer
                    // stops when the countdown ends.
                    if (isSplash) {
                        (adListener as AdSplashListener).onFastADClosed(timer)
                    }
                }
                // The banner uses a GifView so animated images can play, stretched with FIT_XY to
                // the full width and a fixed height.
                1 -> {
                    //计算高度
                    imageView = GifView(activity)
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    // The height is read from the application context's resources in pixels, so it
                    // does not depend on the activity still being alive.
                    val adHeigth = ApplicationContext.context().resources.getDimensionPixelSize(R.dimen.gdt_ad_native_banner_img_or_video_width)
                    params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeigth)
                }
                2 -> {
                    // The layout is inflated against the caller's original container, which may be
                    // null, and is not attached (false). The view reaches the screen only through
                    // the listener in the success callback.
                    val listView = LayoutInflater.from(activity).inflate(layout, container, false)
                    // The cast assumes the list layout has an ImageView with id ad_image. title,
                    // desc and ad_close are optional and are skipped when absent.
                    imageView = listView.findViewById<View>(R.id.ad_image) as ImageView
                    val tv_ad_icon = listView.findViewById<TextView>(R.id.title)

                    val tv_tag = listView.findViewById<TextView>(R.id.desc)
                    tv_ad_icon?.text = adConfig.title ?: ""
                    tv_tag?.text = adConfig.description?:""

                    val img_close = listView.findViewById<ImageView>(R.id.ad_close)
                    img_close?.visibility = View.VISIBLE
                    // The close icon is forced visible and routes through adCloseJump with the ad
                    // position, the same close path the other styles use.
                    img_close?.setOnClickListener {
                        adCloseJump(adConfig.ad_position, adListener)
                    }

                    // In style 2 the inflated view is given to the listener rather than added to
                    // adContainer, so it needs its own click handler to record the click and open
                    // the jump URL.
                    listView.setOnClickListener {
                        //PVUV统计
                        AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id!!)
                        //自采广告跳转
                        when (adStyle) {
                        }
                        jumpOwnUrl(adConfig, activity)
                    }

                    params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                3 -> {
                    //使用自渲染的样式
                    imageView = fetchOwnNative(adConfig, activity, adListener, adContainer)
                    params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                // Style 6 makes no view here; it relies on the GifView fallback below and adds its
                // own close button after loading.
                6 -> {
                    params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                7 -> {
                    //使用自渲染的样式
                    imageView = fetchOwnNative(adConfig, activity, adListener, adContainer)
                    params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                else -> {
                    params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            // fitCenter scales the image to fit inside the target while keeping its aspect ratio.
            val requestOptions = RequestOptions().fitCenter()

            // Glide refuses to start a load for a destroyed activity on API 17 and above, so the
            // application context is used then. Before API 17 isDestroyed is not available and the
            // activity is always used.
            val context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed)
                ApplicationContext.context()
            else
                activity
            // This fallback covers styles 0, 6 and any unlisted style, so imageView is non-null
            // from here on and the !! uses in the callback hold.
            if (imageView == null) {
                imageView = GifView(activity)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
            }
            // SimpleTarget receives the decoded drawable and sets it on imageView itself. A failed
            // load takes the same layered-ad path as a missing URL.
            Glide.with(context).load(adConfig.ad_image_url).apply(requestOptions)
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            LogUtils.logi("ownad", "图文广告 api获取图片信息失败！ 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener)
                        }

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            LogUtils.logi("ownad", "图文广告获取图片加载成功 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}")
                            imageView!!.setImageDrawable(resource)
                            // Animated drawables such as GIFs do not play until started, so they
                            // are started right after being set.
                            if (resource is Animatable) {
                                (resource as Animatable).start()
                            }

                            // Any previous ad in the container is destroyed before the new view
                            // goes in. Most styles below repeat this and also clear all children.
                            AdUtils.destroyAd(adContainer)

                            when (adStyle) {
                                0 -> {//开屏广告
                                    // The splash style does not remove existing children. It
                                    // inserts the ad at index 0, so views already in the
                                    // container, such as overlays, stay drawn above it.
                                    adContainer.addView(getRootView(imageView!!), 0, params)
                                    adListener?.onAdLoadSucceeded(adContainer)
                                }
                                1 -> {
                                    //关闭按钮为自定义的
                                    AdUtils.destroyAd(adContainer)
                                    // The banner clears the container before inserting the image,
                                    // so a reload never stacks two ads.
                                    adContainer.removeAllViews()

                                    adContainer.addView(getRootView(imageView!!), 0, params)
                                    // The close icon is a plain ImageView pinned top-right over
                                    // the banner by FrameLayout gravity, and it uses the same
                                    // close path as the other styles.
                                    val addClose = ImageView(imageView!!.context)
                                    addClose.setImageResource(R.mipmap.ic_ad_new_close)
                                    val closeParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                    closeParams.gravity = Gravity.RIGHT or Gravity.TOP
                                    adContainer.addView(addClose, closeParams)
                                    addClose.setOnClickListener {
                                        adCloseJump(adConfig.ad_position, adListener)
                                    }
                                    adListener?.onAdLoadSucceeded(adContainer)
                                }
                                2 -> {
                                    // adContainer is left untouched here; the listener gets the
                                    // view from getRootView of the list image and must place it
                                    // itself.
                                    adListener?.onAdLoadSucceeded(getRootView(imageView!!))
                                }
                                3 -> {
                                    //没有关闭按钮
                                    AdUtils.destroyAd(adContainer)
                                    adContainer.removeAllViews()
                                    adContainer.addView(getRootView(imageView!!), 0, params)
                                    adListener?.onAdLoadSucceeded(adContainer)
                                }
                                6 -> {
                                    AdUtils.destroyAd(adContainer)
                                    adContainer.removeAllViews()
                                    adContainer.addView(getRootView(imageView!!), 0, params)
                                    adListener?.onAdLoadSucceeded(adContainer)
                                    // addCloseBtn returns the button view, which gets the close
                                    // click. The lambda sets its top margin to px_30 and its right
                                    // margin to px_36, read in pixels from the button's resources.
                                    adContainer.addCloseBtn(adConfig, { view, layoutParams ->
                                        val top = view.getResources().getDimensionPixelSize(R.dimen.px_30)
                                        val right = view.getResources().getDimensionPixelSize(R.dimen.px_36)
                                        layoutParams.topMargin = top
                                        layoutParams.rightMargin = right
                                    }).setOnClickListener {
                                        adCloseJump(adConfig.ad_position, adListener)
                                    }
                                }
                                7 -> {
                                    //没有关闭按钮
                                    AdUtils.destroyAd(adContainer)
                                    adContainer.removeAllViews()
                                    adContainer.addView(getRootView(imageView!!), 0, params)
                                    adListener?.onAdLoadSucceeded(adContainer)
                                }
                                else -> {
                                    // Unlisted styles clear the container, add the image with
                                    // wrap-content params, and get the default close button from
                                    // addCloseBtn.
                                    AdUtils.destroyAd(adContainer)
                                    adContainer.removeAllViews()

                                    adContainer.addView(getRootView(imageView!!), 0, params)
                                    adListener?.onAdLoadSucceeded(adContainer)
                                    adContainer.addCloseBtn(adConfig).setOnClickListener {
                                        adCloseJump(adConfig.ad_position, adListener)
                                    }
                                }
                            }
                            //PVUV统计
                            AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id!!)

                            // The click is set on adContainer for every style, even style 2 whose
                            // view is not in it. Each click records an ad_click stat before
                            // jumping.
                            adContainer.setOnClickListener {
                                //PVUV统计
                                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id!!)
                                //自采广告跳转
                                when (adStyle) {
                                    else->{
                                        //非开屏广告   增加全屏时间
                                        if (adStyle != 0){
                                            // The when has only an else branch, so the adStyle !=
                                            // 0 check alone keeps the splash from calling
                                            // addFullExposureTime. ad_position must parse as an
                                            // Int, or toInt throws.
                                            AdUtils.addFullExposureTime(activity, adContainer, skipContainer, adConfig.ad_position.toInt(), adStyle, layout, adListener, 3)
                                        }
                                    }
                                }
                                // Every style then opens the jump URL, after the extra
                                // exposure-time call when there is one.
                                jumpOwnUrl(adConfig, activity)
                            }
                        }
                    })
        }

        //自采广告自渲染
        private fun fetchOwnNative(adConfig: ADConfigBean, activity: Activity, adListener: BaseAdListener?, adContainer: ViewGroup): ImageView {
            // The template is chosen by isHideFreeAdShow: one layout for when the free-ad layout
            // is hidden and the other for when it may show. Both must provide the ids looked up
            // below.
            val viewId = if (isHideFreeAdShow(adConfig)) R.layout.layout_own_self_rendering_no_free_ad_and_icon else R.layout.layout_own_self_rendering

            // The template is inflated without a parent. Only its ad_image view is returned, still
            // attached inside this tree, so the caller reaches the template through that image.
            val adView = View.inflate(activity, viewId, null)
            val root = adView.findViewById<View>(R.id.root_toutiao_self_rendering)
            val title = adView.findViewById<TextView>(R.id.ad_title)
            //描述
            val desc = adView.findViewById<TextView>(R.id.ad_desc)
            //免费阅读字样
            val freeLayout = adView.findViewById<FrameLayout>(R.id.free_read_layout)
            val freeAdTxt = adView.findViewById<TextView>(R.id.free_ad_txt)
            val icon = adView.findViewById<RoundedImageView>(R.id.ad_icon)
            //判断是否需要显示免广告布局
            handleFreeAdShow(adConfig, freeLayout, icon)
            //广告关闭
            val adClose = adView.findViewById<ImageView>(R.id.ad_close)
            // The close control is optional in the template, and when present it uses the shared
            // adCloseJump close path.
            adClose?.setOnClickListener {
                adCloseJump(adConfig.ad_position, adListener)
            }
            // Tapping the free-read area does not open the ad. It sends the "jump to charge"
            // message to the listener through onBackAd.
            freeLayout?.setOnClickListener {
                adListener?.onBackAd("jump to charge")
            }
            val iv_ad_image = adView.findViewById<View>(R.id.ad_image) as ImageView

            // title is set without a null check, so both templates must contain ad_title. desc may
            // be absent and is guarded.
            title.text = adConfig.title ?: ""
            desc?.text = adConfig.description ?: ""

            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            //适配夜间模式
            if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                // In night mode the root is a dark background and title, description and free-ad
                // text turn white, with the white taken from another library's resources.
                root?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_727069))
                title?.setTextColor(ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_ffffff))
                desc?.setTextColor(ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_ffffff))
                freeAdTxt?.setTextColor(ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_ffffff))
            } else {
                // The day branch first sets a translucent cream background, then overwrites it
                // with white when isNeedNightMode is false for this position.
                root?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_80FFFDF1))
                if(!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())){
                    root?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.white))
                }
                title?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_412C06))
                desc?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_ff6666))
                freeAdTxt?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_6D5D3C))
            }

            // The callback repeats the same colour rules on the views captured here, so night mode
            // can be reapplied later by whoever reads the ad_night_mode tag. Each call replaces
            // any earlier tag on this container.
            adContainer.setTag(R.id.ad_night_mode, object : INightModeCallback {
                override fun refreshUi() {
                    if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                        root?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_727069))
                        title?.setTextColor(ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_ffffff))
                        desc?.setTextColor(ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_ffffff))
                        freeAdTxt?.setTextColor(ApplicationContext.context().resources.getColor(com.mediamain.android.R.color.color_ffffff))
                    } else {
                        root?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_80FFFDF1))
                        if(!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())){
                            root?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.white))
                        }
                        title?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_412C06))
                        desc?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_ff6666))
                        freeAdTxt?.setTextColor(ApplicationContext.context().resources.getColor(R.color.color_6D5D3C))
                    }
                }
            })

            // The image view is returned so the caller can load the ad image into it and insert it
            // into the container.
            return iv_ad_image
        }
    }
}
