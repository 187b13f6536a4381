/*
 * Checks whether the app may show notifications, and opens the system page where the user can
 * allow them.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Notification permission of the push-reminder task.
 */
public class PremissionUtils {

    public static boolean isNotificationEnabled(Context context) {
        // This reflects the app-wide notification switch as reported by NotificationManagerCompat.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system page of this app's notifications. */
    public static void goToSetNotification(Activity activity) {
        // The package extra makes the settings screen open on this app's own page.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        // The new-task flag starts the settings screen in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
