/*
 * Offers helpers to open an app's store page, to open a link in a system viewer, and to insert a
 * calendar entry once both calendar permissions are held.
 */
package com.renmelio.ksgb.fastread.doudou.ui.makemoney.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;

public class TaskUtils {

    /**
     * Opens the market details page for pkgName. If starting it throws, for instance when nothing
     * handles the market scheme, it shows a toast and falls back to a fixed web page.
     */
    public static void openApplicationMarket(String pkgName,Activity context) {

        try {
            String str = "market://details?id="+pkgName;
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(str));
            context.startActivityForResult(localIntent, 12);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplicationContext.context(), "打开应用商店失败", Toast.LENGTH_SHORT).show();
            // The fallback runs outside any try block, so a failure to open the page is thrown to
            // the caller.
            openLinkBySystem("https://www.81857.net/soft/9672.html",context);
        }



    }
    /**
     * Nothing here catches the error thrown when no app can handle the link.
     */
    public static void openLinkBySystem(String link, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri url = Uri.parse(link);
        intent.setData(url);
        context.startActivity(intent);
    }

    /**
     * This is an instance method, unlike the two static helpers above. It inserts the entry only
     * when both read and write are already granted. If the permission check throws, it logs the
     * error and returns without asking.
     */
    public void Applyforcalendarauthority(Context context, String date) {

        int hasCalendarPermission;
        int hasCalendarPermission1;
        try {

            hasCalendarPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
            hasCalendarPermission1 = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);

        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }

        if (hasCalendarPermission1 == PackageManager.PERMISSION_GRANTED && hasCalendarPermission== PackageManager.PERMISSION_GRANTED) {
            //已经授权了

            MakeMoneyFragment fragment = new MakeMoneyFragment();
            // A new MakeMoneyFragment is created only to call insertCalendar with the given date.
            fragment.insertCalendar(context, date);
        } else {
            //动态申请授权
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR}, 10);

        }
    }
}
