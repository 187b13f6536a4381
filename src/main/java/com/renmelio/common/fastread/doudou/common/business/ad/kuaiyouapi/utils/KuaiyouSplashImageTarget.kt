/*
 * Handles the result of a Glide drawable load for a Kuaiyou splash ad. On failure it hands the
 * activity, container, config, listener, layer flags and skip view to AdUtils.handleLayersAdLogic.
 * On success it sets the image on the ImageView held in the shared Ref and starts the countdown on
 * the skip view. It then mounts that view in the container and reports the load, the exposure and
 * clicks through a ClickInterface registered on the container.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.utils

import android.app.Activity
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.getRootView
import com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean.ClickBean
import com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean.KuaiyouAdBean
import com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.interfaces.ClickInterface
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import kotlin.jvm.internal.Ref

class KuaiyouSplashImageTarget(
    private val activity: Activity,
    private val adContainer: ViewGroup?,
    private val adConfig: ADConfigBean,
    private val adListener: BaseAdListener?,
    private val firstLayer: Boolean,
    private val secondLayer: Boolean,
    private val skipContainer: TextView,
    private val imageView: Ref.ObjectRef<*>,
    private val params: FrameLayout.LayoutParams,
    private val ad: KuaiyouAdBean
) : SimpleTarget<Drawable>() {
    /**
     * Both count arguments are passed as 0, and the errorDrawable is not used.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 0, 0, adListener, firstLayer, secondLayer, skipContainer)
    }

    /**
     * The Ref's element must already hold an ImageView, or the casts here throw
     * ClassCastException.
     */
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        (imageView.element as ImageView).setImageDrawable(resource)
        //启动页处理倒计时
        KuaiyouAdUtils.processCountdown(skipContainer, activity, adListener)

        (resource as? Animatable)?.start()

        // The container is passed to destroyAd before the new image view is added to it.
        AdUtils.destroyAd(adContainer)
        // Index 0 makes the image the first child, so any sibling views draw above it; with a null
        // container nothing is added, but the listener below still runs.
        adContainer?.addView(getRootView(imageView.element as ImageView), 0, params)
        adListener?.onAdLoadSucceeded(adContainer)
        LogUtil.logi("kuaiyou", "快友启动页广告曝光 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
        AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        // Exposure is reported once per successful load, after the image is in place.
        KuaiyouReportUtils.handleExposureEvent(ad, adConfig)
        //处理点击事件
        ClickUtils.click(adContainer, object : ClickInterface {
            // Each click logs a click event, reports it with its ClickBean and start and end
            // times, then notifies the listener.
            override fun onClick(view: View, bean: ClickBean, startTime: Long, endTime: Long) {
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
                LogUtil.logi("kuaiyou", "快友启动页广告 点击 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id} 点击信息：$bean start:$startTime end:$endTime")
                KuaiyouReportUtils.handleClickEvent(ad, adContainer, bean, adConfig, startTime, endTime)
                adListener?.onAdClicked()
            }
        })
    }

}
