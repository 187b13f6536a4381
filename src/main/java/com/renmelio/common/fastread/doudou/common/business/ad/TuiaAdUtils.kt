/*
 * Loads banner ads through FoxSDK and mounts them into a host ViewGroup. When the ad position id
 * is unusable or the SDK reports a failure, it falls back to AdUtils.handleLayersAdLogic instead.
 * init starts the SDK on a background task. fetchBanner then creates a FoxCustomerTm per request,
 * and its success callback builds an image view and a close button, reports display, show and
 * click events through AdUtils.pVUVAd, and hands the filled container to the BaseAdListener. The
 * container's tag holds the FoxCustomerTm of the ad it currently shows.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.view.GifView
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.util.JsonUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.ThreadPoolUtil
import com.lechuan.midunovel.view.FoxCustomerTm
import com.lechuan.midunovel.view.FoxNsTmListener
import com.lechuan.midunovel.view.FoxSDK
import com.lechuan.midunovel.view.video.bean.FoxResponseBean

class TuiaAdUtils {
    companion object {

        /**
         * JvmStatic lets Java callers invoke this as TuiaAdUtils.init(app). SDK initialisation
         * runs on a single-task pool thread lowered to background priority, so it stays off the
         * calling thread.
         */
        @JvmStatic
        fun init(application: Application) {
            ThreadPoolUtil.getInstance().addSingleTask(Runnable {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)
                FoxSDK.init(application)
            })
        }

        /**
         * When container is null, a fresh FrameLayout is used, and the caller only receives it
         * through adListener.onAdLoadSucceeded. firstLayer and secondLayer are not used here
         * except to be passed on unchanged to AdUtils.handleLayersAdLogic.
         */
        fun fetchBanner(
            activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false
        ) {
            val adContainer = container ?: FrameLayout(activity)
            // The id is later parsed with toInt for loadAd, so only a non-empty, all-digit id
            // reaches the SDK; for example, "" or "12a" goes straight to the else branch.
            if (!TextUtils.isEmpty(adConfig.ad_position_id) && TextUtils.isDigitsOnly(adConfig.ad_position_id)) {
                val foxCustomerTm = FoxCustomerTm(activity)
                foxCustomerTm.setAdListener(object : FoxNsTmListener {
                    override fun onFailedToReceiveAd() {
                        // Reports the failure with code "22" and the numeric ad_position, then
                        // hands the same container to the fallback with arguments 1 and 0, as the
                        // empty-id branch does.
                        AdPresenter.pVUVAdErrorReport("ad_request",
                            22.toString(),
                            adConfig.ad_position.toInt(), "推啊sdk 获取广告失败 onFailedToReceiveAd()")
                        LogUtil.logi("pVUVAd",
                            "推啊sdk 获取广告失败 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig,
                            1, 0, adListener,
                            firstLayer,
                            secondLayer)
                    }

                    override fun onReceiveAd(response: String?) {
                        LogUtil.logi("pVUVAd",
                            "推啊sdk 获取数据成功:" + response + " 进行曝光 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                        // dataBean is null if parsing fails; the null-safe accesses then give
                        // Glide a null URL and make clicks do nothing.
                        val dataBean: FoxResponseBean.DataBean? = JsonUtils.json2BeanByFastJson(response,
                            FoxResponseBean.DataBean::class.java)
                        AdUtils.pVUVAd("ad_actual_display",
                            adConfig.ad_type,
                            adConfig.ad_position,
                            adConfig.ad_position_name,
                            adConfig.ad_position_id)

                        // The banner height comes from a fixed dimension resource, while the width
                        // fills the parent.
                        val height = Xutils.getContext().resources.getDimensionPixelSize(
                            R.dimen.gdt_ad_native_banner_img_or_video_width)
                        var params =
                            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)

                        val img_url = GifView(activity)
                        img_url.scaleType = ImageView.ScaleType.FIT_XY

                        var options = RequestOptions()
                            .fitCenter()

                        // gif

                        var finalContext: Context = activity
                        // Activity.isDestroyed exists only from API 17, and Glide rejects a
                        // destroyed Activity, so the application context is used instead; the
                        // close image is built with the same context.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            finalContext = if (activity.isDestroyed) Xutils.getContext() else activity
                        }
                        Glide.with(finalContext)
                            .load(dataBean?.imageUrl)
                            .apply(options)
                            .into(img_url)

                        // Clears whatever ad was in the container first. The image is inserted at
                        // index 0 so that the close button, added afterwards, draws above it.
                        AdUtils.destroyAd(adContainer)
                        adContainer.addView(getRootView(img_url), 0, params)
                        // Storing the FoxCustomerTm as the tag keeps it reachable from the
                        // container that shows its ad.
                        adContainer.tag = foxCustomerTm
                        //add close btn
                        val closeParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT)
                        closeParams.gravity = Gravity.RIGHT or Gravity.TOP
                        val closeImg = ImageView(finalContext)
                        closeImg.setImageResource(R.mipmap.ic_ad_new_close)
                        adContainer.addView(closeImg, closeParams)
                        // The listener receives the container before the close handler, exposure
                        // report and click handler are attached, all still within this callback.
                        adListener?.onAdLoadSucceeded(adContainer)
                        // Closing reports through adCloseJump with the position, then empties the
                        // container.
                        closeImg.setOnClickListener { v: View? ->
                            adCloseJump(adConfig.ad_position, adListener)
                            AdUtils.destroyAd(adContainer)
                        }
                        // Exposure goes to the SDK only after the views are in the container,
                        // followed by the app's own "ad_show" event; "ad_actual_display" was sent
                        // earlier, right after parsing.
                        foxCustomerTm.adExposed()
                        AdUtils.pVUVAd("ad_show",
                            adConfig.ad_type,
                            adConfig.ad_position,
                            adConfig.ad_position_name,
                            adConfig.ad_position_id)
                        adContainer.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // A click on the container does nothing without a landing URL.
                                // Otherwise the SDK records the click and opens its page, and then
                                // the listener call and the "ad_click" report follow.
                                if (!TextUtils.isEmpty(dataBean?.activityUrl)) {
                                    foxCustomerTm.adClicked()
                                    foxCustomerTm.openFoxActivity(dataBean?.activityUrl)
                                    LogUtil.logi("pVUVAd",
                                        "推啊 onADClicked 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id)
                                    adListener?.onAdClicked()
                                    com.renmelio.common.fastread.doudou.common.business.ad.AdUtils.pVUVAd("ad_click",
                                        adConfig.ad_type,
                                        adConfig.ad_position,
                                        adConfig.ad_position_name,
                                        adConfig.ad_position_id)
                                }
                            }
                        })
                    }

                    override fun onAdActivityClose(message: String?) {
                        LogUtil.logi("pVUVAd",
                            "推啊sdk activity close :" + message + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                    }

                })
                // Results arrive asynchronously through the listener above, and the user id from
                // UserUtils is sent along with the request.
                foxCustomerTm.loadAd(adConfig.ad_position_id.toInt(), UserUtils.getUserId())
            } else {
                LogUtil.logi("pVUVAd",
                    "推啊sdk position_id为空 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                // An unusable id falls back without any error report, unlike the SDK failure path.
                com.renmelio.common.fastread.doudou.common.business.ad.AdUtils.handleLayersAdLogic(
                    activity, adContainer, adConfig,
                    1, 0, adListener,
                    firstLayer = firstLayer, secondLayer = secondLayer)
            }

        }

    }
}
