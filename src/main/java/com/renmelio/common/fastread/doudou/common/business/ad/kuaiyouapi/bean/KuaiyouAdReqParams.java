/*
 * Gathers the device, network and app values sent with an ad request, plus an MD5 token over
 * several of them. The constructor fills most instance fields by calling the getters in a fixed
 * order. Most getters share one lookup chain: the static in-memory field, then a saved MMKV entry,
 * then the live system source, with the result written back to both. Because the statics are
 * shared, the first instance in a process pays for the system queries and later instances reuse
 * them, while MMKV carries values across restarts. getNetIp runs on its own and saves the public
 * IP through MMKVDefaultManager; the constructor only reads that stored IP and never starts the
 * lookup itself.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaiyouapi.bean;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.os.ConfigurationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.huawei.android.hms.pps.AdvertisingIdClient;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;
import com.renmelio.common.fastread.doudou.common.util.NetUtils;
import com.renmelio.common.fastread.doudou.common.util.ThreadPoolUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instances are plain holders with public fields. All gathering happens synchronously inside the
 * constructor, including the telephony, Wi-Fi and WebView user-agent queries.
 */
public class KuaiyouAdReqParams {

    //广告类型 0横幅 1插屏 4开屏 5视频 6信息流 8wap
    public static final int AD_TYPE_BANNER = 0;
    public static final int AD_TYPE_INTERSTITIAL = 1;
    public static final int AD_TYPE_SPLASH = 4;
    public static final int AD_TYPE_VIDEO = 5;
    public static final int AD_TYPE_NATIVE = 6;
    public static final int AD_TYPE_WAP = 8;


    /**
     * Static caches shared by every instance. An empty string means "not looked up yet", so a
     * source that truly yields an empty value is queried again on each call rather than
     * remembered.
     */
    public static String sUa = "";//浏览器标识  ua=Mozilla/5.0 (Linux; Android 7.0; SM-G610F Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.132 MQQBrowser/6.2 TBS/043102 Mobile Safari/537.36
    public static String sSn = "";//用户标识  sn=fdggdjyhbg7abcdd
    public static String sImei = "";
    public static String sGoogleAdvertisingId = "";
    public static String sDpidSHA1 = "";
    public static String sMacSHA1 = "";
    public static String sTp = "";
    public static String sBrd = "";
    public static String sAndroidId = "";
    public static String sMac = "";
    public static String sDidMd5 = "";//did的MD5SUM值
    public static String sMacMd5 = "";//mac的MD5SUM值
    public static String sDpidMd5 = "";//andid的MD5SUM值
    public static String sOaid = "";//OAID
    public static String sDidSHA1 = "";
    public static String sNt = "";//上网类型
    public static String sNop = "";//运营商
    public static String sIp = "";
    public static String sCountry = "";
    public static String sLanguage = "";


    /**
     * This initializer runs before the constructor body, so Xutils.getContext() must already be
     * available when any instance is created.
     */
    public String ver = Xutils.getContext().getString(R.string.kuaiyou_api_version);
    public int n = 1;                 //请求广告数量
    public String appid;
    public int pt;
    public int secure;           //是否需要https协议
    public String posId;
    public String pack;        //应用包名  pkg=com.x.yyy
    public int w;               //最小广告宽度  w=480
    public int h;               //最小广告高度  h=800
    public int tab;                 //设备类型 tab=0手机
    public String ip;               //设备终端ip  ip=203.0.113.11
    public int os;
    public String bdr;                 //操作系统版本  bdr=6.0.1
    public String tp;                //设备型号  tp=SGH-T999
    public String brd;               //设备制造商  brd=Apple
    public String ua;                //浏览器标识  ua=Mozilla/5.0 (Linux; Android 7.0; SM-G610F Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.132 MQQBrowser/6.2 TBS/043102 Mobile Safari/537.36
    public int sw;                   //横向分辨率  sw=480
    public int sh;                   //纵向分辨率  sh=800
    public double deny;               //屏幕像素比
    public String sn;                //用户标识  sn=fdggdjyhbg7abcdd
    public String imei;              //imei号  imei=67534276775437
    public String oaid;             //OAID 广告标识（Android10.0及以上）im=6753243434554
    public String gd;                //GAID A标识  gd=654343
    public String andid;             //andid/android_id  dpid=564325
    public String mac;               //设备MAC  mc=00:11:22:33:44:55:66
    public String didsha1;           //did的SHA1 的值
    public String dpidsha1;          //andid的SHA1 的值
    public String macsha1;           //mac的SHA1 的值
    public String didmd5;            //did的MD5SUM值
    public String dpidmd5;           //andid的MD5SUM值
    public String macmd5;            //mac的MD5SUM值
    public String nt;                //上网类型  nt=wifi
    public String nop;               //网络运营商 nop=46000
    public String country;           //设备所属国家  country=CHN
    public String language;          //设备语言  language=zh
    public int tm;                   //媒体打开模式
    public long time;                 //当前请求时间
    public String token;




