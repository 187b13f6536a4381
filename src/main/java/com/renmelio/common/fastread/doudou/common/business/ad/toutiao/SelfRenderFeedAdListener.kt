/*
 * Turns the result of a self-rendered feed ad request into a view inside the given container. The
 * SDK calls onError or onFeedAdLoad. A failure or an empty result is logged, reported and handed
 * to AdUtils.handleLayersAdLogic with the constructor's arguments. On success, the first ad
 * chooses an outer layout and an inner item layout by its imageMode. Its text, icon, images or
 * video are bound, day or night colors are applied, and the view replaces the container's content.
 * The container then carries a night-mode callback as a view tag, the listener is told of success,
 * and the container is registered for ad clicks.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import androidx.constraintlayout.widget.ConstraintLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.INightModeCallback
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
import com.makeramen.roundedimageview.RoundedImageView

/**
 * Holds what is needed both to render an ad and to pass a failed request on. The style, layout and
 * two layer flags are used only when forwarding to AdUtils.handleLayersAdLogic.
 */
class SelfRenderFeedAdListener(
    val adConfig: ADConfigBean,
    val activity: Activity,
    val adListener: BaseAdListener?,
    val adContainer: ViewGroup,
    val adStyle: Int,
    private val layout: Int,
    private val firstLayer: Boolean,
    private val secondLayer: Boolean
) : TTAdNative.FeedAdListener {
    override fun onError(code: Int, message: String?) {
        LogUtil.logi("pVUVAd", "头条自渲染信息流 onError code: $code  message: $message 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
        // The error is reported with the fixed code "9", with the SDK's code and message in the
        // detail text. The layer logic then receives the same arguments this listener was built
        // with.
        AdPresenter.pVUVAdErrorReport("ad_request", 9.toString(), adConfig.ad_position.toInt(), "toutiao error code:" + code + " message:" + message)
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
    }

    /**
     * Only the first ad of the list is used. Success runs counting, inflating, binding, theming,
     * attaching, tagging, notifying and click registration, in that order.
     */
    override fun onFeedAdLoad(list: List<TTFeedAd>?) {
        LogUtil.logi("pVUVAd", "头条自渲染信息流 onFeedAdLoad " + "广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
        // A null or empty list is reported and handed to the layer logic, as a failed request is.
        if (Utils.isEmptyList(list)) {
            AdPresenter.pVUVAdErrorReport("ad_request", 9.toString(), adConfig.ad_position.toInt(), "toutiao feed ad list is empty")
            // Here layout still means the constructor's Int. The local ConstraintLayout named
            // layout is declared further down and shadows it only from that point on.
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
            return
        }
        //展示量
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        val ad = list!![0]
        //头条广告视图样式
        var layoutId = 0
        // The outer layout depends only on isHideFreeAdShow. The item layout chosen next is placed
        // inside its custom_container.
        if (isHideFreeAdShow(adConfig)) {
            layoutId = R.layout.layout_toutiao_self_rendering_no_free_ad_and_icon
        } else {
            layoutId = R.layout.layout_toutiao_self_rendering
        }
        val rootView = View.inflate(activity, layoutId, null)
        val rootViewRoot = rootView.findViewById<View>(R.id.root_toutiao_self_rendering)
        val layout = rootView.findViewById<ConstraintLayout>(R.id.custom_container)
        // Modes 2 and 3 and any unknown mode share the big-image item, mode 4 gets three image
        // slots, and mode 5 gets a video frame. The item is attached to custom_container, so the
        // lookups below find its views through layout.
        if (ad.imageMode == 4) {//组图
            LayoutInflater.from(activity).inflate(R.layout.item_toutiao_self_rendering_three_imgs, layout, true)
        } else if (ad.imageMode == 2) {//小图
            LayoutInflater.from(activity).inflate(R.layout.item_toutiao_self_rendering_big_img, layout, true)
        } else if (ad.imageMode == 3) {//大图
            LayoutInflater.from(activity).inflate(R.layout.item_toutiao_self_rendering_big_img, layout, true)
        } else if (ad.imageMode == 5) {//视频
            LayoutInflater.from(activity).inflate(R.layout.item_toutiao_self_rendering_video, layout, true)
        } else {//无法识别广告素材样式
            LayoutInflater.from(activity).inflate(R.layout.item_toutiao_self_rendering_big_img, layout, true)
        }
        //头条自渲染广告需要展示的元素     图文标题+描述+来源+ icon +免费广告+action+关闭按钮+图片
        val adTitle = rootView.findViewById<TextView>(R.id.ad_title)
        val adDesc = rootView.findViewById<TextView>(R.id.ad_desc)
        val adSource = rootView.findViewById<TextView>(R.id.ad_source) //来源
        val adIcon = rootView.findViewById<RoundedImageView>(R.id.ad_icon)
        // Image slots and the free-ad mark are searched only inside custom_container. Any id
        // missing from the chosen item layout yields null, which later uses either check or hand
        // on to a helper.
        val adImageView = if (layout != null) layout.findViewById<ImageView>(R.id.ad_image) else null
        val adImageView0 = if (layout != null) layout.findViewById<ImageView>(R.id.ad_image0) else null
        val adImageView1 = if (layout != null) layout.findViewById<ImageView>(R.id.ad_image1) else null
        val adImageView2 = if (layout != null) layout.findViewById<ImageView>(R.id.ad_image2) else null
        //头条自渲染广告有视频/自定义播放器可供播放
        val adVideo = rootView.findViewById<FrameLayout>(R.id.ad_video)
        val adClick = rootView.findViewById<TextView>(R.id.ad_detail_btn)

        //免费广告标记
        val freeAd = if (layout != null) layout.findViewById<FrameLayout>(R.id.free_ad) else null
        val freeAdTxt = rootView.findViewById<TextView>(R.id.free_ad_txt)
        val adCloseView = rootView.findViewById<ImageView>(R.id.ad_close)
        handleFreeAdShow(adConfig, freeAd, adIcon)
        if (adCloseView != null) {
            adCloseView.setOnClickListener { v -> adCloseJump(adConfig.ad_position, adListener) }
        }
        if (freeAd != null) {
            // Tapping the free-ad mark opens the VIP screen with empty arguments. It then tells
            // the listener, if any, through onBackAd.
            freeAd.setOnClickListener { view ->
                ARouterUtils.toVipActivity("", "")
                if (adListener != null) adListener.onBackAd("jump to charge")
            }
        }

        // The title falls back from the ad's title to the config title and then to an empty
        // string. The description follows the same order.
        adTitle.setText(if (ad.title != null) ad.title else adConfig.title ?: "")
        if (adDesc != null) {
            adDesc.text = if (ad.description != null) ad.description else adConfig.description ?: ""
        }
        // The source line is shown only when it is non-empty and differs from the title. For
        // example, title "A" with source "A" leaves the view as the layout declares it.
        if (!TextUtils.equals(ad.title, ad.source) && !TextUtils.isEmpty(ad.source)) {
            if (adSource != null) adSource.visibility = View.VISIBLE
            if (adSource != null) adSource.text = ad.source
        }

        //广告图标
        if (adIcon != null && ad.icon != null && ad.icon.isValid) {
            adIcon.visibility = View.VISIBLE
            GlideImageLoader.loadNoAnim(ad.icon.imageUrl, adIcon)
        }

        //按交互类型设置按钮文字：4 下载，5 拨打，其余查看
        when (ad.interactionType) {
            4 -> {
                if (adClick != null) adClick.text = "立即下载"
                // Only the download case also hands the button and the ad to
                // AdTouTiaoSelfRenderUtils.updateAdAction after setting its text.
                AdTouTiaoSelfRenderUtils.updateAdAction(adClick, ad)
            }
            5 -> if (adClick != null) adClick.text = "立即拨打"
            else -> if (adClick != null) adClick.text = "立即查看"
        }

        //按图片模式展示素材
        when (ad.imageMode) {
            2 -> {//小图
                // Each branch hides the slots its mode does not use and shows the ones it does. It
                // then loads only images the SDK marks as valid; modes 2 and 3 behave the same.
                DisplayUtils.gone(adImageView0, adVideo, adImageView1, adImageView2)
                DisplayUtils.visible(adImageView)
                LogUtil.logi("pVUVAd", "头条自渲染信息流 小图类型广告： " + ad.imageList?.getOrNull(0)?.imageUrl + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                if (!Utils.isEmptyList(ad.imageList)) {
                    val imgUrl = ad.imageList[0]
                    if (adImageView != null && imgUrl.isValid)
                        GlideImageLoader.loadNoAnim(imgUrl.imageUrl, adImageView)
                }
            }
            3 -> {//大图
                DisplayUtils.gone(adImageView0, adImageView1, adImageView2, adVideo)
                DisplayUtils.visible(adImageView)
                LogUtil.logi("pVUVAd", "头条自渲染信息流 大图类型广告： " + ad.imageList?.getOrNull(0)?.imageUrl + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                if (!Utils.isEmptyList(ad.imageList)) {
                    val imgUrl = ad.imageList[0]
                    if (adImageView != null && imgUrl.isValid)
                        GlideImageLoader.loadNoAnim(imgUrl.imageUrl, adImageView)
                }
            }
            4 -> {//组图
                DisplayUtils.gone(adImageView, adVideo)
                DisplayUtils.visible(adImageView0, adImageView1, adImageView2)
                LogUtil.logi("pVUVAd", "头条自渲染信息流 组图类型广告：" + ad.imageList?.getOrNull(1)?.imageUrl + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                // The slots are filled only when the list has at least three entries. With two
                // images, the three slots are shown but none is loaded, and entries past the third
                // are ignored.
                if (!Utils.isEmptyList(ad.imageList) && ad.imageList.size > 2) {
                    val imgUrl0 = ad.imageList[0]
                    val imgUrl1 = ad.imageList[1]
                    val imgUrl2 = ad.imageList[2]
                    if (adImageView0 != null && imgUrl0.isValid) {
                        GlideImageLoader.loadNoAnim(imgUrl0.imageUrl, adImageView0)
                    }
                    if (adImageView1 != null && imgUrl1.isValid) {
                        GlideImageLoader.loadNoAnim(imgUrl1.imageUrl, adImageView1)
                    }
                    if (adImageView2 != null && imgUrl2.isValid) {
                        GlideImageLoader.loadNoAnim(imgUrl2.imageUrl, adImageView2)
                    }
                }
            }
            5 -> {//视频区域展示自渲染视频素材广告
                DisplayUtils.gone(adImageView0, adImageView1, adImageView2, adImageView)
                DisplayUtils.visible(adVideo)
                LogUtil.logi("pVUVAd", "头条自渲染信息流 视频类型广告： " + ad.imageList?.getOrNull(0)?.imageUrl + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id)
                if (adVideo != null) {
                    // Only when the frame already has a height above zero are its current width
                    // and height set as explicit FrameLayout params. A frame of height 0 keeps its
                    // layout params.
                    if (adVideo.height > 0) {//调节视频展示高度
                        adVideo.layoutParams = FrameLayout.LayoutParams(adVideo.width, adVideo.height)
                    }
                    val videoView = ad.adView
                    // The SDK's video view is added only if it has no parent, since an Android
                    // view can belong to just one parent at a time. If it already has one, the
                    // frame's current children stay.
                    if (videoView != null && videoView.parent == null) {
                        adVideo.removeAllViews()
                        adVideo.addView(videoView)
                    }
                }
            }
            else -> {
            }
        }

        // The container's previous ad goes through AdUtils.destroyAd before its views are removed.
        // Only then is the new root added, so the container ends up holding just this ad.
        AdUtils.destroyAd(adContainer)
        adContainer.removeAllViews()
        adContainer.addView(rootView)
        //头条背景色设置
        if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
            if (rootViewRoot != null) rootViewRoot.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_bg_color))
            if (adTitle != null) adTitle.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_title_color))
            if (adDesc != null) adDesc.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_desc_color))
            if (freeAdTxt != null) freeAdTxt.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_free_ad_color))
        } else {//日间模式
            if (rootViewRoot != null) rootViewRoot.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_bg_color))
            //不需要夜间模式的广告位使用白色背景
            if (!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())) {
                if (rootViewRoot != null) rootViewRoot.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.white))
            }
            if (adTitle != null) adTitle.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_title_color))
            if (adDesc != null) adDesc.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_desc_color))
            if (freeAdTxt != null) freeAdTxt.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_free_ad_color))
        }

        // The callback keeps the themed views and this listener. It is stored on the container
        // under the ad_night_mode tag key, so code that holds only the container can fetch it
        // later.
        val callback: INightModeCallback = NightModeCallback(rootViewRoot, adTitle, adDesc, freeAdTxt, this)
        adContainer.setTag(R.id.ad_night_mode, callback)

        // The listener learns of success after the ad is attached and tagged, but before the SDK
        // is given the click views.
        if (adListener != null) adListener.onAdLoadSucceeded(adContainer)

        //@param container         渲染广告布局
        //@param clickViews        可被点击的views，也可以把convertView放进来意味item可被点击
        //@param creativeViews     可点击的视图从 creativeViews里面选取。 当用户点击时，点击动画效果将出现在被点击的view上面。
        val clickViews = ArrayList<View>()
        // The container is the only click view, and the same list is passed as both click views
        // and creative views. A tap anywhere in the container is therefore handed to the SDK, with
        // a callback built from false, the outer layout id and this listener.
        clickViews.add(adContainer)
        //      创意视图（creativeViews）里的view列表，这些view被点击后，会触发广告落地页或者应用下载
        ad.registerViewForInteraction(adContainer, clickViews, clickViews, AdInteractionCallback(false, layoutId, this))
    }
}
