/*
 * Wraps a BaseAdListener, passing success, close, back and click events straight through, while
 * failures go through a retry gate. A failure below reTryCount that arrives within timeOut
 * milliseconds of the previous failure (or of construction) reissues AdUtils.fetchAdUtil with this
 * same object as listener, so the counters persist across attempts. Otherwise the failure reaches
 * the wrapped listener.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import sjj.alog.Log

class ReTryAdListener(
    private val activity: Activity,
    private val adContainer: ViewGroup?,
    private val skipContainer: TextView?,
    private val position: Int,
    private val adStyle: Int,
    private val layout: Int,
    val listener: BaseAdListener,
    private val reTryCount: Int = 1, //默认重新加载次数
    private val timeOut: Int = 5000,//超时 毫秒
) : BaseAdListener {
    /**
     * Counts failures across all retries of this instance; with reTryCount 3, failures one and two
     * retry and the third is reported, while the default of 1 reports the first failure with no
     * retry.
     */
    private var failedCount = 0

    private var time = System.currentTimeMillis()
    override fun onAdLoadSucceeded(view: View?) {
        listener.onAdLoadSucceeded(view)
    }

    override fun onAdLoadFailed() {
        failedCount++
        if (failedCount >= reTryCount) {
            Log.d("广告加载失败，重试超过限制 failedCount：$failedCount reTryCount:$reTryCount position：$position")
            listener.onAdLoadFailed()
        } else {
            val currentTime = System.currentTimeMillis()
            val isTimeOut = currentTime - time > timeOut
            // Resets the clock so each later timeout check measures from this failure.
            time = currentTime
            if (isTimeOut) {
                Log.d("广告加载失败，加载超时 ：timeOut:$timeOut position：$position")
                listener.onAdLoadFailed()
            } else {
                Log.d("广告加载失败，重新加载  position：$position")
                AdUtils.fetchAdUtil(
                    activity,
                    adContainer,
                    skipContainer,
                    position,
                    adStyle,
                    layout,
                    this
                )
            }
        }
    }

    override fun onADClosed() {
        listener.onADClosed()
    }


    override fun onBackAd(ad: Any) {
        listener.onBackAd(ad)
    }

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    companion object {
        fun wrap(
            activity: Activity, adContainer: ViewGroup?, skipContainer: TextView?,
            position: Int,
            adStyle: Int,
            layout: Int,
            listener: BaseAdListener?,
            reTryCount: Int = 1,
            timeOut: Int = 5000
        ): BaseAdListener? {
            return listener
        }
    }
}
