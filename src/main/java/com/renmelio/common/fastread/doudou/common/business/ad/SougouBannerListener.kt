/*
 * Turns a Sogou self-rendering ad load into a banner inside adContainer, or falls back to the next
 * ad layer. The SDK calls either onSGSelfRenderingLoad or onError. An error or an empty list leads
 * to AdUtils.handleLayersAdLogic plus an error report. On success, processAdData inflates the
 * banner, fills it from the first ad, colours it for day or night, and stores a night-mode
 * callback and the ad data as tags on adContainer. It then registers the view with a
 * SougouBannerInteractionListener that reads this object's adConfig and adListener.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.evrovan.feedads.api.opensdk.SGAdError
import com.evrovan.feedads.api.opensdk.SGAdNative
import com.evrovan.feedads.api.opensdk.SGSelfRenderingContainer
import com.evrovan.feedads.api.opensdk.SGSelfRenderingData
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 搜狗自渲染 信息流Banner
 */
class SougouBannerListener(val adConfig: ADConfigBean, val activity: Activity, val adContainer: ViewGroup,
                           val adStyle: Int, val layout: Int, val adListener: BaseAdListener?, val firstLayer: Boolean,
                           val secondLayer: Boolean, val container: ViewGroup?) : SGAdNative.SGSelfRenderingADListener {

    override fun onSGSelfRenderingLoad(nativeList: MutableList<SGSelfRenderingData>?) {
        LogUtil.logi("pVUVAd", "搜狗自渲染信息流banner onSGSelfRenderingLoad【加载完广告】 广告位置：" +
                adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" +
                adConfig.ad_position_id)
        // Sent on every load callback before the list is checked, so an empty result is still
        // counted as "ad_actual_display".
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position,
                adConfig.ad_position_name, adConfig.ad_position_id)
        processAdData(nativeList)
    }

    override fun onError(error: SGAdError?) {
        LogUtil.logi("pVUVAd", "搜狗自渲染信息流banner 报错：" + error?.errorCode +
                " " + error?.errorMessage + " 广告位置：" + adConfig.ad_position + "  " +
                adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)

        // The fallback and the report both run on the main thread because the fallback is handed
        // the activity and adContainer; ad_position must parse as an Int, or toInt throws inside
        // this task.
        AndroidSchedulers.mainThread().scheduleDirect {
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig,
                    adStyle, layout, adListener, firstLayer, secondLayer)
            AdPresenter.pVUVAdErrorReport("ad_request", 21.toString(), adConfig.ad_position.toInt(),
                    "搜狗自渲染信息流banner " + error?.errorCode + ' ' + error?.errorMessage)
        }
    }

    /**
     * Uses only the first ad of the list. A list that Utils.isEmptyList rejects is reported and
     * sent to the layer fallback, and the method returns without touching adContainer.
     */
    private fun processAdData(nativeList: MutableList<SGSelfRenderingData>?) {
        if (Utils.isEmptyList(nativeList)) {
            LogUtil.logi("pVUVAd", "搜狗自渲染信息流banner onError no ad list is empty 广告位置：" +
                    adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" +
                    adConfig.ad_position_id)
            //failed，no ad 或是 广告拉取的是空集合（防止类似NPE的类型转换报错）
            AdPresenter.pVUVAdErrorReport("ad_request", 21.toString(), adConfig.ad_position.toInt(),
                    "搜狗自渲染信息流banner onError no ad list is empty")
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig,
                    adStyle, layout, adListener, firstLayer, secondLayer)
            return
        }

        // After the empty check, this is the first item; the later dataInfo!! throws if that item
        // itself is null.
        val dataInfo = nativeList?.get(0)

        // Inflated without a parent, so the view is attached only when it is added to adContainer
        // below.
        val selfRenderingView = View.inflate(activity, R.layout.layout_sougou_self_rendering_banner, null)

        // Positions 107 and 110 get a transparent background and all others get white; a
        // non-numeric ad_position makes toInt throw here.
        if (adConfig.ad_position.toInt() == 107 || adConfig.ad_position.toInt() == 110) {
            selfRenderingView?.setBackgroundColor(Color.TRANSPARENT)
        } else {
            selfRenderingView?.setBackgroundColor(Color.WHITE)
        }
        val adImageView = selfRenderingView.findViewById<ImageView>(R.id.ad_image)
        val adTitle = selfRenderingView.findViewById<TextView>(R.id.ad_title)
        val adDesc = selfRenderingView.findViewById<TextView>(R.id.ad_desc)
        val closeView = selfRenderingView.findViewById<ImageView?>(R.id.ad_close)
        val logoView = selfRenderingView.findViewById<ImageView>(R.id.ad_logo)
        val detailView = selfRenderingView.findViewById<TextView?>(R.id.details)
        closeView?.setOnClickListener { v ->
            adCloseJump(adConfig.ad_position, adListener)
        }

        // The advertiser client name is used, with the fixed text as a fallback when it is null or
        // empty.
        adTitle?.text = if (!TextUtils.isEmpty(dataInfo?.client)) dataInfo?.client else "智能优选"
        // Tries the SDK title, then the config description, then the empty string.
        adDesc?.text = dataInfo?.title ?: adConfig.description ?: ""

        // container is nullable, so a null context can be passed to getLogo here.
        val logo = dataInfo?.getLogo(container?.context)
        logoView?.setImageBitmap(logo)

        closeView?.setOnClickListener { v ->
            adCloseJump(adConfig.ad_position, adListener)
        }

        adDesc?.visibility = View.VISIBLE
        adTitle?.text = if (!TextUtils.isEmpty(dataInfo?.client)) dataInfo?.client else "智能优选"
        // Download ads get the download label and all others get the view label.
        if (dataInfo!!.isDownLoadAd) {
            detailView?.text = "立即下载"
        } else {
            detailView?.text = "立即查看"
        }

        // 加载首张图片
        if (dataInfo != null && (dataInfo.templateId == 101
                        || dataInfo.templateId == 201)) {
            dataInfo?.imgList?.let {
                if (it.isNotEmpty()) {
                    GlideImageLoader.loadNoAnim(dataInfo.imgList[0], adImageView)
                }
            }
        }

        // This block runs after the earlier background choice, so the background it sets is the
        // one that remains. Night mode uses the night colours. Otherwise the day background is
        // used, replaced by white when the position does not need night mode.
        if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
            selfRenderingView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_bg_color))
            adTitle?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_title_color))
            adDesc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_desc_color))
        } else {
            selfRenderingView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_bg_color))
            if (!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())) {
                selfRenderingView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.white))
            }
            adTitle?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_title_color))
            adDesc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_desc_color))
        }

        // Repeats the colour choice above as a callback so the banner can be recoloured later. It
        // captures these views, so it only affects the banner built in this call.
        val nightModeCallback = object : INightModeCallback {
            override fun refreshUi() {
                if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                    selfRenderingView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_bg_color))
                    adTitle?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_title_color))
                    adDesc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_desc_color))
                } else {
                    selfRenderingView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_bg_color))
                    if (!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())) {
                        selfRenderingView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.white))
                    }
                    adTitle?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_title_color))
                    adDesc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_desc_color))
                }
            }
        }
        // Stored under its own key, separate from the plain tag, so code reading
        // R.id.ad_night_mode can call refreshUi when the theme changes.
        adContainer.setTag(R.id.ad_night_mode, nightModeCallback)

        val interactionView = selfRenderingView.findViewById<SGSelfRenderingContainer>(R.id.root)
        // Runs before the tag is replaced with the new dataInfo and the new view is added, so
        // destroyAd sees the container as the previous load left it.
        AdUtils.destroyAd(adContainer)
        adContainer.tag = dataInfo
        adContainer.addView(selfRenderingView)
        // Success is reported before the view is registered for interaction.
        adListener?.onAdLoadSucceeded(adContainer)

        // Registers the layout's root SGSelfRenderingContainer; show, click, close and error
        // events then go to SougouBannerInteractionListener, which receives this object as owner.
        dataInfo.registerViewForInteraction(interactionView, null, null,
                SougouBannerInteractionListener(owner = this, layout = R.layout.layout_sougou_self_rendering_banner))
    }
}