    public int supmacro = 0;        //0 （默认）
    public int supGdtUrl = 0;       //0 （默认）
    public int html5 = 2;           //支持html5 0 不支持 1 支持 2全机型
    

    /**
     * Each new instance takes a fresh time and so a fresh token, which means a request should
     * build its own instance rather than reuse an old one.
     */
    public KuaiyouAdReqParams() {
        n = 1;
        appid = Xutils.getContext().getString(R.string.kuaiyou_app_id);
        pack = Xutils.getContext().getPackageName();
        secure = 1;
        tab = 0;
        ip = MMKVDefaultManager.getInstance().getNetIp();
        os = 0;
        bdr = Build.VERSION.RELEASE;
        tp = getDevType();
        brd = getBrd();
        ua = getUa();
        sw = DisplayUtils.getScreenWidth(Xutils.getContext());
        sh = DisplayUtils.getScreenHeight(Xutils.getContext());
        // density is dots-per-inch divided by 160, so a 480 dpi screen gives 3.0.
        deny = Xutils.getContext().getResources().getDisplayMetrics().density;
        // getSn fetches its own candidate identifiers, so it does not depend on imei or andid
        // being assigned first.
        sn = getSn();
        imei = getImei();
        oaid = getOaid();
        andid = getAndroidId();
        mac = getMacAddr();
        didsha1 = getDidSHA1();
        dpidsha1 = getDpidSHA1();
        macsha1 = getMacSHA1();
        didmd5 = getDidMd5();
        dpidmd5 = getDpidMd5();
        macmd5 = getMacMd5();
        nt = getNt();
        nop = getNop();
        country = "CHN";
        language = getLanguage();
        tm = MMKVDefaultManager.getInstance().getKuaiYouAdTmMode();
        time = System.currentTimeMillis();
        // This must stay last because getToken concatenates appid, sn, os, nop, pack and time as
        // they stand on this instance. Called earlier, it would hash "null" for unset strings and
        // 0 for time.
        token = getToken();
    }

    /**
     * 设备型号
     */
    public String getDevType() {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        // Lookup order is the static, then the "kuaiyou_tp" MMKV entry, then Build.MODEL.
        if (TextUtils.isEmpty(sTp)) {
            sTp = mmkv.getString("kuaiyou_tp", "");
            if (!TextUtils.isEmpty(sTp)) {
                return sTp;
            }
            // Spaces are stripped before URL-encoding, so "SM G610F" becomes "SMG610F" and the
            // encoder never has to turn a space into '+'. If encoding throws, the stripped but
            // unencoded model is kept. An empty model gives an empty result.
            String devType = Build.MODEL.replace(" ", "");
            try {
                sTp = TextUtils.isEmpty(devType) ? "" : URLEncoder.encode(devType, Charset.forName("UTF8").name());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                sTp = devType;
            } finally {
                mmkv.edit().putString("kuaiyou_tp",sTp);
            }
            return sTp;
        } else {
            return sTp;
        }


    }

