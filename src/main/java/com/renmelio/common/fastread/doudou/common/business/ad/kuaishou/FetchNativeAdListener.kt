/*
 * Renders one Kuaishou self-rendered native ad into a caller's container, and hands off to the
 * layered logic in AdUtils when there is no ad. The SDK calls onNativeAdLoad or onError. A load
 * builds a view from the first ad: it picks a template, then a layout for the material type, binds
 * text, icon, button, images or video, applies day or night colours, and only then adds the view
 * to adContainer. After that it reports success to adListener and registers the container for SDK
 * clicks and impressions. Reports go out through AdUtils.pVUVAd and AdPresenter.pVUVAdErrorReport,
 * each keyed by the same ADConfigBean fields.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import io.reactivex.android.schedulers.AndroidSchedulers
import android.app.Activity
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.adCloseJump
import com.renmelio.common.fastread.doudou.common.business.ad.handleFreeAdShow
import com.renmelio.common.fastread.doudou.common.business.ad.isHideFreeAdShow
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.kwad.sdk.export.config.KSAdVideoPlayConfig
import com.kwad.sdk.export.i.IAdRequestManager
import com.kwad.sdk.export.i.KsNativeAd
import com.makeramen.roundedimageview.RoundedImageView

/**
 * 快手自渲染广告
 */
