/*
 * Renders one unified native ad from the GDT SDK as a banner inside a container supplied by the
 * caller, and reports load, show and click outcomes to an optional listener. When the SDK delivers
 * ads, onADLoaded calls refreshUi to inflate a fresh layout and fill the view fields. It then
 * binds the first ad's data, click targets and event listener, plus a media view for pattern type
 * 2, before attaching the layout to the container. A missing ad, an ad error and a video error all
 * go to AdUtils.handleLayersAdLogic with the same config and layer flags. The container also
 * receives tags carrying the lifecycle observer, the ad data and a night-mode callback.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.app.Activity
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.androidquery.AQuery
import com.androidquery.callback.AjaxStatus
import com.androidquery.callback.BitmapAjaxCallback
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.commonlib.utils.ViewGoneAndShowUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.advertising.adCloseJump
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.INightModeCallback
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError

class NativeBannerAdListener(
        val adConfig: ADConfigBean,
        val activity: Activity,
        val adListener: BaseAdListener?,
        val adContainer: ViewGroup,
        val firstLayer: Boolean,
        val secondLayer: Boolean
) : NativeADUnifiedListener {
    /**
     * These view references come from the most recently inflated layout. They stay null until the
     * first onADLoaded and are replaced on each later load.
     */
    var mContentView: View? = null
    var mContainer: NativeAdContainer? = null
    var mMediaView: MediaView? = null
    var mImagePoster: ImageView? = null
    var mPlaceHolder: View? = null
    var mDetails: TextView? = null

    override fun onNoAD(error: AdError?) {
        LogUtils.logi("pVUVAd", String.format("onNoAD, error code: %d, error mg: %s", error?.errorCode, error?.errorMsg) + "广告位置：" + adConfig.ad_position + "  广告位id：" + adConfig.ad_position_id)
        // Hands the failure to the shared layered-ad handler with this listener's config,
        // container, listener and layer flags. Empty data and both error callbacks make this
        // identical call.
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 1, 0, adListener, firstLayer, secondLayer)
    }

    override fun onADLoaded(data: MutableList<NativeUnifiedADData>?) {
        // A null or empty list is handled exactly like onNoAD, so nothing is inflated or attached.
        if (null == data || data.isEmpty()){
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 1, 0, adListener, firstLayer, secondLayer)
            return
        }
        // The actual-display event is recorded as soon as data exists, before binding. The
        // separate ad_show event waits for onADExposed.
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
        // Only the first ad in the list is used; any others are ignored.
        val adBean = data[0]
        // This must run first, because it inflates the layout and sets mContainer, mPlaceHolder,
        // mMediaView and mDetails, which the binding below reads.
        refreshUi(adBean)
        // The placeholder is the only clickable view. If the layout has no placeholder, the list
        // stays empty.
        val clickableViews: MutableList<View> = mutableListOf()
        mPlaceHolder?.let {
            clickableViews.add(it)
        }

        // These wrap-sized params are pinned to the bottom-left with margins from dimension
        // resources, and are handed to bindAdToView together with mContainer.
        val adParam = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.LEFT or Gravity.BOTTOM
            bottomMargin = ApplicationContext.context().resources.getDimensionPixelSize(R.dimen.px_21)
            leftMargin = ApplicationContext.context().resources.getDimensionPixelSize(R.dimen.px_30)
        }
        adBean.bindAdToView(activity, mContainer, adParam, clickableViews)

        adBean.setNativeAdEventListener(object : NativeADEventListener {
            override fun onADError(error: AdError?) {
                LogUtils.logi("pVUVAd", String.format("onNoAD, error code: %d, error msg: %s", error?.errorCode, error?.errorMsg) + "广告位置：" + adConfig.ad_position + " 广告位id：" + adConfig.ad_position_id)
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 1, 0, adListener, firstLayer, secondLayer)
            }

            override fun onADExposed() {
                LogUtils.logi("pVUVAd", "gdt onADExposed 广告位置：" + adConfig.ad_position + " 广告位id：" + adConfig.ad_position_id);
                // The listener learns of a real show only on exposure, not on load.
                adListener?.onRealShow()
                AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
            }

            override fun onADStatusChanged() {
                LogUtils.logi("pVUVAd", "gdt onADStatusChanged 广告位置：" + adConfig.ad_position + " 广告位id：" + adConfig.ad_position_id);
                // Re-applies the action text to mDetails on every SDK status change, the same call
                // that onADLoaded makes once after binding.
                AdGdtSelfRenderUtils.updateAdAction(mDetails, adBean)
            }

            override fun onADClicked() {
                LogUtils.logi("pVUVAd", "gdt onADClicked 广告位置：" + adConfig.ad_position + " 广告位id：" + adConfig.ad_position_id);
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
            }

        })
        if (adBean.adPatternType == 2) {//视频广告
            ViewGoneAndShowUtils.getInstance().gone(mImagePoster)
            ViewGoneAndShowUtils.getInstance().visible(mMediaView)

            val videoOption = VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build()
            // Every media callback except onVideoError is empty. A video error falls back through
            // the same layered-ad handler as a load failure.
            adBean.bindMediaView(mMediaView, videoOption, object : NativeADMediaListener {
                override fun onVideoInit() {

                }

                override fun onVideoLoading() {

                }

                override fun onVideoLoaded(videoDuration: Int) {

                }

                override fun onVideoReady() {

                }

                override fun onVideoStart() {

                }

                override fun onVideoPause() {

                }

                override fun onVideoResume() {

                }

                override fun onVideoCompleted() {

                }

                override fun onVideoError(error: AdError?) {
                    LogUtils.logi("pVUVAd", String.format(
                            "gdt onNoAD, error code: %d, error mg: %s", error?.errorCode, error?.errorMsg
                    ))
                    AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, 1, 0, adListener, firstLayer, secondLayer)
                }

                override fun onVideoClicked() {

                }

                override fun onVideoStop() {

                }

            })
        }
        // This runs before the new content view is added, so AdUtils.destroyAd sees the container
        // as any earlier ad left it.
        AdUtils.destroyAd(adContainer)
        AdGdtSelfRenderUtils.updateAdAction(mDetails, adBean)
        // The activity must be an AppCompatActivity or this cast throws ClassCastException. The
        // observer is added to that lifecycle and is also kept on the container under
        // R.id.ad_lifecycle.
        val lifecycleObserver = AdLifecycleObserver(adConfig, adBean, (activity as AppCompatActivity).lifecycle)
        (activity as AppCompatActivity).lifecycle.addObserver(lifecycleObserver)
        adContainer.setTag(R.id.ad_lifecycle, lifecycleObserver)
        // The unkeyed setTag stores the ad data itself, apart from the keyed tags.
        adContainer.setTag(adBean)


        adContainer.addView(mContentView)
        // Code holding the container can use this callback to re-colour the banner later. Because
        // it reads mContentView, it acts on whichever layout this listener inflated last.
        adContainer.setTag(R.id.ad_night_mode, object : INightModeCallback {
            override fun refreshUi() {
                refreshNightMode()
            }
        })
        // Success is reported last, once the content view is already in the container.
        adListener?.onAdLoadSucceeded(adContainer)
    }

    /**
     * 刷新夜间模式
     */
    private fun refreshNightMode() {
        val query = AQuery(mContentView)
        //夜间模式的颜色改变
        if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
            // Both branches set the same background and the same three text views, so each re-run
            // fully switches between the two palettes.
            mContentView?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_727069))
            query.id(R.id.text_title).textColor(ApplicationContext.context().resources.getColor(R.color.color_FFFFFF))
            query.id(R.id.text_desc).textColor(ApplicationContext.context().resources.getColor(R.color.color_FFFFFF))
            query.id(R.id.ad_origin).textColor(ApplicationContext.context().resources.getColor(R.color.color_F8F8F8))
        } else {
            // The tinted background is set first and then overwritten with white when the next
            // check holds, so only one of the two remains.
            mContentView?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_80FFFDF1))
            if (!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())) {//不需要夜间模式的广告位使用白色背景
                mContentView?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.white))
            }
            query.id(R.id.text_title).textColor(ApplicationContext.context().resources.getColor(R.color.color_412C06))
            query.id(R.id.text_desc).textColor(ApplicationContext.context().resources.getColor(R.color.color_666666))
            query.id(R.id.ad_origin).textColor(ApplicationContext.context().resources.getColor(R.color.color_A19985))
        }
    }

    private fun refreshUi(adBean: NativeUnifiedADData) {
        // The layout is inflated with a null parent, so each call builds a new detached view. It
        // is attached only when onADLoaded adds it to the container.
        mContentView = LayoutInflater.from(activity).inflate(R.layout.layout_gdt_ad_native_banner, null)
        mContentView?.let {
            mContainer = it.findViewById(R.id.native_ad_container)
            mImagePoster = it.findViewById(R.id.img_poster)
            mMediaView = it.findViewById(R.id.gdt_media_view)
            mPlaceHolder = it.findViewById(R.id.place_holder)
            mDetails = it.findViewById(R.id.details)

            val nativeContainer = it.findViewById<FrameLayout>(R.id.native_container)
            val imageClose = it.findViewById<ImageView>(R.id.ad_close)
            // The close button delegates to adCloseJump with the ad position and listener rather
            // than removing the view here.
            imageClose.setOnClickListener {
                adCloseJump(adConfig.ad_position, adListener)
            }
            val context = it.getContext()
            // The media area keeps a 1.78 width-to-height ratio. For example, if px_127 resolves
            // to 127 pixels, the width is 1.78 × 127 = 226.06, which is truncated to 226.
            val defaultHeight = context.getResources().getDimensionPixelSize(R.dimen.px_127)
            val defaultWidth = 1.78f * defaultHeight
            // This cast requires native_container's parent in the layout to be a ConstraintLayout.
            val layoutParams: ConstraintLayout.LayoutParams = nativeContainer.getLayoutParams() as ConstraintLayout.LayoutParams
            layoutParams.width = defaultWidth.toInt()
            layoutParams.height = defaultHeight
            nativeContainer.setLayoutParams(layoutParams)

            val query = AQuery(it)
            val type = adBean.adPatternType
            query.id(R.id.text_title).text(adBean.title)
            query.id(R.id.text_desc).text(adBean.desc)
            // Pattern types 1 and 2 load imgUrl through a custom callback, type 3 uses the first
            // entry of imgList, and type 4 uses iconUrl. Any other type leaves the poster unset.
            when (type) {
                1, 2 -> {
                    query.id(R.id.img_poster).image(adBean.imgUrl, false, true, 0, 0, object : BitmapAjaxCallback() {
                        override fun callback(url: String?, iv: ImageView, bm: Bitmap?, status: AjaxStatus?) {
                            // For pattern type 2, onADLoaded hides the poster after refreshUi
                            // returns, so a bitmap that arrives after that point is not shown.
                            if (View.VISIBLE == iv.visibility){//只有视图仍然可见时才设置图片
                                iv.setImageBitmap(bm)
                            }
                        }
                    })
                }
                3 -> {
                    query.id(R.id.img_poster).image(adBean.imgList[0], false, true)
                }
                4 -> {
                    query.id(R.id.img_poster).image(adBean.iconUrl, false, true)
                }
            }
            // Applies the starting colours to the new layout, so each load begins in the current
            // night-mode state.
            refreshNightMode()
        }
    }
}
