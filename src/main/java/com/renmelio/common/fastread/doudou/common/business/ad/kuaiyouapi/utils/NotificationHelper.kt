/*
 * Shows one download notification, updates its progress bar and finally turns it into a
 * tap-to-install prompt for an APK file. showNotification must run first: it gets the
 * NotificationManager and stores the builder from createNotification. updateNotification and
 * showDownloadCompleteNotifcation then change that stored builder and post it again under
 * NOTIFICATION_ID, so each call replaces the same entry. Until showNotification has run, the
 * manager and builder are null, and the later calls only pass through null-safe calls and post
 * nothing.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import android.text.TextUtils
import com.allenliu.versionchecklib.core.VersionFileProvider
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.app.Xutils
import java.io.File

class NotificationHelper {
    var mNotificatoionMger: NotificationManager? = null
    var mNotificationBuilder: NotificationCompat.Builder? = null
    var mContentText: String? = ""

    var mCurProgress: Int = 0

    var NOTIFICATION_ID = 279911

    /**
     * On Android O and later this registers channel "102", the same channel id the builder is
     * given below, with low importance and no lights or vibration.
     */
    fun createNotification(name: String? = ""): NotificationCompat.Builder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("102", "KUAIYOU_NOTIFICATION", NotificationManager.IMPORTANCE_LOW)
            channel.enableLights(false)
            channel.lightColor = Color.RED
            channel.enableVibration(false)
            val notificationService = Xutils.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationService.createNotificationChannel(channel)
        }
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(Xutils.getContext(), "102")
        builder.setAutoCancel(true)

        //设置推送小图标
        builder.setSmallIcon(R.mipmap.logo)

        val bitmap = BitmapFactory.decodeResource(Xutils.getContext().resources, R.mipmap.btn_close)

        //下拉通知栏第一行的标题
        val contentTitle = if (TextUtils.isEmpty(name)) Xutils.getContext().getString(R.string.app_name) else name
        builder.setContentTitle(contentTitle)
        //下拉通知栏第二行文字
        builder.setTicker("下载中")
        builder.setContentText("下载中")

        val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        //铃声
        val r = RingtoneManager.getRingtone(Xutils.getContext(), defaultUri)
        // getRingtone may return null, hence the safe call; the default notification sound plays
        // each time a builder is created.
        r?.play()

        return builder

    }

    fun showNotification() {

        // The manager is fetched once and reused by every later method.
        if (mNotificatoionMger == null) {
            mNotificatoionMger = Xutils.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        }

        mNotificationBuilder = createNotification()
        // Any exception from notify is swallowed here and not passed to the caller, as in the
        // other methods.
        try {
            mNotificatoionMger?.notify(NOTIFICATION_ID, mNotificationBuilder?.build())
        } catch (e: Throwable) {

        }
    }

    /**
     * Progress is a percentage against a max of 100; for example 42 gives the text "下载进度:42%" and
     * a bar at 42/100. The content intent is cleared, so a tap does nothing during the download,
     * and the value is kept in mCurProgress.
     */
    fun updateNotification(progress: Int) {

        mNotificationBuilder?.setContentIntent(null)
        mNotificationBuilder?.setContentText("下载进度:" + progress + "%")
        mNotificationBuilder?.setProgress(100, progress, false)

        try {
            mNotificatoionMger?.notify(NOTIFICATION_ID, mNotificationBuilder?.build())
        } catch (e: Throwable) {

        }

        mCurProgress = progress
    }

    fun showDownloadCompleteNotifcation(file: File) {
        val intent = Intent()
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_VIEW
        //执行的数据类型

        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            VersionFileProvider.getUriForFile(Xutils.getContext(), Xutils.getContext().packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This lets the installer that opens the content URI read the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")

        //新建一个PendingIntent 以便点击用于安装
        val contentIntent = PendingIntent.getActivity(Xutils.getContext(), 0, intent, 0)
        mNotificationBuilder?.setContentIntent(contentIntent)
        mNotificationBuilder?.setContentText("下载完成，点击安装")
        // The bar is set full, and cancelAll clears every notification this app posted before the
        // final one is posted again under the same id.
        mNotificationBuilder?.setProgress(100, 100, false)
        mNotificatoionMger?.cancelAll()

        try {
            mNotificatoionMger?.notify(NOTIFICATION_ID, mNotificationBuilder?.build())
        } catch (e: Throwable) {

        }
    }
}