    /**
     * 设备制造商
     */
    public String getBrd() {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        // This mirrors getDevType but uses Build.MANUFACTURER and the "kuaiyou_brd" key: spaces
        // are removed, then the value is URL-encoded as UTF-8, falling back to the raw value if
        // encoding throws.
        if (TextUtils.isEmpty(sBrd)) {
            sBrd = mmkv.getString("kuaiyou_brd", "");
            if (!TextUtils.isEmpty(sBrd)) {
                return sBrd;
            }
            String manufacturer = Build.MANUFACTURER.replace(" ", "");
            try {
                sBrd = TextUtils.isEmpty(manufacturer) ? "" : URLEncoder.encode(manufacturer, Charset.forName("UTF8").name());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                sBrd = manufacturer;
            } finally {
                mmkv.edit().putString("kuaiyou_brd",sBrd);
            }
            return sBrd;
        } else {
            return sBrd;
        }

    }


    /**
     * Returns the raw user agent. From API 17 the static WebSettings call is used; older versions
     * construct a WebView just to read its settings.
     */
    public static String getUnEncodeUa() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return WebSettings.getDefaultUserAgent(Xutils.getContext());
        } else {
            return new WebView(Xutils.getContext()).getSettings().getUserAgentString();
        }
    }

    /**
     * 浏览器标识
     */
    public String getUa() {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        // Only the static is consulted. The "kuaiyou_ua" MMKV entry is written below but never
        // read here, so every new process queries the user agent again.
        if (!TextUtils.isEmpty(sUa)) {
            return sUa;
        }
        String ua = getUnEncodeUa();
        try {
            ua = URLEncoder.encode(ua, Charset.forName("UTF8").name());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // Because this is in finally, the MMKV entry and the static are set even when encoding
            // failed, and in that case they hold the unencoded user agent.
            mmkv.putString("kuaiyou_ua",ua);
            sUa = ua;
        }
        return sUa;
    }

    /**
     * 用户标识
     */
    public String getSn() {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        if (!TextUtils.isEmpty(sSn)) {
            return sSn;
        }
        // A saved sn wins over everything, so once persisted the user identifier stays fixed
        // across restarts even if a higher-priority source becomes available later.
        sSn = mmkv.getString("kuaiyou_sn", "");
        if (!TextUtils.isEmpty(sSn)) {
            return sSn;
        }

        // The first non-empty identifier wins, in the order IMEI, Android ID, OAID, advertising
        // id. For example, without phone-state permission getImei returns empty and the Android ID
        // is used. Each getter fills its own static as a side effect, which is why the static is
        // read right after the check.
        if (!TextUtils.isEmpty(getImei())) {
            sSn = sImei;
        } else if (!TextUtils.isEmpty(getAndroidId())) {
            sSn = sAndroidId;
        } else if (!TextUtils.isEmpty(getOaid())) {
            sSn = sOaid;
        } else {
            sSn = getGoogleAdvertisingId();
        }
        // If every source was empty, an empty string is saved. The MMKV read above treats that as
        // missing, so the whole chain runs again next time.
        mmkv.putString("kuaiyou_sn", sSn);
        return sSn;
    }

    /**
     * 设备IMEI
     */
    public static String getImei() {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        }
        sImei = mmkv.getString("kuaiyou_imei", "");
        if (!TextUtils.isEmpty(sImei)) {
            return sImei;
        }
        TelephonyManager telephonyManager = (TelephonyManager) Xutils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE this returns empty and saves nothing, so the permission is
        // rechecked on every later call until it is granted.
        if (ActivityCompat.checkSelfPermission(Xutils.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            sImei = "";
            return sImei;
        }
        if (telephonyManager != null) {
            try {
                sImei = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                // Android 10+ refuses the device id even with the permission.
            }
        }
        // getDeviceId can return null, and the SecurityException path leaves the value empty; both
        // are normalised so callers and the MMKV write never see null.
        if (sImei == null) {
            sImei = "";
        }
        mmkv.putString("kuaiyou_imei", sImei);
        return sImei;
    }

    /**
     * Android ID
     */
    public String getAndroidId() {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        if (!TextUtils.isEmpty(sAndroidId)) {
            return sAndroidId;
        }
        sAndroidId = mmkv.getString("kuaiyou_android_id", "");
        if (!TextUtils.isEmpty(sAndroidId)) {
            return sAndroidId;
        }
        // The Android ID lookup result is normalised to empty when null before being cached and
        // saved under "kuaiyou_android_id".
        sAndroidId = Settings.System.getString(Xutils.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (sAndroidId == null) {
            sAndroidId = "";
        }
        mmkv.putString("kuaiyou_android_id", sAndroidId);
        return sAndroidId;
    }

    /**
     * OAID
     */
    public static String getOaid() {
        if (!TextUtils.isEmpty(sOaid)) {
            return sOaid;
        }
        // Delegates to UserUtils and caches only in memory. There is no MMKV step, so each process
        // starts by asking UserUtils again.
        sOaid = UserUtils.getOaid();
        return sOaid;
    }

    public String getGoogleAdvertisingId() {
        if (!TextUtils.isEmpty(sGoogleAdvertisingId)) {
            return sGoogleAdvertisingId;
        }
        // Uses the HMS AdvertisingIdClient. Any Throwable, such as a missing service, is swallowed
        // and leaves the value empty. The result is kept only in the static, never in MMKV.
        try {
            AdvertisingIdClient.Info idInfo = null;
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(Xutils.getContext());
            if (idInfo != null) {
                sGoogleAdvertisingId = idInfo.getId();
            }
        } catch (Throwable e) {

        }
        if (sGoogleAdvertisingId == null) {
            sGoogleAdvertisingId = "";
        }
        return sGoogleAdvertisingId;
    }

    /**
     * 设备MAC地址
     */
    public String getMacAddr() {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        if (!TextUtils.isEmpty(sMac)) {
            return sMac;
        }
        sMac = mmkv.getString("kuaiyou_new_mac", "");
        if (!TextUtils.isEmpty(sMac)) {
            return sMac;
        }

        // Reads the MAC from the current Wi-Fi connection info and saves it under
        // "kuaiyou_new_mac". If the connection info is null, whatever sMac already held is saved.
        WifiManager wifi = (WifiManager) Xutils.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info != null) {
            sMac = info.getMacAddress();
        }
        mmkv.putString("kuaiyou_new_mac", sMac);
        return sMac;
    }

    /**
     * 获取设备did的SHA1 的值
     */
    public String getDidSHA1() {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        if (!TextUtils.isEmpty(sDidSHA1)) {
            return sDidSHA1;
        }
        sDidSHA1 = mmkv.getString("kuaiyou_did_sha1", "");
        if (!TextUtils.isEmpty(sDidSHA1)) {
            return sDidSHA1;
        }
        // The digest covers whatever getImei returns right now. Once a non-empty digest is saved
        // under "kuaiyou_did_sha1" it is returned as is, even if the IMEI later changes.
        sDidSHA1 = MD5Util.SHA1(getImei());
        mmkv.putString("kuaiyou_did_sha1", sDidSHA1);
        return sDidSHA1;
    }

    /**
     * 获取设备dpid的SHA1 值
     */
    public String getDpidSHA1() {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        if (!TextUtils.isEmpty(sDpidSHA1)) {
            return sDpidSHA1;
        }
        sDpidSHA1 = mmkv.getString("kuaiyou_dpid_sha1", "");
        if (!TextUtils.isEmpty(sDpidSHA1)) {
            return sDpidSHA1;
        }
        // The digest is taken over the Android ID from getAndroidId and saved under
        // "kuaiyou_dpid_sha1".
        sDpidSHA1 = MD5Util.SHA1(getAndroidId());
        mmkv.putString("kuaiyou_dpid_sha1", sDpidSHA1);
        return sDpidSHA1;
    }


    /**
     * 获取设备mac的SHA1 值
     */
    public String getMacSHA1() {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        if (!TextUtils.isEmpty(sMacSHA1)) {
            return sMacSHA1;
        }
        // MMKV keys are case-sensitive. Changing the capitalisation of keys such as
        // "kuaiyou_Mac_sha1" or "kuaiyou_did_Md5" would orphan the values devices have already
        // saved.
        sMacSHA1 = mmkv.getString("kuaiyou_Mac_sha1", "");
        if (!TextUtils.isEmpty(sMacSHA1)) {
            return sMacSHA1;
        }
        sMacSHA1 = MD5Util.SHA1(getMacAddr());
        mmkv.putString("kuaiyou_Mac_sha1", sMacSHA1);
        return sMacSHA1;
    }

    /**
     * 获取设备did的MD5SUM值
     */
    public String getDidMd5() {

        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        if (!TextUtils.isEmpty(sDidMd5)) {
            return sDidMd5;
        }
        sDidMd5 = mmkv.getString("kuaiyou_did_Md5", "");
        if (!TextUtils.isEmpty(sDidMd5)) {
            return sDidMd5;
        }
        // This follows the same chain as getDidSHA1 but uses MD5Util.md5, with its own key.
        sDidMd5 = MD5Util.md5(getImei());
        mmkv.putString("kuaiyou_did_Md5", sDidMd5);
        return sDidMd5;
    }

    /**
     * 获取设备dpid的MD5SUM值
     */
    public String getDpidMd5() {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        if (!TextUtils.isEmpty(sDpidMd5)) {
            return sDpidMd5;
        }
        sDpidMd5 = mmkv.getString("kuaiyou_dpid_Md5", "");
        if (!TextUtils.isEmpty(sDpidMd5)) {
            return sDpidMd5;
        }
        sDpidMd5 = MD5Util.md5(getAndroidId());
        mmkv.putString("kuaiyou_dpid_Md5", sDpidMd5);

        return sDpidMd5;
    }


    /**
     * 获取设备mac的MD5SUM值
     */
    public String getMacMd5() {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        if (!TextUtils.isEmpty(sMacMd5)) {
            return sMacMd5;
        }
        sMacMd5 =  mmkv.getString("kuaiyou_Mac_Md5", "");
        if (!TextUtils.isEmpty(sMacMd5)) {
            return sMacMd5;
        }
        // Each hashing getter calls its source getter, so asking for a digest also fills the
        // source's static and MMKV entry as a side effect.
        sMacMd5 = MD5Util.md5(getMacAddr());
        mmkv.putString("kuaiyou_Mac_Md5", sMacMd5);
        return sMacMd5;
    }


    /**
     * 将得到的int类型的IP转换为String类型
     */
    public static String int2ip(int ip) {
        StringBuilder sb = new StringBuilder();
        sb.append(ip & 0xff).append(".");
        sb.append((ip >> 8) & 0xff).append(".");
        sb.append((ip >> 16) & 0xff).append(".");
        sb.append((ip >> 24) & 0xff);
        return sb.toString();
    }

    public static String getNewIp() {
        String unknown = "127.0.0.1";
        ConnectivityManager cm = (ConnectivityManager) Xutils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A connected mobile network takes precedence over Wi-Fi. When neither is connected, the
        // loopback string is returned.
        if (mobileInfo != null && mobileInfo.isConnected()) {
            unknown = getLocalIpAddress(Xutils.getContext());
        } else if (wifiInfo != null && wifiInfo.isConnected()) {
            //获取wifi服务
            WifiManager wifiManager = (WifiManager) Xutils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            //获取当前wifi连接信息
            WifiInfo info = wifiManager.getConnectionInfo();
            int ipAddress = info.getIpAddress();
            unknown = int2ip(ipAddress);
        }

        return unknown;
    }

    public static String getLocalIpAddress(Context context) {
        try {
            // Returns the first non-loopback address of the first interface that has any. It may
            // be IPv6. An interface with no addresses is skipped and the scan goes on.
            ArrayList<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            // With no interfaces at all, this returns the same loopback string that is used on
            // error.
            if (Utils.isEmptyList(networkInterfaces)) {
                return "127.0.0.1";
            }
            for (NetworkInterface nif : networkInterfaces) {
                ArrayList<InetAddress> inetAddresses = Collections.list(nif.getInetAddresses());
                if (Utils.isEmptyList(inetAddresses)) {
                    continue;
                }
                for (InetAddress address : inetAddresses) {
                    if (address != null) {
                        if (address.isLoopbackAddress() || address.getHostAddress() == null) {
                            continue;
                        } else {
                            return address.getHostAddress();
                        }
                    }
                }
            }

        } catch (SocketException ex) {

        }
        // This is reached when no interface has a non-loopback address, or when listing the
        // interfaces throws a SocketException.
        return "127.0.0.1";
    }

    public static String getCountry(Context context) {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        if (!TextUtils.isEmpty(sCountry)) {
            return sCountry;
        }
        sCountry = mmkv.getString("kuaiyou_country", "");
        if (!TextUtils.isEmpty(sCountry)) {
            return sCountry;
        }
        // The SIM country ISO is tried first, then the system locale's country. The result is
        // uppercased with Locale.US so the case mapping does not depend on the device language;
        // for example "cn" becomes "CN".
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = "";
        if (tm != null) {
            country = tm.getSimCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            Locale locale = getLocale();
            if (locale != null) {
                country = locale.getCountry();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = "";
        }
        sCountry = country.toUpperCase(Locale.US);
        mmkv.putString("kuaiyou_country", sCountry);
        return sCountry;
    }

    public static String getLanguage() {
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        if (!TextUtils.isEmpty(sLanguage)) {
            return sLanguage;
        }
        sLanguage = mmkv.getString("kuaiyou_language", "");
        if (!TextUtils.isEmpty(sLanguage)) {
            return sLanguage;
        }
        // This takes the language part of the system locale, for example "zh", and saves it under
        // "kuaiyou_language". A null locale leaves the value empty.
        Locale locale = getLocale();
        if (locale != null) {
            sLanguage = locale.getLanguage();
        }
        mmkv.putString("kuaiyou_language", sLanguage);
        return sLanguage;
    }

    public static Locale getLocale() {
        Locale locale;
        try {
            // This reads the first locale of the system-wide configuration, so it reflects the
            // device setting rather than any app-level override. Any failure falls back to the JVM
            // default locale.
            locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        } catch (Exception e) {
            locale = Locale.getDefault();
        }
        return locale;
    }


    /**
     * mcc+mnc (IMSI 前3位 + 后2位)
     * nop=46001
     * <p>
     * 运营商代码	运营商	网络类型
     * 46000,46002,46007	中国移动	GSM
     * 46001,46006	中国联通	GSM
     * 46003	中国电信	CDMA
     * CHINA_MOBILE=46000,46002,46007
     * CHINA_UNICOM=46001,46006
     * CHINA_TELECOM=46003
     */
    public String getNop() {
        if (!TextUtils.isEmpty(sNop)) {
            return sNop;
        }
        TelephonyManager telephonyManager = (TelephonyManager) Xutils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The permission check sits inside the null check, and a denied permission returns
            // empty without caching, so the next call checks again.
            if (ActivityCompat.checkSelfPermission(Xutils.getContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            // getSubscriberId returns the IMSI. Its first five digits are kept, so
            // "460011234567890" gives "46001".
            String mccMnc = telephonyManager.getSubscriberId();
            if (TextUtils.isEmpty(mccMnc)) {
                return "";
            }
            // The three branches produce the same substring; together they only decide which
            // prefixes are accepted. Any other prefix sets the static to empty, so the IMSI is
            // read again on the next call.
            if (mccMnc.startsWith("46000") || mccMnc.startsWith("46002") || mccMnc.startsWith("46007")) {
                sNop = mccMnc.substring(0, 5);
            } else if (mccMnc.startsWith("46001") || mccMnc.startsWith("46006")) {
                sNop = mccMnc.substring(0, 5);
            } else if (mccMnc.startsWith("46003")) {
                sNop = mccMnc.substring(0, 5);
            } else {
                sNop = "";
            }
        }
        return sNop;
    }

    public String getNt() {
        if (!TextUtils.isEmpty(sNt)) {
            return sNt;
        }
        // This maps NetUtils state codes to labels: 1 to "wifi", 2/3/4 to "2g"/"3g"/"4g", and 0 to
        // empty. Any other code leaves sNt unchanged. Once a label is cached, later network
        // changes in the same process are not reflected.
        switch (NetUtils.getNetworkState(Xutils.getContext())) {
            case 0:
                sNt = "";
                break;
            case 2:
                sNt = "2g";
                break;
            case 3:
                sNt = "3g";
                break;
            case 4:
                sNt = "4g";
                break;
            case 1:
                sNt = "wifi";
                break;
            default:
                break;
        }
        return sNt;
    }

    public String getToken() {
        // The values are concatenated with no separators before hashing: os becomes its decimal
        // digit, time its millisecond digits, and the secret string resource is appended last. Any
        // change in field order or formatting changes the resulting token.
        return MD5Util.md5(appid + sn + os + nop + pack + time + Xutils.getContext().getString(R.string.kuaiyou_secret_key));
    }

    @Override
    public String toString() {
        return "KuaiyouAdReqParams{" +
                "ver='" + ver + '\'' +
                ", n=" + n +
                ", appid='" + appid + '\'' +
                ", pt=" + pt +
                ", secure=" + secure +
                ", posId='" + posId + '\'' +
                ", pack='" + pack + '\'' +
                ", w=" + w +
                ", h=" + h +
                ", tab=" + tab +
                ", ip='" + ip + '\'' +
                ", os=" + os +
                ", bdr='" + bdr + '\'' +
                ", tp='" + tp + '\'' +
                ", brd='" + brd + '\'' +
                ", ua='" + ua + '\'' +
                ", sw=" + sw +
                ", sh=" + sh +
                ", deny=" + deny +
                ", sn='" + sn + '\'' +
                ", imei='" + imei + '\'' +
                ", oaid='" + oaid + '\'' +
                ", gd='" + gd + '\'' +
                ", andid='" + andid + '\'' +
                ", mac='" + mac + '\'' +
                ", didsha1='" + didsha1 + '\'' +
                ", dpidsha1='" + dpidsha1 + '\'' +
                ", macsha1='" + macsha1 + '\'' +
                ", didmd5='" + didmd5 + '\'' +
                ", dpidmd5='" + dpidmd5 + '\'' +
                ", macmd5='" + macmd5 + '\'' +
                ", nt='" + nt + '\'' +
                ", nop='" + nop + '\'' +
                ", country='" + country + '\'' +
                ", language='" + language + '\'' +
                ", tm=" + tm +
                ", time=" + time +
                ", token='" + token + '\'' +
                ", supmacro=" + supmacro +
                ", supGdtUrl=" + supGdtUrl +
                '}';
    }

    // 查询外网ip并缓存，一小时内不重复查询
    public static void getNetIp() {
        // The default of 0 means the first call ever always runs the lookup.
        MMKV mmkv = MMKVDefaultManager.getInstance().getDefaultMMKV();
        long last_Time = mmkv.getLong("ip_save_time",0);
        // This skips the lookup if the last save was less than 3600 seconds ago. For example, a
        // save 1800 s ago gives 1800 < 3600, so it returns early, while 4000 s ago goes ahead.
        if((System.currentTimeMillis() - last_Time)/1000 < 60 * 60){
            return;
        }
        // The request runs inside a task handed to ThreadPoolUtil rather than inline. The
        // timestamp is written only when the task ends, so calls made while a lookup is in flight
        // schedule further tasks.
        ThreadPoolUtil.getInstance().addSingleTask(() -> {
            String netIp = "";
            HttpURLConnection httpUrl = null;
            try {
                httpUrl = (HttpURLConnection) new URL("http://pv.sohu.com/cityjson?ie=utf-8").openConnection();
            } catch (Exception e) {
                e.printStackTrace();
            }
            InputStream ins = null;
            try {
                if (httpUrl.getResponseCode() == 200) {
                    ins = httpUrl.getInputStream();

                    try {
                        // 读取数据
                        BufferedReader reader = new BufferedReader(new InputStreamReader(ins, "utf-8"));
                        StringBuilder response = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Lines are rejoined with newlines so the pattern below searches the
                            // whole response body.
                            response.append(line + "\n");
                        }

                        String ip = response.toString(); // 查询结果
                        Pattern pattern = Pattern.compile("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");
                        Matcher matcher = pattern.matcher(ip);
                        if (matcher.find()) {
                            netIp = matcher.group();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed and the connection disconnected whether the read succeeded
                // or not.
                try {
                    if (ins != null) {
                        ins.close();
                    }
                    httpUrl.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtil.logd("wcy_ip", netIp);
            // An empty string is stored when the lookup failed. Because the timestamp is still
            // saved below, no new attempt is made for the next hour.
            MMKVDefaultManager.getInstance().setNetIp(netIp);
            mmkv.putLong("ip_save_time",System.currentTimeMillis());
        });
    }
}
