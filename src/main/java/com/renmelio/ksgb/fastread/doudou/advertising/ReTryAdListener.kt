/*
 * Wraps a BaseAdListener and passes every callback straight through except load failures, which it
 * counts. The wrapped listener hears a failure once failedCount reaches reTryCount. It also hears
 * one earlier when more than timeOut milliseconds have passed since construction or the last
 * failure; other failures are only logged. The companion wrap returns the given listener
 * unchanged, so fetchAdUtil's callbacks do not pass through this class.
 */
package com.renmelio.ksgb.fastread.doudou.advertising

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils

class ReTryAdListener(private val activity: Activity,
                      private val adContainer: ViewGroup?,
                      private val skipContainer: TextView?,
                      private val position: Int,
                      private val adStyle: Int,
                      private val layout: Int,
                      val listener: BaseAdListener,
                      private val reTryCount: Int = 1,
                      private val timeOut: Int = 5000) : BaseAdListener {

    private var failedCount = 0//加载广告失败的计数

    private var time = System.currentTimeMillis()//上次加载广告失败的时间

    companion object {
        fun wrap(activity: Activity,
                 adContainer: ViewGroup?,
                 skipContainer: TextView?,
                 position: Int,
                 adStyle: Int,
                 layout: Int,
                 listener: BaseAdListener?,
                 reTryCount: Int = 1,
                 timeOut: Int = 5000): BaseAdListener? {
            //不做重试包装，直接返回原监听
            return listener
        }
    }

    /**
     * With the default reTryCount of 1, the first failure gives 1 >= 1 and is forwarded at once.
     * With reTryCount 3, a second failure 2 s after the first is only logged, and the third
     * failure is forwarded.
     */
    override fun onAdLoadFailed() {
        failedCount++
        if (failedCount >= reTryCount) {
           LogUtils.logd("广告加载失败，重试超过限制 failedCount：$failedCount reTryCount:$reTryCount position：$position")
            listener.onAdLoadFailed()
            return
        }
        val nowTime = System.currentTimeMillis()
        val isTimeOut = nowTime - time > timeOut
        time = nowTime
        if (isTimeOut) {
           LogUtils.logd("广告加载失败，加载超时 ：timeOut:$timeOut position：$position")
            listener.onAdLoadFailed()
        } else {
            LogUtils.logd("广告加载失败，重新加载  position：$position")
        }
    }
    override fun onADClosed() {
        listener.onADClosed()
    }

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    override fun onAdLoadSucceeded(realAd: View?) {
        listener.onAdLoadSucceeded(realAd)
    }

    override fun onBackAd(ad: Any) {
        listener.onBackAd(ad)
    }

    override fun onRealShow() {
        listener.onRealShow()
    }
}
