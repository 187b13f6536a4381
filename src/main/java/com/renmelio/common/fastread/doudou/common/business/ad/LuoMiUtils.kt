/*
 * Loads splash, banner and native ads from one ad SDK and sends each outcome back through a
 * BaseAdListener and AdUtils reporting. Only the banner is kept between calls, in mCenBanner: each
 * new banner request tears down the previous one, and onPauseAd/onResumeAd forward activity
 * lifecycle calls to whichever banner is current. The first banner request ever made races a 2000
 * ms timer against the SDK callbacks, and a shared isComplete flag lets only the first of them
 * act. Native ads inflate a layout for the first returned item, bind it on the UI thread, and
 * report shows and clicks both to the SDK and to AdUtils.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.hz.yl.b.HHType
import com.hz.yl.b.HhInfo
import com.hz.yl.b.mian.CenBanner
import com.hz.yl.b.mian.CenBannerListener
import com.hz.yl.b.mian.HaSplash
import com.hz.yl.b.mian.HmNative
import com.hz.yl.b.mian.NativeListener
import com.hz.yl.b.mian.SplashListener
import com.hz.yl.b.mian.UpLoadPay
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.utils.ThreadPool
import com.renmelio.common.fastread.doudou.common.business.ad.utils.addCloseBtn
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.Utils

class LuoMiUtils {

    companion object {
        /**
         * Holds the single live banner; it is replaced on every fetchBannerAd call and is null
         * before the first call.
         */
        private var mCenBanner: CenBanner? = null

        /**
         * 控制LuoMi banner生命周期
         */
        @JvmStatic
        fun onPauseAd(context: Context) {
            mCenBanner?.onPause(context)
        }

        /**
         * Calls nothing when no banner has been fetched, because of the safe call on mCenBanner.
         */
        @JvmStatic
        fun onResumeAd(context: Context) {
            mCenBanner?.onResume(context)
        }

        /**
         * 1.获取LuoMi开屏
         */
        fun fetchSplashAd(activity: Activity, container: ViewGroup?, skipContainer: View?, adConfig: ADConfigBean, adListener: BaseAdListener?) {
            // When no container is given, a new FrameLayout is created so the SDK always gets a
            // non-null parent.
            var adContainer = container ?: FrameLayout(activity)
            skipContainer?.run {
                visibility = View.GONE
            }
            // Splash listeners are told not to show the skip view or the splash holder, matching
            // the skip container hidden above.
            if (adListener is SplashAdListener) {
                adListener.isShowSkipView(false)
                adListener.onSplashHolder(false)
            }
            // A position of 114 reports failure right away and never builds an SDK request;
            // ad_position is parsed with toInt, so a non-numeric value throws here.
            if (adConfig.ad_position?.toInt() == 114) {
                adListener?.onAdLoadFailed()
                return
            }
            HaSplash(activity, adContainer, null, object : SplashListener {

                override fun OnClicked() {
                    Log.i("LuoMi_Splash", "onClicked")
                    adListener?.onAdClicked()
                    AdUtils.pVUVAd("ad_click", adConfig)
                }

                // On present the listener gets onADClosed rather than a load-success call, and an
                // ad_show event is reported.
                override fun onPresent() {
                    Log.i("LuoMi_Splash", "onPresent")
                    adListener?.onADClosed()
                    AdUtils.pVUVAd("ad_show", adConfig)
                }

                override fun onNoAD(errorInfo: String?) {
                    Log.i("LuoMi_Splash", "onNoAD:  $errorInfo")
                    adListener?.onAdLoadFailed()
                }

            }, true)
        }

        /**
         * 1.获取LuoMi banner
         */
        fun fetchBannerAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            var adContainer = container ?: FrameLayout(activity)
            // The previous banner is paused and destroyed before the field is cleared, so
            // lifecycle forwarding never reaches a discarded instance.
            mCenBanner?.onPause(activity)
            mCenBanner?.onDestory(activity)
            mCenBanner = null
            // Shared by the timer and all four callbacks; whichever runs first sets it, and every
            // later one returns early.
            var isComplete = false
            // 首次请求启动超时监控
            var submit: Disposable? = null
            // The persisted flag is read once and cleared right after, so only the first banner
            // request in the app's stored state gets the timeout.
            if (MMKVDefaultManager.getInstance().isFirstShowLuoMi) {
                // After 2000 ms on the main thread, if no callback has completed, the banner falls
                // back to AdUtils.fetchAdFailed. For example, if onSuccess arrives at 2500 ms, the
                // timer has already set isComplete, and that success is ignored.
                submit = ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
                    if (isComplete) {
                        return@Runnable
                    }
                    isComplete = true
                    AdUtils.fetchAdFailed(activity, adContainer, adConfig, adStyle, layout, adListener)
                }, 2000)
                MMKVDefaultManager.getInstance().isFirstShowLuoMi = false
            }

            mCenBanner = CenBanner(activity.applicationContext, adContainer, object : CenBannerListener {
                override fun onSuccess() {
                    // The timer is disposed before the flag check, so it cannot fire after any
                    // callback. When no timer was scheduled, submit is null and this does nothing.
                    submit?.dispose()
                    if (isComplete) {
                        return
                    }
                    isComplete = true
                    Log.i("LuoMi_Banner", "onSuccess")
                    // The banner is handed to the listener and stored as the container's tag
                    // before onAdLoadSucceeded runs, so both are in place when the listener
                    // reacts.
                    mCenBanner?.apply {
                        adListener?.onBackAd(this)
                        adContainer.setTag(this)
                    }
                    adListener?.onAdLoadSucceeded(adContainer)
                    //上报展示
                    AdUtils.pVUVAd("ad_show", adConfig)
                    //添加关闭按钮
                    adContainer.addCloseBtn(adConfig).setOnClickListener {
                        adCloseJump(adConfig.ad_position, adListener)
                    }
                }

                // Only logged; lifecycle pausing is driven from outside through onPauseAd.
                override fun onPause() {
                    Log.i("LuoMi_Banner", "onPause")
                }

                override fun onClicked() {
                    Log.i("LuoMi_Banner", "onClicked")
                    adListener?.onAdClicked()
                    AdUtils.pVUVAd("ad_click", adConfig)
                }

                // onNoAd and onError follow the same path: cancel the timer, then fall back unless
                // another path has already finished.
                override fun onNoAd() {
                    Log.i("LuoMi_Banner", "onNoAd")
                    submit?.dispose()
                    if (isComplete) {
                        return
                    }
                    isComplete = true
                    AdUtils.fetchAdFailed(activity, adContainer, adConfig, adStyle, layout, adListener)
                }

                override fun onError() {
                    Log.i("LuoMi_Banner", "onError")
                    submit?.dispose()
                    if (isComplete) {
                        return
                    }
                    isComplete = true
                    AdUtils.fetchAdFailed(activity, adContainer, adConfig, adStyle, layout, adListener)
                }

            }, HHType.SMALL_BANNER, true)
            // The new banner is resumed right after it is built, since the old one was paused and
            // destroyed above.
            mCenBanner?.onResume(activity)
        }

        /**
         * 1.获取大图native
         */
        fun fetchBigNativeAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            var adContainer = container ?: FrameLayout(activity)
            HmNative(activity.applicationContext, "38", object : NativeListener {
                override fun LoadError(errorInfo: String?) {
                    Log.i("luoMi_big_native", "onError $errorInfo")
                    AdUtils.fetchAdFailed(activity, adContainer, adConfig, adStyle, layout, adListener)
                }

                override fun LoadSuccess(ads: MutableList<HhInfo>?) {
                    Log.i("luoMi_Native", "loadSuccess  size: ${ads?.size}")
                    // A null or empty list takes the same fallback as a load error. The !! below
                    // relies on isEmptyList rejecting null.
                    if (Utils.isEmptyList(ads)) {
                        AdUtils.fetchAdFailed(activity, adContainer, adConfig, adStyle, layout, adListener)
                        return
                    }

                    // Only the first ad is used; any others in the list are ignored.
                    val info = ads!![0]
                    val rootView = LayoutInflater.from(activity).inflate(R.layout.layout_luomi_big_ad, adContainer, false)
                    val title = rootView.findViewById<TextView>(R.id.ad_title)
                    val ivBigImage = rootView.findViewById<ImageView>(R.id.ad_image)
                    // The image spans the screen width minus 48 dp and is 1.5 times as tall. For
                    // example, on a 1080 px screen where 48 dp converts to 144 px, the image is
                    // 936 by 1404 px.
                    val imageWidth = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dip2px(activity, 48f)
                    ivBigImage.layoutParams = FrameLayout.LayoutParams(imageWidth, (imageWidth * 1.5).toInt())

                    Log.i("luoMi_big_native", "imageUrl: ${info.imgurl} title: ${info.wenzi}}")
                    // View binding and container changes run on the UI thread, whatever thread the
                    // SDK callback arrives on.
                    activity.runOnUiThread {
                        GlideImageLoader.load(info.imgurl, ivBigImage, GlideImageLoader.getEmptyConfig())
                        // The title falls back from the ad's text to the configured title, and
                        // then to an empty string.
                        title.text = info.wenzi ?: adConfig.title ?: ""
                        // 上报曝光
                        UpLoadPay.getInstance().upLoadNativeShow(activity, info)
                        // The container is cleared first so it holds only this card.
                        adContainer.removeAllViews()
                        adContainer.addView(rootView)
                        adListener?.onAdLoadSucceeded(rootView)

                        // 整个卡片 都可以被点击
                        rootView.setOnClickListener {
                            AdUtils.pVUVAd("ad_click", adConfig)
                            UpLoadPay.getInstance().upLoadNativeClick(activity, info)
                        }
                        // The close button is looked up without a null check, so
                        // R.layout.layout_luomi_big_ad must contain ad_close_btn.
                        rootView.findViewById<ImageView>(R.id.ad_close_btn).setOnClickListener {
                            adCloseJump(adConfig.ad_position, adListener)
                        }
                        AdUtils.pVUVAd("ad_show", adConfig)
                    }
                }

            }, 1)
        }

        /**
         * 1.获取native
         * @param layout 广告布局，必须有cover和book_title这两个id
         */
        fun fetchNativeAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            var adContainer = container ?: FrameLayout(activity)
            HmNative(activity.applicationContext, "35", object : NativeListener {
                override fun LoadError(errorInfo: String?) {
                    Log.i("luoMi_native", "onError $errorInfo")
                    AdUtils.fetchAdFailed(activity, adContainer, adConfig, adStyle, layout, adListener)
                }

                override fun LoadSuccess(ads: MutableList<HhInfo>?) {
                    Log.i("luoMi_Native", "loadSuccess  size: ${ads?.size}")
                    if (Utils.isEmptyList(ads)) {
                        AdUtils.fetchAdFailed(activity, adContainer, adConfig, adStyle, layout, adListener)
                        return
                    }
                    val info = ads!![0]
                    val rootView = LayoutInflater.from(activity).inflate(layout, adContainer, false)
                    // These casts throw if the caller's layout lacks cover or book_title, while
                    // ad_close is optional and handled with safe calls.
                    val ivBigImage = rootView.findViewById<View>(R.id.cover) as ImageView
                    val title = rootView.findViewById<View>(R.id.book_title) as TextView
                    val closeBtn = rootView.findViewById<ImageView>(R.id.ad_close)
                    // The close button is forced visible whenever the layout has one, whatever its
                    // visibility in the layout.
                    closeBtn?.run { visibility = View.VISIBLE }
                    closeBtn?.setOnClickListener {
                        adCloseJump(adConfig.ad_position, adListener)
                    }

                    Log.i("luoMi_native", "imageUrl: ${info.imgurl} title: ${info.wenzi}")
                    // This follows the same bind, clear, add and notify order as the big native
                    // path, except that the close button was wired before this block.
                    activity.runOnUiThread {
                        GlideImageLoader.load(info.imgurl, ivBigImage, GlideImageLoader.getEmptyConfig())
                        title.text = info.wenzi ?: adConfig.title ?: ""
                        // 上报曝光
                        UpLoadPay.getInstance().upLoadNativeShow(activity, info)
                        adContainer.removeAllViews()
                        adContainer.addView(rootView)
                        adListener?.onAdLoadSucceeded(rootView)

                        // 整个卡片 都可以被点击
                        rootView.setOnClickListener {
                            AdUtils.pVUVAd("ad_click", adConfig)
                            UpLoadPay.getInstance().upLoadNativeClick(activity, info)
                        }
                        AdUtils.pVUVAd("ad_show", adConfig)
                    }
                }

            }, 1)
        }

    }
}
