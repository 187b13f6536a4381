/*
 * Shows the state of an advertised app's download on one TextView, writing a fixed label for the
 * idle, active, paused, finished, installed and failed states. The view is held through a
 * WeakReference, so once it is gone, or the reference itself is null, each callback only logs.
 */
package com.renmelio.ksgb.fastread.doudou.advertising.toutiao

import android.widget.TextView

import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.renmelio.ksgb.fastread.commonlib.utils.LogUtils

import java.lang.ref.WeakReference

class UpdateAdActionDownloadListener(private val weakReference: WeakReference<TextView?>?) : TTAppDownloadListener {
    override fun onIdle() {
        LogUtils.logd("ad_dl###", "立即下载")
        weakReference?.get()?.text = "立即下载"
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        LogUtils.logd("ad_dl###", "下载中")
        // Progress with totalBytes of 0 or less leaves the label as it was. currBytes is not used,
        // so no percentage is shown.
        if (totalBytes > 0) {
            weakReference?.get()?.text = "正在下载"
        }


    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        weakReference?.get()?.text = "下载暂停"
        LogUtils.logd("ad_dl###", "下载暂停")
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        weakReference?.get()?.text = "立即安装"
        LogUtils.logd("ad_dl###", "立即安装")
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        weakReference?.get()?.text = "立即打开"
        LogUtils.logd("ad_dl###", "立即打开")
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        weakReference?.get()?.text = "下载失败"
        LogUtils.logd("ad_dl###", "下载失败" )
    }
}
