/*
 * Listens for a Baidu native full-screen video request and retries it when it fails. The retry
 * counter and the BaiduNative request object live in Ref boxes shared with the caller, so the
 * count carries over between attempts. The first loaded response goes to onBackAd, and closing the
 * landing page is reported as onADClosed.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.baidu

import com.baidu.mobad.feeds.BaiduNative
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.RequestParameters
import com.renmelio.common.fastread.doudou.common.business.ad.BaseAdListener
import kotlin.jvm.internal.Ref
import sjj.alog.Log

class BaiDuFullScreenVideoAdListener(private val adListener: BaseAdListener?, private val loadTime: Ref.IntRef, private val baiDu: Ref.ObjectRef<*>, private val requestParameters: RequestParameters?) : BaiduNative.FeedLpCloseListener {

    override fun onLpClosed() {
        Log.d("baiDu_full_screen_video   lp页面关闭")
        adListener?.onADClosed()
    }

    override fun onNativeFail(arg0: NativeErrorCode) {
        Log.d("baiDu_full_screen_video   没有收到视频广告，请检查  arg:$arg0")

        // Retry the request a few times before reporting the failure
        if (loadTime.element < 5) {
            // If the caller starts the counter at 0, failures one to five each trigger a new
            // request and the sixth reports onAdLoadFailed; the counter is never reset here.
            loadTime.element = loadTime.element + 1
            (baiDu.element as BaiduNative?)?.makeRequest(requestParameters)
        } else {
            adListener?.onAdLoadFailed()
        }
    }

    override fun onNativeLoad(list: MutableList<out NativeResponse>?) {
        Log.d("baiDu_full_screen_video   onNativeLoad")
        // A null or empty list reports nothing to adListener, neither success nor failure.
        if (list != null && list.isNotEmpty()) {

            val response = list[0]

            adListener?.onBackAd(response)

        }
    }

}
