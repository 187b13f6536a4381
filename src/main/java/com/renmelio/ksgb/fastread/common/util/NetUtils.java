/*
 * Reports whether the device has a connected active network and of what kind, both through one
 * lookup of the ConnectivityManager's active network info.
 */
package com.renmelio.ksgb.fastread.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network can be present but still connecting; only a connected one counts.
        return info != null && info.isConnected();
    }

    /** 0 on WIFI, 1 on a mobile or other network, -1 without a connection. */
    public static int getNetConnectType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Any connected type other than WIFI, such as mobile or ethernet, gives 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
