/*
 * Requests ads through FoxSDK and puts them in a caller-supplied container, or in a new detached
 * FrameLayout, reporting the outcome through a BaseAdListener and recording tracking events with
 * AdUtils.pVUVAd. fetchBanner asks FoxCustomerTm for ad data as JSON, parses it into a
 * FoxResponseBean.DataBean, loads its image with Glide, lays a close button over it and wires
 * clicks back to the SDK. When the position id is empty or the request fails, it passes the slot
 * to AdUtils.handleLayersAdLogic. fetchDrogue inflates a layout holding a FoxWallView and forwards
 * that view's callbacks to the listener.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.tuia

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.core.widget.gif.GifView
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.utils.JsonUtils
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ThreadPoolUtil
import com.renmelio.ksgb.fastread.commonlib.utils.UserUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.adCloseJump
import com.renmelio.common.fastread.doudou.common.business.ad.getRootView
import com.mediamain.android.view.FoxCustomerTm
import com.mediamain.android.view.FoxWallView
import com.mediamain.android.view.base.FoxSDK
import com.mediamain.android.view.interfaces.FoxListener
import com.mediamain.android.view.interfaces.FoxNsTmListener
import com.mediamain.android.view.video.bean.FoxResponseBean

/**
 * The class has no instance state, and every entry point lives in the companion object.
 */
class AdTuiaUtils {

    companion object {

        /**
         * Runs FoxSDK.init as a task on the shared thread pool, so the caller returns at once; the
         * background priority is set inside run, so it applies to the pool thread and not to the
         * caller.
         */
        @JvmStatic
        fun init(application: Application) {
            ThreadPoolUtil.getInstance().addSingleTask(object : Runnable {
                override fun run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                    FoxSDK.init(application)
                }
            })
        }

