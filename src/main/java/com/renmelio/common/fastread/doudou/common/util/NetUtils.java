/*
 * Answers connectivity questions from the active network's NetworkInfo, which every method fetches
 * afresh through activeInfo. A null context, a missing ConnectivityManager or no active network
 * all count as offline.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state of the device.
 */
public class NetUtils {

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        // The network must be connected, not merely connecting, so one still being set up returns
        // false.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** ConnectivityManager's type of the connected network (0 mobile, 1 wifi ...), -1 when offline. */
    public static int getNetConnectType(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** 0 none, 1 wifi, 2 2g, 3 3g, 4 4g. */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        // Any connected network other than wifi is graded by its mobile subtype.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            // LTE is the only subtype treated as 4g.
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            // Every subtype not listed above, e.g. UMTS or HSPA, falls here as 3, so a connected
            // non-wifi network never returns 0.
            default:
                return 3;
        }
    }
}
