/*
 * Reacts to FileDownloader events for one ad download and mirrors the progress on the optional
 * detail button. On start it launches WatchDogService, shows a toast and fires each URL in ad.surl
 * through KuaiyouReportUtils.reportUrl. While the download runs it writes a percentage to the
 * button. On completion it sets the button to "install now" and hands the ad and task?.i() to
 * KuaiyouReportUtils.installApk. Warn, pending, paused and error events do nothing.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.utils

import android.content.Intent
import android.widget.TextView
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean.KuaiyouAdBean
import com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.service.WatchDogService
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

/**
 * @Description 通用下载
 */
class GeneralDownloadListener(private val adConfigBean: ADConfigBean, private val ad: KuaiyouAdBean, private val adDetailBtn: TextView?) : FileDownloadListener() {

    override fun warn(task: BaseDownloadTask?) {}

    override fun started(task: BaseDownloadTask?) {
        super.started(task)
        LogUtil.logi("kuaiyou", "快友点击下载处理，广告位置：" + adConfigBean.ad_position + " " +
                adConfigBean.ad_position_name + " 广告位id:" + adConfigBean.ad_position_id +
                " 开始下载 开启watchdog服务 开启上报" + ad.surl)
        try {
            // A failure to start the service is swallowed, so the toast and the start reports
            // still run.
            Xutils.getContext().startService(Intent(Xutils.getContext(), WatchDogService::class.java))
        } catch (e: Exception) {
        }

        ToastUtil.showMessage("开始下载" + ad.dan)
        //开始
        if (!Utils.isEmptyList(ad.surl)) {
            for (s in ad.surl) {
                KuaiyouReportUtils.reportUrl(s, adConfigBean)
            }
        }
    }

    override fun completed(task: BaseDownloadTask?) {
        LogUtil.logi("kuaiyou", "快友点击下载处理，广告位置：" + adConfigBean.ad_position + " " +
                adConfigBean.ad_position_name + " 广告位id:" + adConfigBean.ad_position_id +
                " 下载完成 开启上报服务" + ad.furl)
        adDetailBtn?.text = "立即安装"
        KuaiyouReportUtils.installApk(ad, task?.i(), adConfigBean)

    }

    override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        // Multiplying as Long before dividing avoids Int overflow for files above about 21 MB:
        // 30,000,000 × 100 exceeds Int.MAX_VALUE. As an example, 5,000 of 20,000 bytes gives
        // "25%". A total of 0 or less leaves the text unchanged and avoids division by zero.
        if (totalBytes > 0) adDetailBtn?.text = "${(soFarBytes.toLong() * 100 / totalBytes)}%"
    }

    override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {

    }
}