        /**
         * The result arrives only through the listener; isCacheMode and skipError are just
         * forwarded to handleLayersAdLogic when this source cannot serve the slot.
         */
        fun fetchBanner(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            layer: Int,
            from: Int,
            listener: BaseAdListener?,
            isCacheMode: Boolean = false,
            skipError: Boolean = false
        ) {
            // With no container, the ad goes into a new FrameLayout that is not attached anywhere
            // and reaches the screen only through onAdLoadSucceeded.
            val viewGroup: ViewGroup = container ?: FrameLayout(activity)
            // Returning early here also keeps an empty id away from toInt in loadAd below, where
            // it would throw NumberFormatException.
            if (TextUtils.isEmpty(adConfig.ad_position_id)) {
                LogUtils.logi(
                    "pVUVAd",
                    "推啊sdk position_id为空 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                )
                AdUtils.handleLayersAdLogic(
                    activity, viewGroup, adConfig, 1, 0, listener,
                    isCacheMode, skipError
                )
                return
            }

            // A new SDK object is made on each call; the callbacks below capture it for exposure
            // and click reporting.
            val bannerAD = FoxCustomerTm(activity)
            bannerAD.setAdListener(object : FoxNsTmListener {
                override fun onReceiveAd(response: String?) {
                    LogUtils.logi(
                        "pVUVAd",
                        "推啊sdk 获取数据成功:" + response + " 进行曝光 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                    )
                    // If the response is null or unparseable, dataBean can be null; the image load
                    // then gets a null URL and container clicks do nothing.
                    val dataBean = JsonUtils.json2BeanByFastJson(
                        response,
                        FoxResponseBean.DataBean::class.java
                    )
                    // The actual-display event is logged when data arrives, before any view is
                    // built; ad_show is logged later, after adExposed.
                    AdUtils.pVUVAd(
                        "ad_actual_display",
                        adConfig.ad_type,
                        adConfig.ad_position,
                        adConfig.ad_position_id
                    )
                    val context = ApplicationContext.context()
                    // The banner height comes from the gdt_ad_native_banner_img_or_video_width
                    // dimension, and the width matches the parent.
                    val height = context.resources
                        .getDimensionPixelSize(R.dimen.gdt_ad_native_banner_img_or_video_width)
                    val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
                    val imageView = GifView(activity)
                    imageView.scaleType = ImageView.ScaleType.FIT_XY
                    val options = RequestOptions().fitCenter()
                    // Glide rejects loads bound to a destroyed activity, so in that case the
                    // application context is used instead; isDestroyed needs API 17, which is what
                    // the version check guards.
                    var mActivity: Context = activity
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
                        mActivity = ApplicationContext.context()
                    }
                    Glide.with(mActivity)
                        .load(if (dataBean != null) dataBean.imageUrl else null)
                        .apply(options)
                        .into(imageView)
                    // Any earlier ad in the container is cleared first, and the image is inserted
                    // at index 0 so later children such as the close button draw above it.
                    AdUtils.destroyAd(viewGroup)
                    viewGroup.addView(getRootView(imageView), 0, lp)
                    // Keeps the SDK object reachable from the container for code that reads its
                    // tag.
                    viewGroup.tag = bannerAD
                    //------- start add close button-----------
                    val bp = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The close button sits in the top-right corner over the image.
                    bp.gravity = Gravity.TOP or Gravity.RIGHT
                    val close = ImageView(mActivity)
                    close.setImageResource(R.mipmap.ic_ad_new_close)
                    viewGroup.addView(close, bp)
                    //------ end add close button-----------
                    listener?.onAdLoadSucceeded(viewGroup)
                    close.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // A tap on the close button is handled by its own listener, so it does
                            // not also trigger the container click below.
                            adCloseJump(adConfig.ad_position, listener)
                        }
                    })

                    // Tells the SDK that the ad has been shown; this must happen for the exposure
                    // to count on its side.
                    bannerAD.adExposed()
                    AdUtils.pVUVAd(
                        "ad_show",
                        adConfig.ad_type,
                        adConfig.ad_position,
                        adConfig.ad_position_id
                    )
                    viewGroup.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // A click acts only when the parsed data holds a non-empty
                            // activityUrl; otherwise taps on the banner are silently ignored.
                            if (!TextUtils.isEmpty(dataBean?.activityUrl)) {
                                bannerAD.adClicked()
                                // The click is reported to the SDK before the landing page opens,
                                // then to the listener and the tracker.
                                bannerAD.openFoxActivity(dataBean?.activityUrl)
                                LogUtils.logi(
                                    "pVUVAd",
                                    "推啊 onADClicked 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                                )
                                listener?.onAdClicked()
                                AdUtils.pVUVAd(
                                    "ad_click", adConfig.ad_type, adConfig.ad_position,
                                    adConfig.ad_position_id
                                )
                            }
                        }
                    })
                }

                override fun onFailedToReceiveAd(errorCode: Int, errorMessage: String?) {
                    // ad_position is converted with toInt, so a non-numeric position throws here,
                    // before the fallback runs.
                    AdPresenter.pVUVAdErrorReport(
                        "ad_request",
                        22.toString(), adConfig.ad_position.toInt(),
                        "推啊sdk 获取广告失败 onFailedToReceiveAd()"
                    )
                    LogUtils.logi(
                        "pVUVAd",
                        "推啊sdk 获取广告失败 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                    )
                    // A failed request takes the same fallback path as a missing position id,
                    // using the original container.
                    AdUtils.handleLayersAdLogic(
                        activity, viewGroup, adConfig, 1,
                        0, listener, isCacheMode, skipError
                    )
                }

                override fun onAdActivityClose(message: String?) {
                    // Closing the SDK's landing activity is only logged; the listener is not told.
                    LogUtils.logi(
                        "pVUVAd",
                        "推啊sdk activity close :" + message + " 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                    )
                }
            })
            // Both the position id and the current user id go to the SDK; a non-numeric id throws
            // NumberFormatException before any request is made.
            bannerAD.loadAd(adConfig.ad_position_id.toInt(), UserUtils.getUserId())
        }

        /**
         * Unlike fetchBanner, this method has no fallback path; failures reach the listener only
         * through onLoadFailed.
         */
        fun fetchDrogue(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            layer: Int,
            listener: BaseAdListener?
        ) {
            // With a null container, the inflated view is attached to a new detached FrameLayout,
            // which only reaches the screen through the listener.
            val viewGroup: ViewGroup = container ?: FrameLayout(activity)
            // Inflating with a null parent drops the root element's layout_ attributes, so the
            // container's default layout params apply once the view is added.
            val mView = LayoutInflater.from(activity).inflate(R.layout.makemoney_ad_button, null)
            // The view is added before loading starts, so the container already holds the wall
            // view even if the ad never loads.
            viewGroup.addView(mView)

            val foxWallView = mView.findViewById<FoxWallView>(R.id.FoxWallView)
            foxWallView.setAdListener(object : FoxListener {
                // Receiving the ad is only logged; success is reported later, on exposure.
                override fun onReceiveAd() {
                    LogUtils.logi(
                        "pVUVAd",
                        "推啊sdk onReceiveAd : 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                    )
                }

                override fun onFailedToReceiveAd(errorCode: Int, errorMessage: String?) {
                    // This failure is only logged and does not notify the listener.
                    LogUtils.logi(
                        "pVUVAd",
                        "推啊sdk onFailedToReceiveAd :" + errorCode + " 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                    )
                }

                override fun onAdClick() {
                    LogUtils.logi(
                        "pVUVAd",
                        "推啊sdk onAdClick : 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                    )
                    listener?.onAdClicked()
                }

                override fun onCloseClick() {
                    LogUtils.logi(
                        "pVUVAd",
                        "推啊sdk onCloseClick : 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                    )
                    listener?.onADClosed()
                }

                override fun onAdActivityClose(message: String?) {
                    LogUtils.logi(
                        "pVUVAd",
                        "推啊sdk onAdActivityClose : 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                    )
                }

                override fun onAdExposure() {
                    LogUtils.logi(
                        "pVUVAd",
                        "推啊sdk onAdExposure : 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                    )
                    // Success is reported when the SDK signals exposure, passing the container
                    // that holds the inflated view.
                    listener?.onAdLoadSucceeded(viewGroup)
                }

                override fun onLoadFailed() {
                    LogUtils.logi(
                        "pVUVAd",
                        "推啊sdk onLoadFailed : 广告位置：${adConfig.ad_position}   广告位id：${adConfig.ad_position_id}"
                    )
                    // This is the only callback here that reports failure to the listener.
                    listener?.onAdLoadFailed()
                }
            })
            // A non-numeric position id throws NumberFormatException here after the view has
            // already been added.
            foxWallView.loadAd(adConfig.ad_position_id.toInt(), UserUtils.getUserId())
        }
    }

}