class FetchNativeAdListener(
    val adConfig: ADConfigBean,
    val activity: Activity,
    val adContainer: ViewGroup,
    val adStyle: Int,
    val adListener: BaseAdListener?,
    val firstLayer: Boolean,
    val secondLayer: Boolean
) : IAdRequestManager.NativeAdListener {
    /**
     * Order inside this method: reporting, view building, colouring, adding to the container, the
     * success callback, then interaction registration. The SDK receives the container only after
     * the view is inside it.
     */
    override fun onNativeAdLoad(p0: MutableList<KsNativeAd>?) {

        // A null or empty list counts as a failed request. It is reported with code "23" and the
        // log text, then passed to handleLayersAdLogic with layer index 0, the same call onError
        // makes. ad_position must be a decimal integer string, because toInt is applied to it here
        // and in several places below.
        if (Utils.isEmptyList(p0)) {
            AdPresenter.pVUVAdErrorReport("ad_request",23.toString(),adConfig.ad_position.toInt(),"快手自渲染信息流广告返回为空~")
            LogUtil.logi("pVUVAd","快手自渲染信息流广告返回为空~ 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
            return
        }
        // "ad_actual_display" is reported as soon as the list is non-empty, before any view
        // exists.
        AdUtils.pVUVAd("ad_actual_display",adConfig.ad_type,adConfig.ad_position,adConfig.ad_position_name,adConfig.ad_position_id)
        // Only the first ad in the list is used; any further ads are ignored.
        val ksNativeAd = p0!![0]
        //加载模板
        val templateId = if (isHideFreeAdShow(adConfig)) R.layout.layout_ks_self_rendering_no_free_ad_and_icon
        else R.layout.layout_ks_self_rendering
        // Inflated with a null parent, so the view stays detached until addView near the end.
        val view = View.inflate(activity, templateId, null)
        val rootView = view.findViewById<View?>(R.id.root_toutiao_self_rendering)
        val customContainer = view.findViewById<ConstraintLayout?>(R.id.custom_container)
        //自渲染容器 加载不同样式布局
        if (ksNativeAd.materialType == 3) {
            LayoutInflater.from(activity).inflate(R.layout.item_ks_self_rendering_three_imgs, customContainer, true)
        } else if (ksNativeAd.materialType == 2) {
            LayoutInflater.from(activity).inflate(R.layout.item_ks_self_rendering_big_img,customContainer, true)
        } else if (ksNativeAd.materialType == 1) {
            LayoutInflater.from(activity).inflate(R.layout.item_ks_self_rendering_video,customContainer,true)
        } else  { //防止未知类型广告
            LayoutInflater.from(activity).inflate(R.layout.item_ks_self_rendering_big_img,customContainer, true)
        }

        val title = view.findViewById<TextView>(R.id.ad_title)//标题
        val desc = view.findViewById<TextView?>(R.id.ad_desc) //描述
        val source = view.findViewById<TextView?>(R.id.ad_source) //来源
        val icon = view.findViewById<RoundedImageView?>(R.id.ad_icon)//广告APP icon
        val smallLogo = view.findViewById<ImageView>(R.id.small_logo)//ks logo
        // The image views and freeAdLl are looked up in customContainer because they come from the
        // item layout inflated into it just above. The other views are looked up in the whole
        // template.
        val img = customContainer?.findViewById<ImageView?>(R.id.ad_image)//单图 大图
        val img0 = customContainer?.findViewById<ImageView?>(R.id.ad_image0)//组图
        val img1 = customContainer?.findViewById<ImageView?>(R.id.ad_image1)//组图
        val img2 = customContainer?.findViewById<ImageView?>(R.id.ad_image2)//组图
        val videoRl = view.findViewById<FrameLayout?>(R.id.ad_video)
        val btn = view.findViewById<TextView?>(R.id.ad_detail_btn)//查看详情和下载的Button

        val freeAdLl = customContainer?.findViewById<FrameLayout?>(R.id.free_ad)//免广告
        val freeAdTxt = view.findViewById<TextView?>(R.id.free_ad_txt)//免广告文字
        val adClose = view.findViewById<ImageView?>(R.id.ad_close) //关闭广告按钮

        // Runs before the listeners and the icon binding. The icon may still be made visible below
        // when the ad has an icon URL.
        handleFreeAdShow(adConfig,freeAdLl,icon)

        // The close button only calls adCloseJump; it does not remove the view itself.
        adClose?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                adCloseJump(adConfig.ad_position,adListener)
            }

        })
        // Tapping "free ad" opens the VIP page with empty arguments, then tells adListener through
        // onBackAd("jump to charge").
        freeAdLl?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ARouterUtils.toVipActivity("", "")
                adListener?.onBackAd("jump to charge")
            }

        })

        // A null or empty app name falls back to the fixed label.
        title.setText(if (TextUtils.isEmpty(ksNativeAd.appName)) "智能精选" else ksNativeAd.appName)
        // Description fallback chain: the SDK's description, then the configured one, then an
        // empty string.
        desc?.setText(ksNativeAd.adDescription ?: (adConfig.description ?: ""))
        //广告APP图标
        if (icon != null && ksNativeAd.appIconUrl != null) {
            icon.visibility = View.VISIBLE
            GlideImageLoader.loadNoAnim(ksNativeAd.appIconUrl, icon)
        }

        smallLogo?.setImageBitmap(ksNativeAd.sdkLogo) //小快手图标

        // Type 2 labels the button for viewing. Type 1 labels it for download and attaches a
        // download listener that holds the button. Any other type keeps the layout's default text.
        if (ksNativeAd.interactionType == 2) {
            btn?.setText("立即查看")
        } else if (ksNativeAd.interactionType == 1) {
            btn?.setText("立即下载")
            ksNativeAd.setDownloadListener(AdDetailDownloadListener(btn))

        }

        //加载图片类型
        if (ksNativeAd.materialType == 2 ||
            ksNativeAd.materialType == 0
        ) {
            DisplayUtils.gone(img0,img1,img2,videoRl)
            DisplayUtils.visible(img)
            LogUtil.logi("pVUVAd","ks自渲染信息流 大图类型广告： "+ksNativeAd.imageList?.firstOrNull()?.imageUrl+" 广告位置："+adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
            //大图
            if (!Utils.isEmptyList(ksNativeAd.imageList)) {
                val image = ksNativeAd.imageList?.get(0)
                if (img != null && image != null && image.isValid) {
                    GlideImageLoader.loadNoAnim(image.imageUrl, img)
                }
            }
        } else if (ksNativeAd.materialType == 3) {
            DisplayUtils.gone(img,videoRl)
            DisplayUtils.visible(img0,img1,img2)
            //组图
            LogUtil.logi("pVUVAd","ks自渲染信息流 组图类型广告："+ksNativeAd.imageList?.firstOrNull()+" 广告位置："+adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
            // At least three images are required. With two or fewer, the three image views are
            // shown but none is loaded.
            if (!Utils.isEmptyList(ksNativeAd.imageList)&& (ksNativeAd.imageList?.size ?: 0)>2) {
                val image0 = ksNativeAd.imageList?.get(0)
                val image1 = ksNativeAd.imageList?.get(1)
                val image2 = ksNativeAd.imageList?.get(2)
                if (img0 != null && image0 != null && image0.isValid) {
                    GlideImageLoader.loadNoAnim(image0.imageUrl, img0)
                }
                if (image1 != null && image1.isValid) {
                    GlideImageLoader.loadNoAnim(image1.imageUrl, img1)
                }
                if (image2 != null && image2.isValid) {
                    GlideImageLoader.loadNoAnim(image2.imageUrl, img2)
                }
            }
        } else if (ksNativeAd.materialType == 1) {
            DisplayUtils.gone(img0,img1,img2,img)
            DisplayUtils.visible(videoRl)
            //加载视频类型
            LogUtil.logi("pVUVAd","ks自渲染信息流 视频类型广告 广告位置："+adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)

            // Sound is off and data-flow autostart is on for the video view requested below.
            val videoPlayConfig = KSAdVideoPlayConfig.Builder()
                .setVideoSoundEnable(false)
                .setDataFlowAutoStart(true)
                .build();

            val videoView = ksNativeAd.getVideoView(activity,videoPlayConfig);
            if (videoRl != null) {
                if (videoRl.height > 0) {
                    val imgRL = FrameLayout.LayoutParams(
                        videoRl.width,
                        videoRl.height
                    )
                    videoRl.setLayoutParams(imgRL)
                }

                // A view that already has a parent cannot be added to another ViewGroup on
                // Android, so a parented video view is skipped. The frame is cleared first so that
                // it holds one player.
                if (videoView != null && videoView.parent == null) {
                    videoRl.removeAllViews();
                    videoRl.addView(videoView);
                }
            }

            // The playback callbacks only log. Errors here do not trigger any fallback.
            ksNativeAd.setVideoPlayListener(object : KsNativeAd.VideoPlayListener {
                override fun onVideoPlayStart() {
                    LogUtil.logi("pVUVAd","ks自渲染信息流 视频类型广告onVideoPlayStart 广告位置："+adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                }

                override fun onVideoPlayError(p0: Int, p1: Int) {
                    LogUtil.logi("pVUVAd","ks自渲染信息流 视频类型广告onVideoPlayError $p0 $p1"+" 广告位置："+adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                }

                override fun onVideoPlayComplete() {
                    LogUtil.logi("pVUVAd","ks自渲染信息流 视频类型广告onVideoPlayComplete"+" 广告位置："+adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                }

            })
        }
        // Called before addView, so the new ad view goes into the container only after destroyAd
        // has handled what it held.
        AdUtils.destroyAd(adContainer)
        adContainer.addView(view)
        // Night colours apply only when the position takes night mode into effect. Otherwise day
        // colours apply, and a position that does not need night mode gets a white background
        // instead of the day background.
        if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) { //开了夜间模式
            rootView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_bg_color))
            title?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_title_color))
            desc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_desc_color))
            freeAdTxt?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_free_ad_color))
        } else {
            rootView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_bg_color))
            if(!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())){ //不参与夜间模式的
                rootView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.white))
            }
            title?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_title_color))
            desc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_desc_color))
            freeAdTxt?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_free_ad_color))
        }
        // The views and this listener are kept on the container under R.id.ad_night_mode, so code
        // holding the container can recolour the ad later without searching for the views again.
        adContainer.setTag(R.id.ad_night_mode, NativeAdNightModeCallback(rootView, title, desc, freeAdTxt, this))

        // Success is reported only after the view is attached and coloured, and before click
        // registration.
        adListener?.onAdLoadSucceeded(adContainer)

        // The list holds only adContainer, so the whole container is the single click view given
        // to the SDK.
        val clickViewList : MutableList<View> = ArrayList<View>()
        clickViewList.add(adContainer)
        ksNativeAd.registerViewForInteraction(adContainer,clickViewList,object : KsNativeAd.AdInteractionListener{
            // adListener hears about the click before the "ad_click" report is sent.
            override fun onAdClicked(p0: View?, p1: KsNativeAd?) {
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            }

            override fun onAdShow(p0: KsNativeAd?) {
                // An impression is reported only when the SDK passes a non-null ad.
                if(p0!=null){
                    LogUtil.logi("pVUVAd","ks自渲染信息流 onAdShow 广告位置："+adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                    AdUtils.pVUVAd("ad_show",adConfig.ad_type,adConfig.ad_position,adConfig.ad_position_name,adConfig.ad_position_id)
                }
            }

        })
    }

    override fun onError(p0: Int, p1: String?) {
        LogUtil.logi("pVUVAd", "ks native onError:" + p0 + " , " + p1 + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
        // The fallback and the error report run inside a Runnable handed to AndroidSchedulers.mainThread().scheduleDirect rather than
        // directly in this callback.
        AndroidSchedulers.mainThread().scheduleDirect(object : Runnable {
            override fun run() {
                // Because of scheduleDirect, this block runs on the Android main thread after
                // onError has returned. The hand-off therefore comes before the report, and both
                // use layer index 0 just as the empty-list path does.
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
                // Unlike the empty-list path, the report message here is the SDK's error code and
                // message joined by a space.
                AdPresenter.pVUVAdErrorReport("ad_request",23.toString(),adConfig.ad_position.toInt(),"$p0 $p1")
            }
        })
    }

}
