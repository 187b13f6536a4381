/*
 * Builds the request parameters for ad-aware page loads by extending BaseRequestParams with
 * device, screen, carrier and network fields, all as Strings. toJsonStr serializes the whole
 * object through JsonUtils.bean2Json. Every value is read in the constructor from the application
 * Context, except ua, which a field initializer copies from the static uaTmp. So getUa must fill
 * uaTmp before construction for ua to be set; it creates a WebView once and then reuses the
 * result. If reading the identifiers throws SecurityException, imsi and imei stay null.
 */
package com.renmelio.ksgb.fastread.module.home.retrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

public class Params4Ads extends BaseRequestParams {

    public String os = "android";
    public String devicetype = "1";
    public String screenwidth;
    public String screenheight;
    public String dpr;
    public String mac;
    public String gpid;
    public String imsi;
    public String imei;
    /**
     * Stays "unknow" unless the IMSI starts with one of the prefixes checked in the constructor.
     */
    public String carrierno = "unknow";
    public String networktype;
    /**
     * Copied from the static uaTmp at construction. Later getUa calls do not update instances that
     * already exist.
     */
    public String ua = uaTmp;
    public String orientation;
    public String o1;
    public String osversion = Build.VERSION.RELEASE;
    public String vendor = Build.MANUFACTURER;
    public String model = Build.MODEL;
    public String ad_app_version;
    public Params4Ads() {
        Context c = Xutils.getContext();
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        screenwidth = String.valueOf(metrics.widthPixels);
        screenheight = String.valueOf(metrics.heightPixels);
        // Holds metrics.densityDpi, an integer such as "480", not a scale factor.
        dpr = String.valueOf(metrics.densityDpi);
        mac = UserUtils.getMacAddr();
        o1 = Settings.System.getString(c.getContentResolver(), "android_id");
        TelephonyManager telephonyManager = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE));
        // Reading these ids needs phone-state permission. Without it, the SecurityException is
        // swallowed and both fields stay null.
        try {
            imsi = telephonyManager.getSubscriberId();
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
        }
        // gpid reuses the android_id value already read into o1.
        gpid = o1;

        // Only a non-empty IMSI is checked. Prefixes 46000 and 46002 map to "1", 46001 to "2" and
        // 46003 to "3"; any other prefix keeps "unknow".
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                carrierno = "1";//中国移动
            } else if (imsi.startsWith("46001")) {
                carrierno = "2";//中国联通
            } else if (imsi.startsWith("46003")) {
                carrierno = "3";//中国电信
            }
        }

        ad_app_version = Utils.getVersionName(Xutils.getContext());
        initNetworkInfo(c);
    }

    private void initNetworkInfo(Context c) {
        ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // The default "7" covers having no active network and any network type other than mobile
        // or Wi-Fi.
        networktype = "7";
        if (activeNetInfo != null) {
            switch (activeNetInfo.getType()) {
                // The 2G group of subtypes maps to "4", the 3G group to "5", and LTE to "6".
                case ConnectivityManager.TYPE_MOBILE:
                    switch (activeNetInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networktype = "4";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networktype = "5";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networktype = "6";
                            break;
                        // Mobile subtypes not listed above, such as NETWORK_TYPE_NR or an unknown
                        // subtype, leave networktype at "7".
                        default:
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    networktype = "2";
                    break;
            }
        }
    }

    @Override
    public String toJsonStr() {
        // Serializes through bean2Json on this object, so the device fields appear in the JSON
        // that callers turn into query parameters.
        return JsonUtils.bean2Json(this);
    }

    /**
     * Process-wide user-agent cache read by the ua field initializer. It is null until getUa runs.
     */
    public static String uaTmp;

    public static String getUa() {
        // The WebView is created only while uaTmp is empty, and after that the cached string is
        // returned. Android requires a WebView to be created on the main thread.
        if (TextUtils.isEmpty(uaTmp)) {
            WebView webView = new WebView(Xutils.getContext());
            uaTmp = webView.getSettings().getUserAgentString();
        }
        return uaTmp;
    }

}
