/*
 * Watches package broadcasts for the app an ad installs, matching each event's package name
 * against ad.dpn. When that package is added or replaced, it fires every URL in ad.iurl and
 * switches the button to "open now". When the package is removed, it resets the button to
 * "download now", or to "install now" if the File built from f.b(ad.al) exists. It then
 * unregisters itself from the application context, so it must have been registered there, and it
 * sees no events after that removal.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean.KuaiyouAdBean
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.liulishuo.filedownloader.h.f
import com.liulishuo.filedownloader.s
import java.io.File

class GeneralDownloadReceiver(private val ad: KuaiyouAdBean, private val adConfigBean: ADConfigBean, private val adDetailBtn: TextView?) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {

        // 监听安装
        if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent?.action) || TextUtils.equals(Intent.ACTION_PACKAGE_REPLACED, intent?.action)) {
            // For package broadcasts the data URI has the form package:<name>, so
            // schemeSpecificPart is the bare package name.
            val packname = intent?.data?.schemeSpecificPart

            // Broadcasts for any other package are ignored, and the receiver stays registered.
            if (TextUtils.equals(ad.dpn, packname)) {
                if (!Utils.isEmptyList(ad.iurl)) {
                    for (s in ad.iurl) {
                        KuaiyouReportUtils.reportUrl(s, adConfigBean)
                    }
                }

                LogUtil.logi("kuaiyou", "快友点击下载处理，广告位置：" + adConfigBean.ad_position + " " +
                        adConfigBean.ad_position_name + " 广告位id:" + adConfigBean.ad_position_id +
                        " 安装完成 开启上报服务" + ad.iurl)
                adDetailBtn?.text = "立即打开"
            }

        } else if (TextUtils.equals(Intent.ACTION_PACKAGE_REMOVED, intent?.action)) {
            val packname = intent?.data?.schemeSpecificPart
            if (TextUtils.equals(ad.dpn, packname)) {//如果卸载了，恢复按钮文字
                LogUtil.logi("kuaiyou", "快友点击下载处理，广告位置：" + adConfigBean.ad_position + " " +
                        adConfigBean.ad_position_name + " 广告位id:" + adConfigBean.ad_position_id +
                        " 卸载安装")
                adDetailBtn?.text = "立即下载"
                s.a(Xutils.getContext())
                // This check runs after the reset, so a leftover file turns "download now" back
                // into "install now".
                if (File(f.b(ad.al)).exists()) {
                    adDetailBtn?.text = "立即安装"
                }
                Xutils.getContext().unregisterReceiver(this)
            }
        }
    }
}
