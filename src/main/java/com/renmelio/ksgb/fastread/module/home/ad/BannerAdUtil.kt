/*
 * Fills a FrameLayout with a banner ad chosen by the config's ad_type. The banner is either the
 * app's own image ad, which opens its jump link in a web activity, or a GDT BannerView picked by
 * placement. Both public entry points dispatch the same way. buildBannerAdListener also parks a
 * caller listener in companion state so buildGDTBanner uses it instead of the default logging
 * listener, then clears it.
 */
package com.renmelio.ksgb.fastread.module.home.ad

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.renmelio.ksgb.fastread.R
import com.renmelio.ksgb.fastread.base.baseui.CommonH5Activity
import com.renmelio.ksgb.fastread.common.imageloader.GlideImageLoader
import com.renmelio.ksgb.fastread.module.home.retrofit.ADConfigBean

class BannerAdUtil {
    companion object {
        private var mBannerADListener: com.qq.e.ads.banner.AbstractBannerADListener? = null

        /**
         * Any ad_type matching neither TYPE_OWN nor TYPE_GDT leaves the container untouched.
         */
        fun buildBannerAd(activity: Activity, adContainer: FrameLayout, adConfig: ADConfigBean, position: Int, isFirst: Boolean) {
            //获取广告的类型和需要的广告位置
            when (adConfig.ad_type.toInt()) {
                ADConfigBean.TYPE_OWN -> buildOwnAD(activity, adContainer, adConfig)
                ADConfigBean.TYPE_GDT -> buildGDTBanner(activity, adContainer, position)

            }

        }

        fun buildBannerAdListener(activity: Activity, adContainer: FrameLayout, adConfig: ADConfigBean, position: Int,
                                  bannerADListener: com.qq.e.ads.banner.AbstractBannerADListener) {
            // The listener is kept in the companion object only while this banner is built.
            mBannerADListener = bannerADListener
            //获取广告的类型和需要的广告位置
            when (adConfig.ad_type.toInt()) {
                ADConfigBean.TYPE_OWN -> buildOwnAD(activity, adContainer, adConfig)
                ADConfigBean.TYPE_GDT -> buildGDTBanner(activity, adContainer, position)

            }
            // Reset so a later buildBannerAd call falls back to the logging listener instead of
            // reusing this one.
            mBannerADListener = null

        }



        /*
        * 自有广告的渠道
        *
        */
        private fun buildOwnAD(activity: Activity, adContainer: FrameLayout, adConfig: ADConfigBean) {

            val imageView = ImageView(adContainer.context)
            // The own ad spans full width with a height of 150, which layout params read as raw
            // pixels, not dp.
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150)
            // Existing children are removed first, as in the GDT path, so repeated calls do not
            // stack images.
            adContainer.removeAllViews()
            adContainer.addView(imageView, 0, params)
            GlideImageLoader.load(adConfig.ad_image_url, imageView)
            imageView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // A click opens ad_image_jump in CommonH5Activity, with 广告 passed as the third
                    // argument.
                    CommonH5Activity.actionStart(activity, adConfig.ad_image_jump, "广告")
                }

            })

        }

        /*
        * 初始化广点通Banner的方法
        * 设置填充容器和广告位置
        */
        private fun buildGDTBanner(activity: Activity, adContainer: FrameLayout, position: Int) {
            // Maps the placement to its GDT position id resource. An unknown position leaves posId
            // null, and no banner is built.
            var posId: String? = null
            when (position) {
                ADConfigBean.POSITION_READER_BANNER -> posId = activity.getString(R.string.ad_reader_pos_id)
                ADConfigBean.POSITION_SHELF_BANNER -> posId = activity.getString(R.string.ad_shelf_pos_id)
                ADConfigBean.POSITION_COLLECTION_BANNER -> posId = activity.getString(R.string.ad_collection_pos_id)
                ADConfigBean.POSITION_DETAIL_BANNER -> posId = activity.getString(R.string.ad_detail_pos_id)
            }

            if (posId != null) {

                val bv = com.qq.e.ads.banner.BannerView(activity, com.qq.e.ads.banner.ADSize.BANNER,
                        activity.getString(R.string.ad_gdt_app_id), posId)

                // Asks the SDK to refresh the banner every 30 seconds.
                bv.setRefresh(30)
                // This field is non-null only while buildBannerAdListener runs, because that
                // method clears it right after dispatch.
                if (mBannerADListener != null) {
                    bv.setADListener(mBannerADListener!!)

                } else {
                    bv.setADListener(object : com.qq.e.ads.banner.AbstractBannerADListener() {
                        override fun onNoAD(error: com.qq.e.comm.util.AdError) {
                            Log.i("gdt_ad", String.format("Banner onNoAD，eCode = %d, eMsg = %s",
                                    error.getErrorCode(), error.getErrorMsg()))
                        }

                        override fun onADReceiv() {
                            Log.i("gdt_ad", "ONBannerReceive")
                        }
                    })
                }
                // Old views are removed before the BannerView is added, so repeated builds replace
                // the banner rather than stack it.
                adContainer.removeAllViews()
                adContainer.addView(bv)

                // Loading starts only once the view is in the container, and results arrive
                // through the listener set above.
                bv.loadAD()
            }
        }
    }
}
