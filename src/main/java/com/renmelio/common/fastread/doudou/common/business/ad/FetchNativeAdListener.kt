/*
 * Turns the result of a native ad request into a rendered ad inside a given container. On failure
 * it hands the same container, config, style and listener to AdUtils.handleLayersAdLogic. On
 * success it clears the container and inflates the ad layout. It fills the text and image, wires
 * the close, free-ad and whole-ad clicks, and colors the views for day or night mode. It then
 * stores a night-mode callback and a HongDianTagbean on the container as tags, adds the view, and
 * only then notifies the listener.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cbx.cbxlib.ad.NativeAd
import com.cbx.cbxlib.ad.NativeAdListener
import com.cbx.cbxlib.ad.NativeInfo
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.HongDianTagbean
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.view.RoundedGifView
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * adStyle is only passed on to the failure handling, while nativeAd is used both to report clicks
 * and to be stored in the container's tag bean.
 */
class FetchNativeAdListener(
    private val adConfig: ADConfigBean,
    private val adContainer: ViewGroup,
    private val activity: Activity,
    private val adListener: BaseAdListener?,
    private val nativeAd: NativeAd,
    private val adStyle: Int
) :NativeAdListener {

    override fun onAdFail(reason: String?) {
        LogUtil.logi("pVUVAd", "鸿典native 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告加载失败 : ${reason} ${adConfig.ad_position_id}")
        // The fifth argument is fixed at 0; the other arguments are this listener's own
        // constructor values, unchanged.
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener)
    }

    override fun onAdcomplete(info: NativeInfo?) {
        LogUtil.logi("pVUVAd", "鸿典native 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告展示完毕 ${adConfig.ad_position_id}")
        // Runs before the new view is inflated and added, so destroyAd sees the container with
        // whatever it held from an earlier ad.
        AdUtils.destroyAd(adContainer)
        // Inflated with a null parent, so the layout's root is detached until addView below
        // attaches it to adContainer.
        val adView = LayoutInflater.from(activity).inflate(com.renmelio.common.fastread.doudou.R.layout.layout_hongdian_ad_native, null)
        val titleView = adView.findViewById<TextView>(com.renmelio.common.fastread.doudou.R.id.ad_title)
        // A null info leaves the title and description unset to a null text rather than failing
        // here.
        titleView.text = info?.title
        val descView = adView.findViewById<TextView>(com.renmelio.common.fastread.doudou.R.id.ad_desc)
        descView.text = info?.adInfo
        val freeAdLayout = adView.findViewById<FrameLayout>(com.renmelio.common.fastread.doudou.R.id.free_ad)
        val freeAdText = adView.findViewById<TextView>(com.renmelio.common.fastread.doudou.R.id.free_ad_txt)
        val closeView = adView.findViewById<ImageView>(com.renmelio.common.fastread.doudou.R.id.ad_close)
        // The config decides through handleFreeAdShow what the free-ad layout shows; its click is
        // wired separately below.
        handleFreeAdShow(adConfig, freeAdLayout)
        // If the layout has no ad_close view, the safe call skips wiring and the ad has no close
        // action.
        closeView?.run {
            setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    adCloseJump(adConfig.ad_position, adListener)
                }
            })
        }

        freeAdLayout?.run {
            setOnClickListener(FreeAdClickListener)
        }

        // Colors are applied once now for the current mode; the callback below repeats the same
        // rules for later refreshes.
        if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
            //需要修改背景颜色
            adView.findViewById<LinearLayout>(com.renmelio.common.fastread.doudou.R.id.root_toutiao_self_rendering)?.run {
                setBackgroundColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_night_mode_bg_color))
            }
            //标题和描述颜色
            adView.findViewById<TextView>(com.renmelio.common.fastread.doudou.R.id.ad_title)?.run {
                setTextColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_night_mode_title_color))
            }
            adView.findViewById<TextView>(com.renmelio.common.fastread.doudou.R.id.ad_desc)?.run {
                setTextColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_night_mode_desc_color))
            }
            freeAdText?.run {
                setTextColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_night_mode_free_ad_color))
            }
        } else {
            //需要修改背景颜色
            adView.findViewById<LinearLayout>(com.renmelio.common.fastread.doudou.R.id.root_toutiao_self_rendering)?.run {
                setBackgroundColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_day_mode_bg_color))
            }
            // This runs after the day background was set, so it overrides it. For example, a
            // position where isTakeEffectNightMode and isNeedNightMode both return false ends up
            // white. A position that needs night mode but is not in it keeps the day background
            // color.
            if (!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())) {
                //白天模式也需要改背景
                adView.findViewById<LinearLayout>(com.renmelio.common.fastread.doudou.R.id.root_toutiao_self_rendering).run {
                    setBackgroundColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.white))
                }
            }
            //标题和描述颜色
            adView.findViewById<TextView>(com.renmelio.common.fastread.doudou.R.id.ad_title)?.run {
                setTextColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_day_mode_title_color))
            }
            adView.findViewById<TextView>(com.renmelio.common.fastread.doudou.R.id.ad_desc)?.run {
                setTextColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_day_mode_desc_color))
            }
            freeAdText?.run {
                setTextColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_day_mode_free_ad_color))
            }
        }

        // Captures adView and freeAdText, so code holding the container can call refreshUi and
        // recolor this exact view against whatever mode applies at that moment.
        val nightModeCallBack = object : INightModeCallback{
            override fun refreshUi() {
                if (AdUtils.isTakeEffectNightMode(adConfig.ad_position.toInt())) {
                    //需要修改背景颜色
                    adView.findViewById<LinearLayout>(com.renmelio.common.fastread.doudou.R.id.root_toutiao_self_rendering)?.run {
                        setBackgroundColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_night_mode_bg_color))
                    }
                    //标题和描述颜色
                    adView.findViewById<TextView>(com.renmelio.common.fastread.doudou.R.id.ad_title)?.run {
                        setTextColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_night_mode_title_color))
                    }
                    adView.findViewById<TextView>(com.renmelio.common.fastread.doudou.R.id.ad_desc)?.run {
                        setTextColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_night_mode_desc_color))
                    }
                    freeAdText?.run {
                        setTextColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_night_mode_free_ad_color))
                    }
                }else{
                    //需要修改背景颜色
                    adView.findViewById<LinearLayout>(com.renmelio.common.fastread.doudou.R.id.root_toutiao_self_rendering)?.run {
                        setBackgroundColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_day_mode_bg_color))
                    }
                    // Same override as in the initial coloring: positions that never use night
                    // mode get a white background on every refresh.
                    if (!AdUtils.isNeedNightMode(adConfig.ad_position.toInt())) {
                        //白天模式也需要改背景
                        adView.findViewById<LinearLayout>(com.renmelio.common.fastread.doudou.R.id.root_toutiao_self_rendering)?.run {
                            setBackgroundColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.white))
                        }
                    }
                    //标题和描述颜色
                    adView.findViewById<TextView>(com.renmelio.common.fastread.doudou.R.id.ad_title)?.run {
                        setTextColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_day_mode_title_color))
                    }
                    adView.findViewById<TextView>(com.renmelio.common.fastread.doudou.R.id.ad_desc)?.run {
                        setTextColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_day_mode_desc_color))
                    }
                    freeAdText?.run {
                        setTextColor(Xutils.getContext().resources.getColor(com.renmelio.common.fastread.doudou.R.color.ad_day_mode_free_ad_color))
                    }
                }
            }
        }

        val imageView = adView.findViewById<RoundedGifView>(com.renmelio.common.fastread.doudou.R.id.ad_image)
        // The main image may be null when info is null; the loader is called either way.
        GlideImageLoader.loadNoAnim(info?.mainImg, imageView)
        // The whole ad view is the click target. Each click first records an ad_click event, then
        // tells the SDK ad object about the click through requestClick.
        adView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
                nativeAd.requestClick()
                LogUtil.logi("pVUVAd", "鸿典native 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告被点击 ${adConfig.ad_position_id}")
            }
        })
        // Uses a keyed tag so the callback survives the plain tag being replaced on the next
        // lines.
        adContainer.setTag(com.renmelio.common.fastread.doudou.R.id.ad_night_mode, nightModeCallBack)
        adContainer.addView(adView)
        val tagbean = HongDianTagbean()
        tagbean.adConfig = adConfig
        tagbean.nativeAd = nativeAd
        // The plain tag carries the config and SDK ad object together, replacing any earlier plain
        // tag on this container.
        adContainer.tag = tagbean
        // Called last, so the listener receives a container that already holds the ad view and
        // both tags.
        adListener?.onAdLoadSucceeded(adContainer)
    }


}
