/*
 * Shows a Baidu portrait video feed ad full screen, using an ad and listener that the companion's
 * startActivity stores in static fields before launching. onCreate wires the playback callbacks,
 * the mute toggle and the close button, reports an ad_show event, and only when ad data is present
 * binds it, starts playback and installs the click handler. onPause, onResume and onDestroy pause,
 * resume and stop the player. onDestroy also clears the shared listener, but only when it is still
 * the one this instance captured.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.baidu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.baidu.mobad.feeds.XAdNativeResponse
import com.baidu.mobads.component.FeedPortraitVideoView
import com.baidu.mobads.component.IFeedPortraitListener
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.ToastUtil

class FeedPortraitVideoActivity : Activity() {
    /**
     * Holds the value the next volume tap passes to setVideoMute before it flips, so the first tap
     * mutes the video and shows the closed-volume icon.
     */
    private var mIsMute = true
    private var mListener: BaseAdListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured so onDestroy can tell whether a later startActivity call has replaced the
        // static listener.
        mListener = adListener
        setContentView(R.layout.baidu_feed_portrait_video)
        this.findViewById<FeedPortraitVideoView>(R.id.feed_portrait_video).setFeedPortraitListener(object : IFeedPortraitListener {
            override fun playCompletion() {
                Log.d("baiDu_full_screen_video", "视频播放完成")
                // A finished video is reported through onAdLoadSucceeded, with the player view as
                // the argument.
                adListener?.onAdLoadSucceeded(findViewById<FeedPortraitVideoView>(R.id.feed_portrait_video))
            }

            override fun playError() {
                Log.d("baiDu_full_screen_video", "播放错误")
                adListener?.onAdLoadFailed()
                ToastUtil.showMessage("播放错误，稍后重试")
                finish()
            }
        })
        this.findViewById<ImageView>(R.id.ad_volume).setOnClickListener {
            this.findViewById<FeedPortraitVideoView>(R.id.feed_portrait_video).setVideoMute(mIsMute)
            if (mIsMute){
                this.findViewById<ImageView>(R.id.ad_volume).setImageResource(R.mipmap.ic_ad_volume_close)
            }else{
                this.findViewById<ImageView>(R.id.ad_volume).setImageResource(R.mipmap.ic_ad_volume_open)
            }
            mIsMute = !mIsMute
        }
        this.findViewById<ImageButton>(R.id.ib_close_ad).setOnClickListener { finish() }
        //上报广告展示
        val adConfig = ADConfigBean()
        // The same config object is reused below for the click report, so both events carry the
        // same type and position.
        adConfig.ad_type = 12.toString()
        adConfig.ad_position = 115.toString()
        Log.d("baiDu_full_screen_video", "onAdShow")
        AdUtils.pVUVAd("ad_show", adConfig)
        // Copied to a local so the mutable static can be smart-cast. When it is null, nothing
        // plays and no click handler is set, although ad_show has already been reported.
        val native = adNative
        if (native != null) {
            this.findViewById<FeedPortraitVideoView>(R.id.feed_portrait_video).setAdData(native)
            this.findViewById<FeedPortraitVideoView>(R.id.feed_portrait_video).play()
            val tvTitle = this.findViewById<TextView>(R.id.ad_title)
            tvTitle.text = native.title
            this.findViewById<View>(R.id.view_ad_click).setOnClickListener {
                //注册百度广告点击
                adNative?.handleClick(this.findViewById<TextView>(R.id.ad_title))
                adListener?.onAdClicked()
                Log.d("baiDu_full_screen_video", "onAdClick")
                //点击广告
                AdUtils.pVUVAd("ad_click", adConfig)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        this.findViewById<FeedPortraitVideoView>(R.id.feed_portrait_video)?.pause()
    }

    override fun onResume() {
        super.onResume()
        this.findViewById<FeedPortraitVideoView>(R.id.feed_portrait_video)?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.findViewById<FeedPortraitVideoView>(R.id.feed_portrait_video)?.stop()
        adListener?.let {
            // The identity check keeps a listener installed by a newer launch. The listener is
            // also kept during a configuration change so the recreated activity can still use it.
            if (it === mListener && !isChangingConfigurations) adListener = null
        }
    }


    companion object {
        var adListener: BaseAdListener? = null
        var adNative: XAdNativeResponse? = null
        @JvmStatic
        fun startActivity(context: Context, native: XAdNativeResponse, listener: BaseAdListener?) {
            // Both statics must be set before the intent is sent, because onCreate reads them.
            adListener = listener
            adNative = native
            context.startActivity(Intent(context, FeedPortraitVideoActivity::class.java))
        }
    }
}
