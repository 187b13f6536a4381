// Stand-in for the Durian video SDK's helpers: no video is cached or played in this build.
package com.dorvilin.streamvideo.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.dorvilin.streamvideo.ui.data.AdData;
import java.io.File;

public class AdUtils2 {
    public static void init() {
    }

    public static String hashFileName(String url) {
        return Integer.toHexString(String.valueOf(url).hashCode());
    }

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/durian/";
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static void saveAd(Context context, String url, AdData data, boolean play) {
    }

    public static void recordPlay(Context context, AdData data) {
    }

    public static void onAdClick(AdData data, Context context) {
    }

    public static boolean isInstalled(Context context, String packageName, String appName) {
        try {
            context.getPackageManager().getPackageInfo(String.valueOf(packageName), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context, String url) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
