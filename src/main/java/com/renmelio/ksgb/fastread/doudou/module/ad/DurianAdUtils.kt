/*
 * Shows a video ad from the Durian SDK inside a caller's container and reports it. fetchAd
 * inflates a wrapper layout, sets the SDK ids, places a new MediaView in the wrapper and swaps the
 * wrapper into the container. It reports ad_show at once and ad_click on each tap, and it has no
 * listener to report failures.
 */
package com.renmelio.ksgb.fastread.doudou.module.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dorvilin.streamvideo.Durian
import com.dorvilin.streamvideo.MediaView
import com.renmelio.ksgb.fastread.doudou.R
import com.renmelio.ksgb.fastread.doudou.app.Xutils
import com.renmelio.ksgb.fastread.common.util.NetUtils
import com.renmelio.ksgb.fastread.doudou.module.home.retrofit.ADConfigBean

class DurianAdUtils {
    companion object{

        fun fetchAd(activity: Activity, adContainer: ViewGroup?, adConfig : ADConfigBean){

            // The wrapper is inflated unattached and only joins the screen after the caller's
            // container is cleared below.
            val containerView = View.inflate(activity, R.layout.layout_durian_ad_container, null)
            val containerLayout = containerView.findViewById<RelativeLayout>(R.id.ad_container)

            //资源加载
            Durian.setID(activity.getString(R.string.ad_durian_app_id), adConfig.ad_position_id)
            // The view is built on the context from Xutils rather than on the activity passed in.
            val mediaView = MediaView(Xutils.getContext())
            //网络连接类型为0时自动播放
            if(NetUtils.getNetConnectType(Xutils.getContext()) == 0){
                // For any other connection type autoplay is left unset.
                mediaView.setAutoPlay(true)
            }
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            containerLayout.removeAllViews()
            containerLayout.addView(mediaView, layoutParams)

            //界面展示
            adContainer?.removeAllViews()
            // A null container means the ad is never shown, yet ad_show below is still reported.
            adContainer?.addView(containerView)

            //数据统计
            AdUtils.pVUVAd("ad_show", adConfig)
            // Every tap reports an ad_click; there is no de-duplication like the throttle in
            // AdUtils.
            mediaView.setOnClickListener {
                AdUtils.pVUVAd("ad_click",adConfig)
            }

        }
    }
}
