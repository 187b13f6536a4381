/*
 * Mirrors the ad SDK's app-download lifecycle onto one optional button by replacing its text at
 * each state change; a null button makes every callback do nothing.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.widget.TextView

import com.kwad.sdk.nativead.KsAppDownloadListener

class AdDetailDownloadListener(private val adDetailBtn: TextView?) : KsAppDownloadListener {

    override fun onIdle() {
        adDetailBtn?.text = "立即下载"
    }

    override fun onProgressUpdate(progress: Int) {
        // The raw progress value is shown with a percent sign appended, so 42 becomes "42%", with
        // no rounding or clamping applied.
        adDetailBtn?.text = "${progress}%"
    }

    override fun onDownloadFailed() {
        adDetailBtn?.text = "下载失败"
    }

    override fun onDownloadFinished() {
        adDetailBtn?.text = "立即安装"
    }

    override fun onInstalled() {
        adDetailBtn?.text = "立即打开"
    }
}
