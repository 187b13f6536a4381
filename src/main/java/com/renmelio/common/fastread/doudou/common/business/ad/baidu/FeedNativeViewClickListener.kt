package com.renmelio.common.fastread.doudou.common.business.ad.baidu

import com.baidu.mobads.component.XNativeView
import sjj.alog.Log

/**
 * A tap on the video area of a Baidu feed ad; the SDK opens the ad itself, so this only logs.
 */
internal object FeedNativeViewClickListener : XNativeView.INativeViewClickListener {
    override fun onNativeViewClick(view: XNativeView?) {
        Log.d("baiDu_feed   onNativeViewClick")
    }
}
