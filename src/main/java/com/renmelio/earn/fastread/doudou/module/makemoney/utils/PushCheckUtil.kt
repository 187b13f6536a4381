package com.renmelio.earn.fastread.doudou.module.makemoney.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the user lets the app post notifications, and the way to the system page that turns
 * them on (the "open push" task).
 */
object PushCheckUtil {

    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Opens the app's notification settings; onBack runs if they cannot be opened. */
    @JvmStatic
    fun openNotificationSetting(activity: Activity, onBack: Runnable?) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            onBack?.run()
        }
    }
}
