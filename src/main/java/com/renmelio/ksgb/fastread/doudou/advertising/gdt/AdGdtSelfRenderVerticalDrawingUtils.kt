/*
 * Requests a GDT native unified ad for a vertical-image self-rendered slot and draws the first
 * returned item into a container view. fetchNativeAd starts the asynchronous load; on success it
 * saves the ad data, config, listener and layer flags in an AdGdtNativeTag as the container's
 * default tag, and refreshNativeAdUI reads that tag back to inflate the layout, bind the ad and
 * wire its event callbacks. An empty result, a load failure or a later ad error each hand the
 * container to handleLayersAdLogic with the same layer flags. A lifecycle observer and a
 * night-mode callback are also kept on the container under the R.id.ad_lifecycle and
 * R.id.ad_night_mode tag keys.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.gdt

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.androidquery.AQuery
import com.androidquery.callback.AjaxStatus
import com.androidquery.callback.BitmapAjaxCallback
import com.renmelio.ksgb.fastread.commonlib.ApplicationContext
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.advertising.ADConfigBean
import com.renmelio.ksgb.fastread.doudou.advertising.AdPresenter.Companion.pVUVAdErrorReport
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils.Companion.destroyAd
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils.Companion.handleLayersAdLogic
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils.Companion.isTakeEffectNightMode
import com.renmelio.ksgb.fastread.doudou.advertising.AdUtils.Companion.pVUVAd
import com.renmelio.ksgb.fastread.doudou.advertising.BaseAdListener
import com.renmelio.ksgb.fastread.doudou.ui.readercore.interfaces.INightModeCallback
import com.renmelio.ksgb.fastread.doudou.ui.user.activity.UserVipChargeActivity
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError

class AdGdtSelfRenderVerticalDrawingUtils {

    companion object {
        /**
         * Only the first of the loadAdCount returned items is shown, and the result arrives later
         * through nativeAdListener rather than as a return value.
         */
        fun fetchNativeAd(activity: Activity,
                          container: ViewGroup?,
                          adConfig: ADConfigBean,
                          adStyle: Int,
                          layout: Int,
                          adListener: BaseAdListener?,
                          loadAdCount: Int = 1,
                          chapterAd: Boolean = false,
                          firstLayer: Boolean = false,
                          secondLayer: Boolean = false) {
            // With no container passed in, a new FrameLayout is created, and the caller only gets
            // it back through adListener.onAdLoadSucceeded.
            val adContainer = container ?: FrameLayout(activity)

            // Params that are missing, as on a fresh FrameLayout, or that are not
            // FrameLayout.LayoutParams are replaced by MATCH_PARENT by WRAP_CONTENT params. In
            // every case the height ends up WRAP_CONTENT and the gravity centered.
            adContainer.layoutParams.run {
                val layoutParams = this as? FrameLayout.LayoutParams
                        ?: FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.CENTER
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                adContainer.layoutParams = layoutParams
            }

            val nativeAdListener = object : NativeADUnifiedListener {
                override fun onADLoaded(list: MutableList<NativeUnifiedADData>?) {
                    // A null or empty list is treated like onNoAD and goes to the layered
                    // fallback.
                    if (list == null || list.isEmpty()) {
                        handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
                    } else {
                        // ad_actual_display is reported here, on load; the real exposure is
                        // reported later as ad_show in onADExposed.
                        pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                        val nativeAdDataRef = list.get(0)

                        // destroyAd runs on the container while the previous ad's tags are still
                        // set, before they are overwritten below.
                        destroyAd(adContainer)

                        // The hard cast requires the activity to be an AppCompatActivity; any
                        // other Activity throws here, before the safe cast on the next line.
                        val lifecycleObserver = AdLifecycleObserver(adConfig, nativeAdDataRef, (activity as AppCompatActivity).lifecycle)
                        (activity as? AppCompatActivity)?.lifecycle?.addObserver(lifecycleObserver)
                        adContainer.setTag(R.id.ad_lifecycle, lifecycleObserver)

                        // This tag must be in place before refreshNativeAdUI runs, since that
                        // method returns early without it.
                        val nativeTag = AdGdtNativeTag().also {
                            it.adConfig = adConfig
                            it.nativeData = nativeAdDataRef
                            it.adListener = adListener
                            it.adStyle = adStyle
                            it.chapterAd = chapterAd
                            it.firstLayer = firstLayer
                            it.secondLayer = secondLayer
                        }
                        adContainer.tag = nativeTag

                        refreshNativeAdUI(activity, adContainer)
                        // Success is reported only after refreshNativeAdUI has added the ad view
                        // to the container.
                        adListener?.onAdLoadSucceeded(adContainer)
                    }
                }

                override fun onNoAD(adError: AdError?) {
                    LogUtils.logi("pVUVAd", "gdt 竖图自渲染 onNoAD, error code: %d, error msg: %s".format(adError?.errorCode, adError?.errorMsg) + "广告位置：${adConfig.ad_position} 广告位id：${adConfig.ad_position_id}")
                    pVUVAdErrorReport("ad_request", 4.toString(), adConfig.ad_position.toInt(), "gdt onNoAD, error code: %d, error msg: %s".format(adError?.errorCode, adError?.errorMsg))

                    // This is the same fallback as an empty load result, with the original layout
                    // and layer flags.
                    handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
                }
            }

            // The app id comes from a string resource and the placement id from the config, so
            // each ADConfigBean picks its own slot.
            val nav = NativeUnifiedAD(activity, activity.getString(R.string.ad_gdt_app_id), adConfig.ad_position_id, nativeAdListener)
            nav.setMaxVideoDuration(500)
            nav.loadData(loadAdCount)
        }

        /**
         * Picks one of two palettes by isTakeEffectNightMode for the ad position. It sets the
         * container background and the title, description and free-ad text colors. It runs once at
         * bind time and again whenever the stored night-mode callback fires.
         */
        private fun refreshNightMode(nativeAdContainer: View?, adConfig: ADConfigBean) {
            val aQuery = AQuery(nativeAdContainer)
            if (isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                nativeAdContainer?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_727069))
                aQuery.id(R.id.text_title).textColor(ApplicationContext.context().resources.getColor(R.color.color_FFFFFF))
                aQuery.id(R.id.text_desc).textColor(ApplicationContext.context().resources.getColor(R.color.color_FFFFFF))
                aQuery.id(R.id.free_ad_txt).textColor(ApplicationContext.context().resources.getColor(R.color.color_FFFFFF))
            } else {
                nativeAdContainer?.setBackgroundColor(ApplicationContext.context().resources.getColor(R.color.color_80FFFDF1))
                aQuery.id(R.id.text_title).textColor(ApplicationContext.context().resources.getColor(R.color.white))
                aQuery.id(R.id.text_desc).textColor(ApplicationContext.context().resources.getColor(R.color.color_B5B5B5))
                aQuery.id(R.id.free_ad_txt).textColor(ApplicationContext.context().resources.getColor(R.color.color_6D5D3C))
            }
        }

        /**
         * Each call inflates a new view and appends it to adContainer without removing existing
         * children. It needs an AdGdtNativeTag with nativeData and adConfig set, as fetchNativeAd
         * leaves it.
         */
        fun refreshNativeAdUI(activity: Activity, adContainer: ViewGroup) {
            val adTag = adContainer.tag as? AdGdtNativeTag ?: return
            val nativeAdData = adTag.nativeData!!
            val adConfig = adTag.adConfig!!

            // With a null parent, the root layout params from the XML are not applied. The
            // container's addView later gives the view default params.
            val nativeAdContainer = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_gdt_self_rendering_vertical_drawing, null)

            // place_holder is the only view registered as clickable for the ad; if the layout
            // lacks it, the list passed to bindAdToView is empty.
            val placeHolder = nativeAdContainer.findViewById<View>(R.id.place_holder)
            val btn = nativeAdContainer.findViewById<TextView>(R.id.details)
            // The free-ad button opens the VIP charge screen and reports onBackAd instead of an ad
            // click.
            nativeAdContainer.findViewById<View>(R.id.free_ad).setOnClickListener {
                activity.startActivity(Intent(ApplicationContext.context(), UserVipChargeActivity::class.java))
                adTag.adListener?.onBackAd("jump to charge")
            }

            val aQuery = AQuery(nativeAdContainer)
            // Only pattern types 1 and 2 fill the poster, title and description. Any other type
            // leaves those views at their layout defaults.
            when (nativeAdData.adPatternType) {
                1, 2 -> {
                    LogUtils.logi("pVUVAd", "gdt 竖图自渲染 imgurl:${nativeAdData.imgUrl}")
                    aQuery.id(R.id.img_poster).image(nativeAdData.imgUrl, false, true, 0, 0, object : BitmapAjaxCallback() {
                        override fun callback(url: String?, iv: ImageView, bm: Bitmap?, status: AjaxStatus?) {
                            // The bitmap is applied only while the ImageView is visible, so a
                            // hidden poster stays empty. bm may be null on a failed download.
                            if (iv.visibility == View.VISIBLE) {
                                iv.setImageBitmap(bm)
                            }
                        }
                    })

                    aQuery.id(R.id.text_title).text(nativeAdData.title)
                    aQuery.id(R.id.text_desc).text(nativeAdData.desc)
                }
            }

            // 将自渲染广告视图绑定到nativeAdData
            val clickableViews = mutableListOf<View>()
            if (placeHolder != null) clickableViews.add(placeHolder)
            // Colors are applied before binding, so the first frame already matches the current
            // mode.
            refreshNightMode(nativeAdContainer.findViewById(R.id.native_ad_container), adConfig)
            nativeAdData.bindAdToView(activity,
                    nativeAdContainer.findViewById<NativeAdContainer>(R.id.native_ad_container),
                    AdGdtSelfRenderUtils.getGdtLogoParams(adConfig),
                    clickableViews)

            // 设置广告状态监听
            nativeAdData.setNativeAdEventListener(object : NativeADEventListener {
                override fun onADStatusChanged() {
                    LogUtils.logi("pVUVAd", "gdt 竖图自渲染 onADStatusChanged" + " 广告位置：${adConfig.ad_position} 广告位id：${adConfig.ad_position_id}")
                    // Keeps the action button text in step with the SDK's ad status, using the
                    // same helper as the initial call below.
                    AdGdtSelfRenderUtils.updateAdAction(btn, nativeAdData)
                }

                override fun onADError(adError: AdError?) {
                    LogUtils.logi("pVUVAd", "竖图自渲染 onNoAD, error code: %d, error mg: %s".format(adError?.errorCode, adError?.errorMsg) + "广告位置：${adConfig.ad_position} 广告位id：${adConfig.ad_position_id}")
                    pVUVAdErrorReport("ad_request", 4.toString(), adConfig.ad_position.toInt(), "gdt onNoAD, error code: %d, error mg: %s".format(adError?.errorCode, adError?.errorMsg))

                    // Layout 0 is passed because the tag does not store the original layout. The
                    // other arguments come from the tag saved by fetchNativeAd.
                    handleLayersAdLogic(activity, adContainer, adConfig, adTag.adStyle, 0, adTag.adListener, adTag.firstLayer, adTag.secondLayer)
                }

                override fun onADExposed() {
                    LogUtils.logi("pVUVAd", "gdt 竖图自渲染 onADExposed" + " 广告位置：${adConfig.ad_position} 广告位id：${adConfig.ad_position_id}")
                    // onRealShow fires on SDK exposure, separately from onAdLoadSucceeded, which
                    // fired at load time.
                    adTag.adListener?.onRealShow()
                    pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                }

                override fun onADClicked() {
                    LogUtils.logi("pVUVAd", "gdt 竖图自渲染 onADClicked" + " 广告位置：${adConfig.ad_position} 广告位id：${adConfig.ad_position_id}")
                    adTag.adListener?.onAdClicked()
                    pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_id)
                }
            })

            // 根据广告的状态，更新按钮上的文案。
            AdGdtSelfRenderUtils.updateAdAction(btn, nativeAdData)

            // Captures this inflated view, so a later refreshUi recolors only this ad instance.
            val nightModeCallback = object : INightModeCallback {
                override fun refreshUi() {
                    refreshNightMode(nativeAdContainer.findViewById(R.id.native_ad_container), adConfig)
                }
            }

            adContainer.addView(nativeAdContainer)
            // Stored under R.id.ad_night_mode so that code holding the container can reach the
            // callback and refresh its colors.
            adContainer.setTag(R.id.ad_night_mode, nightModeCallback)
        }
    }
}
