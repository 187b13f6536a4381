/*
 * Resolves the user id, device id and push device token and caches each in a static field. Each is
 * read first from the cache, then from MMKVDefaultManager; the user and device ids also fall back
 * to the legacy "config" SharedPreferences, and a value found there is copied into MMKV. The
 * device id falls back further to the telephony device id when READ_PHONE_STATE is granted, and
 * otherwise to an MD5 hash of build properties. Saving a user id also calls
 * MMKVUserManager.reSetMMKV.
 */
package com.renmelio.ksgb.fastread.commonlib.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.renmelio.ksgb.fastread.commonlib.ApplicationContext;
import com.renmelio.ksgb.fastread.commonlib.persistence.MMKVDefaultManager;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;

public class UserUtils {

    static String sUserId;
    static String sDeviceId;
    static String sUmPushDivId;
    static SharedPreferences sSharePreferences;

    static {
        // Runs when the class is first used, so ApplicationContext must already hold a context by
        // then.
        sSharePreferences = ApplicationContext.context().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * The result is never empty: "0" when no id is stored anywhere.
     */
    public static String getUserId() {
        if (!TextUtils.isEmpty(sUserId)) {
            return sUserId;
        }
        //从存储中获取
        sUserId = MMKVDefaultManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(sUserId)) {
            return sUserId;
        }
        //旧版
        sUserId = sSharePreferences.getString("user_id", "0");
        // A stored "0" is handled like a missing id: it is cached as "0" and not copied into MMKV.
        if (TextUtils.isEmpty(sUserId) || sUserId.equals("0")) {
            sUserId = "0";
            return sUserId;
        }
        // A legacy id is copied into MMKV so later lookups stop at the MMKV step.
        MMKVDefaultManager.getInstance().setUserId(sUserId);
        return sUserId;
    }

    public static void saveUserId(String userId) {
        MMKVDefaultManager.getInstance().setUserId(userId);
        UserUtils.sUserId = userId;
        MMKVUserManager.reSetMMKV();
    }

    /**
     * 保存设备id
     */
    public static void saveDeviceId(String phoneDeviceID) {
        // MMKV and the cache are updated together, so getDeviceId returns the new id at once.
        MMKVDefaultManager.getInstance().setPhoneDeviceId(phoneDeviceID);
        UserUtils.sDeviceId = phoneDeviceID;
    }

    public static String getDeviceId() {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        //从存储中获取
        String deviceId = MMKVDefaultManager.getInstance().getPhoneDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            sDeviceId = deviceId;
            return deviceId;
        }
        //旧版
        deviceId = sSharePreferences.getString("register_device_id", "");
        if (!TextUtils.isEmpty(deviceId)) {
            sDeviceId = deviceId;
            MMKVDefaultManager.getInstance().setPhoneDeviceId(deviceId);
            return deviceId;
        }
        TelephonyManager tm = (TelephonyManager) ApplicationContext.context().getSystemService(Context.TELEPHONY_SERVICE);
        // Without the permission, the pseudo id is returned directly without being cached in
        // sDeviceId or stored in MMKV, so it is computed again on each call.
        if (ActivityCompat.checkSelfPermission(ApplicationContext.context(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return getPseudo();

        }
        try {
            // A failure here is only logged, and deviceId keeps the empty value from the legacy
            // lookup.
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            LogUtils.loge("UserUtils", "获取设备号异常");
        }
        // A pseudo id chosen here is stored in MMKV below but not cached in sDeviceId, so the next
        // call reads it back from MMKV.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getPseudo();
        } else {
            sDeviceId = deviceId;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
            try {
                deviceId = getPseudo();
            } catch (Exception e) {
            }
        }
        MMKVDefaultManager.getInstance().setPhoneDeviceId(deviceId);
        return deviceId;
    }

    private static String getPseudo() {
        // The builder starts with "35:", followed by each of thirteen Build fields' length mod 10
        // with a ":" after it, then ANDROID_ID and Build.SERIAL. A MODEL of length 12 adds "2:".
        // The result is that text's MD5 hex, which is 32 characters since the text is never empty.
        String android_id = Settings.System.getString(ApplicationContext.context().getContentResolver(), Settings.Secure.ANDROID_ID);
        StringBuilder builder = new StringBuilder();
        builder.append("35:");
        builder.append(Build.BOARD.length() % 10).append(":");
        builder.append(Build.BRAND.length() % 10).append(":");
        builder.append(Build.CPU_ABI.length() % 10).append(":");
        builder.append(Build.DEVICE.length() % 10).append(":");
        builder.append(Build.DISPLAY.length() % 10).append(":");
        builder.append(Build.HOST.length() % 10).append(":");
        builder.append(Build.ID.length() % 10).append(":");
        builder.append(Build.MANUFACTURER.length() % 10).append(":");
        builder.append(Build.MODEL.length() % 10).append(":");
        builder.append(Build.PRODUCT.length() % 10).append(":");
        builder.append(Build.TAGS.length() % 10).append(":");
        builder.append(Build.TYPE.length() % 10).append(":");
        builder.append(Build.USER.length() % 10).append(":");
        builder.append(android_id).append(Build.SERIAL);
        String hash = MD5Util.md5(builder.toString());

        return hash;
    }

    /**
     * Logged in when the login state is B's (the server's islogin, 1) or D's, the app's log-in (200): both
     * are kept in the one MMKVUserManager.
     */
    public static boolean isLogin() {
        return MMKVUserManager.getInstance().getLoginState() == 1 || MMKVUserManager.getInstance().isUserLogin();
    }

    public static String getUmDeviceToken() {
        // The result is never empty: "0" when MMKV has no token. That "0" is cached, so MMKV is
        // not read again until saveUmDeviceToken runs.
        if (!TextUtils.isEmpty(sUmPushDivId)) {
            return sUmPushDivId;
        }
        //从存储中获取
        sUmPushDivId = MMKVDefaultManager.getInstance().getUmDeviceToken();
        if (TextUtils.isEmpty(sUmPushDivId)) {
            sUmPushDivId = "0";
        }
        return sUmPushDivId;
    }

    public static void saveUmDeviceToken(String deviceToken) {
        // MMKV and the cache are written together, so getUmDeviceToken sees the new token at once.
        MMKVDefaultManager.getInstance().saveUmDeviceToken(deviceToken);
        UserUtils.sUmPushDivId = deviceToken;
    }
}
