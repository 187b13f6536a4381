/*
 * Handles a click on a downloadable ad. On Android 6.0 (API 23) and later it first asks for write
 * access to external storage through RxPermissions, and calls
 * KuaiyouReportUtils.handleGeneralDownloadEvent only if the user grants it. On older versions it
 * calls that method directly. All five constructor values are passed through unchanged.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.utils

import android.Manifest
import android.os.Build
import androidx.fragment.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean.ClickBean
import com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean.KuaiyouAdBean
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigBean
import com.tbruyelle.rxpermissions2.RxPermissions

internal class GeneralClickRunnable(private val v: View?,
                                    private val ad: KuaiyouAdBean,
                                    private val clickBean: ClickBean,
                                    private val adConfigBean: ADConfigBean,
                                    private val adDetailBtn: TextView?) : Runnable {
    override fun run() {
        //判断API，如果大于等于23则要申请写入权限，否则不用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The cast needs v to be non-null and its context to be a FragmentActivity, because
            // RxPermissions is built on the activity; a null v or any other Context throws here.
            val context = v?.context as FragmentActivity
            RxPermissions(context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe { aBoolean ->
                        if (aBoolean!!) {
                            KuaiyouReportUtils.handleGeneralDownloadEvent(ad, v, clickBean, adConfigBean, adDetailBtn)
                        }
                    }
        } else {
            KuaiyouReportUtils.handleGeneralDownloadEvent(ad, v, clickBean, adConfigBean, adDetailBtn)
        }
    }
}
