/*
 * Builds and shows in-house ads described by an ADConfigBean, and routes taps on them to the ad's
 * jump target. fetchOwnAd falls back to AdUtils.handleLayersAdLogic when no image URL is set.
 * Otherwise it records a display event and picks an image view and layout params by adStyle,
 * sometimes inflating a template or the self-rendered layout from fetchOwnNative. It then hands
 * all of this to an OwnAdFetchTarget, which Glide fills once the image loads. jumpOwnUrl reads
 * flags from the jump URL to pick an external intent, a token request, internal routing or the H5
 * page.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADsService
import com.renmelio.common.fastread.doudou.common.business.ad.view.GifView
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.renmelio.common.fastread.doudou.common.urlrouter.UrlRouter
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.view.LoadingDialog
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Timer

class OwnAdUtils {
    companion object {
        fun fetchOwnAd(
            activity: Activity, container: ViewGroup?, adConfig: ADConfigBean,
            skipContainer: TextView?, adStyle: Int, layout: Int, adListener: BaseAdListener?
        ) {
            // A null container is replaced by a new FrameLayout on the activity, so every later
            // step has a non-null ViewGroup to add views and tags to.
            val adContainer: ViewGroup = container ?: FrameLayout(activity)

            // With a null or empty image URL nothing can be loaded. The call logs the position
            // name and id, delegates with the same arguments, and returns before any display event
            // is counted.
            if (TextUtils.isEmpty(adConfig.ad_image_url)) {
                LogUtil.logi("ownad", "图文广告 api获取ad_image_url为空 检查一下配置！ 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener)
                return
            }
            val ad_type = adConfig.ad_type
            val ad_position = adConfig.ad_position
            val ad_position_name = adConfig.ad_position_name
            val ad_position_id = adConfig.ad_position_id

            // The display event is recorded before the image request starts, so it is counted even
            // if the load later fails.
            AdUtils.pVUVAd("ad_actual_display", ad_type, ad_position, ad_position_name, ad_position_id)

            var ivContainer: ImageView? = null
            // Each branch returns the image's FrameLayout params (-1 is MATCH_PARENT, -2 is
            // WRAP_CONTENT). Styles 2, 3 and 7 also set ivContainer; styles 0, 1, 6 and unlisted
            // values leave it null, so a GifView is made below.
            val imgLp: FrameLayout.LayoutParams = when (adStyle) {
                0 -> {
                    val isSplashAd = adListener is SplashAdListener
                    if (isSplashAd) {
                        (adListener as SplashAdListener).isShowSkipView(true)
                    }
                    // The skip label starts at 5, and the task is scheduled with a 1000 ms delay
                    // and a 1000 ms period, so its first tick comes one second after display.
                    val countDownTime = 5

                    DisplayUtils.visible(skipContainer)
                    skipContainer?.let {
                        skipContainer.text = java.lang.String.format(activity.getString(R.string.ad_click_to_skip), countDownTime)
                    }
                    // Timer(true) runs its task on a daemon thread, so a timer that is still
                    // scheduled does not keep the JVM alive.
                    val timer = Timer(true)
                    timer.schedule(SkipCountdownTask(countDownTime, adListener, skipContainer, activity), 1000, java.lang.Long.valueOf(1000))
                    if (isSplashAd) {//后续timer要在广告关闭时回收
                        (adListener as SplashAdListener).onFastADClosed(timer)
                    }
                    FrameLayout.LayoutParams(-1, -1)
                }
                1 -> {
                    // The image fills the width, and its height is the dimension read through
                    // Xutils' context rather than through the activity.
                    val imgWidth = Xutils.getContext().resources.getDimensionPixelSize(R.dimen.gdt_ad_native_banner_img_or_video_width)
                    FrameLayout.LayoutParams(-1, imgWidth)
                }
                2 -> {
                    // The template is inflated against the original container without attaching
                    // it; when that container was null, the template root's own layout params are
                    // not generated.
                    val templateLayout = LayoutInflater.from(activity).inflate(layout, container, false)
                    // The template must contain an ImageView with id cover, because the cast fails
                    // on a missing view or a view of another type.
                    ivContainer = templateLayout.findViewById<View>(R.id.cover) as ImageView
                    val title = templateLayout.findViewById<TextView>(R.id.book_title)
                    val dsp = templateLayout.findViewById<TextView>(R.id.desc)
                    // Null titles and descriptions become empty strings, so stale text in the
                    // template is overwritten.
                    title?.run { title!!.text = (adConfig.title ?: "") }
                    dsp?.run { dsp!!.text = (adConfig.description ?: "") }
                    // The close button is optional in the template. When it is present it is shown
                    // and wired to CloseAdClickListener, while taps elsewhere on the template go
                    // to AdItemClickListener.
                    val adCloseBtn = templateLayout.findViewById<ImageView>(R.id.ad_close)
                    adCloseBtn?.run {
                        adCloseBtn.visibility = View.VISIBLE
                    }
                    adCloseBtn?.run {
                        adCloseBtn.setOnClickListener(CloseAdClickListener(adConfig, adListener))
                    }
                    templateLayout.setOnClickListener(AdItemClickListener(adConfig, adStyle, activity))

                    FrameLayout.LayoutParams(-1, -1)
                }
                3 -> {
                    // fetchOwnNative also stores a night-mode callback as a tag on adContainer,
                    // which styles 3 and 7 share.
                    ivContainer = fetchOwnNative(adConfig, activity, adListener, adContainer)
                    FrameLayout.LayoutParams(-1, -2)
                }
                6 -> {
                    FrameLayout.LayoutParams(-1, -1)
                }
                7 -> {
                    ivContainer = fetchOwnNative(adConfig, activity, adListener, adContainer)
                    FrameLayout.LayoutParams(-1, -2)
                }
                else -> {
                    FrameLayout.LayoutParams(-2, -2)
                }
            }

            if (ivContainer == null) {
                // Styles without their own image view get a GifView, and FIT_XY stretches the
                // image to its bounds regardless of aspect ratio.
                ivContainer = GifView(activity)
                ivContainer.scaleType = ImageView.ScaleType.FIT_XY

            }

            // fitCenter scales the decoded image to fit within the target's size while keeping its
            // aspect ratio.
            val options = RequestOptions().fitCenter()

            //适配Android4.X
            val ctx: Context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
                Xutils.getContext()
            } else {
                activity
            }
            // Glide.with rejects a destroyed activity, so on API 17 and above ctx falls back to
            // Xutils' context; below API 17 isDestroyed is unavailable and the activity is used.
            // All layout state travels in OwnAdFetchTarget, which does the view work once the
            // image arrives.
            Glide.with(ctx).load(adConfig.ad_image_url).apply(options).into(
                OwnAdFetchTarget(adConfig, activity, adContainer, adStyle, layout, adListener, ivContainer, imgLp, skipContainer)
            )
        }


        /**
         * 构建自渲染广告布局，返回用于加载广告图片的ImageView
         */
        private fun fetchOwnNative(adConfigBean: ADConfigBean, activity: Activity, listener: BaseAdListener?, container: ViewGroup): ImageView {

            //头条自渲染view
            val noFreeAd = isHideFreeAdShow(adConfigBean)
            // Both layout variants are searched with the same ids. Nullable lookups tolerate ids
            // that are missing from either variant, while ad_title and ad_image must exist in both
            // because they are cast directly.
            val layoutId: Int = if (noFreeAd) {
                R.layout.layout_own_self_rendering_no_free_ad_and_icon
            } else {
                R.layout.layout_own_self_rendering
            }
            // The layout is inflated with no parent, so the caller's container is touched here
            // only by the tag set at the end.
            val toutiaoAdView: View = View.inflate(activity, layoutId, null)
            val rootToutiaoSelfRendering: View? = toutiaoAdView.findViewById(R.id.root_toutiao_self_rendering)
            //标题
            val title: TextView = toutiaoAdView.findViewById<View>(R.id.ad_title) as TextView
            //描述
            val desc: TextView? = toutiaoAdView.findViewById(R.id.ad_desc)
            val freeAd = toutiaoAdView.findViewById<FrameLayout>(R.id.free_ad)
            val freeAdTxt: TextView? = toutiaoAdView.findViewById(R.id.free_ad_txt)
            val logo: RoundedImageView? = toutiaoAdView.findViewById(R.id.ad_icon)
            //关闭按钮
            val closeIv: ImageView? = toutiaoAdView.findViewById(R.id.ad_close)

            handleFreeAdShow(adConfigBean, freeAd, logo)

            // Close and free-ad taps both report through the listener, and either view may be
            // absent from the chosen layout.
            closeIv?.run { closeIv.setOnClickListener(NativeCloseClickListener(adConfigBean, listener)) }
            freeAd?.run {
                freeAd.setOnClickListener(NativeFreeAdClickListener(listener))
            }

            var img: ImageView = toutiaoAdView.findViewById<View>(R.id.ad_image) as ImageView

            //赋值
            title?.run { title!!.text = (adConfigBean.title ?: "") }
            desc?.run { desc!!.text = (adConfigBean.description ?: "") }

            val imgLp = FrameLayout.LayoutParams(-1, -2)

            // ad_position is converted with toInt, so it must be a numeric string; otherwise
            // NumberFormatException is thrown here.
            val takeEffect = AdUtils.isTakeEffectNightMode(adConfigBean.ad_position.toInt())
            // In night mode the night colors apply. Otherwise the day colors apply, and positions
            // where isNeedNightMode is false have the day background replaced by plain white.
            if (takeEffect) {
                rootToutiaoSelfRendering?.run { rootToutiaoSelfRendering.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_bg_color)) }
                title?.run { title!!.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_title_color)) }
                desc?.run { desc!!.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_desc_color)) }
                freeAdTxt?.run { freeAdTxt.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_free_ad_color)) }
            } else {
                rootToutiaoSelfRendering?.run { rootToutiaoSelfRendering.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_bg_color)) }
                if (!AdUtils.isNeedNightMode(adConfigBean.ad_position.toInt())) {
                    rootToutiaoSelfRendering?.run { rootToutiaoSelfRendering.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.white)) }
                }

                title?.run { title!!.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_title_color)) }
                desc?.run { desc!!.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_desc_color)) }
                freeAdTxt?.run { freeAdTxt.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_free_ad_color)) }
            }

            // The callback keeps references to the root, title, description and free-ad text
            // views. Code holding container can retrieve it under the ad_night_mode id and restyle
            // them later.
            val nightModeCallback: INightModeCallback = NightModeTagCallback(adConfigBean, rootToutiaoSelfRendering, title, desc, freeAdTxt)
            container.setTag(R.id.ad_night_mode, nightModeCallback)

            // Only the image view is returned, and fetchOwnAd passes it to OwnAdFetchTarget as the
            // view Glide fills.
            return img
        }

        /**
         * Does nothing when ad_image_jump is null. Otherwise the is_jump_wx_client flag is checked
         * first, then the browser flag, then the URL prefix.
         */
        internal fun jumpOwnUrl(adConfigBean: ADConfigBean, activity: Activity) {
            adConfigBean.ad_image_jump?.run {
                val uri = Uri.parse(adConfigBean.ad_image_jump)
                val isWxOpen = uri.getQueryParameter("is_jump_wx_client")
                // The browser flag is found by plain substring search rather than query parsing,
                // and a match must start after index 0. For "a?is_jump_browser=1", indexOf gives
                // 2, so isOpenBrowser becomes "1".
                val browserResult = adConfigBean.ad_image_jump!!.indexOf("is_jump_browser=1")
                val isOpenBrowser = if (browserResult > 0) "1" else "0"
                if (TextUtils.equals("1", isWxOpen)) { //跳转微信or外链

                    //直接打开
                    try {
                        // ACTION_VIEW passes the URI to whatever app handles it. If none does,
                        // startActivity throws, and the catch opens the same URL in the /common/h5
                        // page instead.
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        val bundle: MutableMap<String, String> = mutableMapOf()
                        bundle["url"] = adConfigBean.ad_image_jump!!
                        bundle["title"] = "广告"
                        ARouterUtils.toActivity("/common/h5", bundle)
                    }


                } else if (TextUtils.equals("1", isOpenBrowser)) { //浏览器打开
                    // The dialog stays up while the token request runs. JumpTokenCallback receives
                    // the dialog, the URL and the activity, so the next steps are left to it.
                    val dialog = LoadingDialog(activity, "")
                    dialog.show()

                    // The token request runs on the IO scheduler and delivers its result on the
                    // main thread, where the dialog and activity can be used.
                    RetrofitHelper.getInstance().createService(ADsService::class.java).userTempToken.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        JumpTokenCallback(dialog, adConfigBean.ad_image_jump!!, activity)
                    )
                } else {
                    if (adConfigBean.ad_image_jump?.startsWith("http") != true && adConfigBean.ad_image_jump?.startsWith("https") != true) {
                        UrlRouter.from(Xutils.getContext()).jump(adConfigBean.ad_image_jump)
                    } else {
                        val bundle: MutableMap<String, String> = mutableMapOf()
                        bundle["url"] = adConfigBean.ad_image_jump!!
                        bundle["title"] = "广告"
                        bundle["is_jump_home"] = "0"
                        ARouterUtils.toActivity("/common/h5", bundle)
                    }
                }
            }
        }
    }
}
