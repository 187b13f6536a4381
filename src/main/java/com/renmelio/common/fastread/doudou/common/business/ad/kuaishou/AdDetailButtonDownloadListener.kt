/*
 * Shows an ad app's download lifecycle on one optional detail button by rewriting its label at
 * each callback, and does nothing when the button is null.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.widget.TextView

import com.kwad.sdk.api.KsAppDownloadListener

class AdDetailButtonDownloadListener(val adDetailBtn: TextView?) : KsAppDownloadListener {

    override fun onIdle() {
        adDetailBtn?.text = "立即下载"
    }
    /**
     * Start leaves the label alone, so the idle label stays until the first progress update
     * replaces it.
     */
    override fun onDownloadStarted() {
    }
    override fun onProgressUpdate(progress: Int) {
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
