/*
 * Static helpers that read and save user, device and channel identifiers in the "config"
 * preference store. Methods that take no Context use Xutils.getContext(). getDeviceId tries a
 * chain of system sources and writes its result back, so later calls read the stored value instead
 * of querying the system again. getChannelId caches its parsed value in the same store. isLogin
 * combines three stored login flags, and getConfig passes a callback to a new PersonCenterModel.
 */
package com.renmelio.ksgb.fastread.module.personal.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.Constants;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.util.MD5Util;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.personal.bean.ConfigBean;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterModel;

/**
 * user工具集合
 */
public class UserUtils {
    /**
     * 获取用户id
     *
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        // Returns an empty string rather than null when no id has been saved, because "" is the
        // default.
        String userId = StorageUtils.getPreference(context, "config",
                "user_id", "");
        return userId;
    }

    /**
     * 获取userId
     *
     * @return
     */
    public static String getUserId() {
        // Runs the same lookup against the application-wide context, so it can be called where no
        // Context is at hand.
        return getUserId(Xutils.getContext());
    }

    /**
     * 保存userId
     *
     * @param context
     * @param userId
     */
    public static void saveUserId(Context context, String userId) {
        // Overwrites any earlier value under the key that getUserId reads back.
        StorageUtils.setPreference(context, "config", "user_id",
                userId);
    }

    /**
     * 保存userId
     *
     * @param userId
     */
    public static void saveUserId(String userId) {
        saveUserId(Xutils.getContext(), userId);
    }

    /**
     * 获取设备Id
     *
     * @return
     */
    public static String getDeviceId() {
        // A stored id skips the whole fallback chain below, so the id stays fixed once any source
        // has produced one.
        String device = StorageUtils.getPreference(Xutils.getContext(), "config",
                "register_device_id", "");

        if (TextUtils.isEmpty(device)) {
            TelephonyManager tm = (TelephonyManager) Xutils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = null;
            try {
                // Both telephony reads share one try block, so a SecurityException from
                // getDeviceId also skips the subscriber id, leaving device empty and imsi null.
                device = tm.getDeviceId(); // 获取智能设备唯一编号

                imsi = tm.getSubscriberId();    // 获取SIM卡编号
            } catch (SecurityException e) {
            }
            // Fallback order is device id, then subscriber id, then the derived hash, then
            // ANDROID_ID, then the Wi-Fi MAC address.
            if (TextUtils.isEmpty(device)) {
                device = imsi;
            }
            if (TextUtils.isEmpty(device)) {
                device = "";
                // Any exception while building the hash is swallowed, which leaves device empty so
                // the next fallback runs.
                try {
                    device = getPseudo();
                } catch (Exception e) {
                }
            }

            if (TextUtils.isEmpty(device)) {
                device = Settings.System.getString(Xutils.getContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            if (TextUtils.isEmpty(device)) {
                WifiManager wifiMng = (WifiManager) Xutils.getContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMng.getConnectionInfo();
                device = wifiInfo.getMacAddress();
            }

            // Saving the result here is what lets the early check above skip the chain on later
            // calls.
            StorageUtils.setPreference(Xutils.getContext(), "config",
                    "register_device_id", device);
        }

        return device;
    }

    /**
     * Reads the current Wi-Fi connection's MAC address on every call, with none of the caching
     * done in getDeviceId.
     */
    public static String getMacAddr() {
        WifiManager wifiMng = (WifiManager) Xutils.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMng.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    //伪唯一id
    private static String getPseudo() {
        // Builds a string from a fixed prefix and, for each of thirteen Build fields, the last
        // decimal digit of its length, separated by colons. ANDROID_ID and the serial are then
        // appended with no separator, and the MD5 of the whole string is returned. For example, a
        // MODEL eleven characters long contributes "1", and a BOARD of length 12 contributes "2".
        String androidId = Settings.System.getString(Xutils.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        StringBuilder strb = new StringBuilder();
        strb.append("35:");
        strb.append(Build.BOARD.length() % 10);
        strb.append(":");
        strb.append(Build.BRAND.length() % 10);
        strb.append(":");
        strb.append(Build.CPU_ABI.length() % 10);
        strb.append(":");
        strb.append(Build.DEVICE.length() % 10);
        strb.append(":");
        strb.append(Build.DISPLAY.length() % 10);
        strb.append(":");
        strb.append(Build.HOST.length() % 10);
        strb.append(":");
        strb.append(Build.ID.length() % 10);
        strb.append(":");
        strb.append(Build.MANUFACTURER.length() % 10);
        strb.append(":");
        strb.append(Build.MODEL.length() % 10);
        strb.append(":");
        strb.append(Build.PRODUCT.length() % 10);
        strb.append(":");
        strb.append(Build.TAGS.length() % 10);
        strb.append(":");
        strb.append(Build.TYPE.length() % 10);
        strb.append(":");
        strb.append(Build.USER.length() % 10);
        strb.append(":");
        strb.append(androidId);
        strb.append(Build.SERIAL);
        String recomputedDeviceId = MD5Util.md5(strb.toString());
        return recomputedDeviceId;
    }


    public static String getJpushRegistrationId() {
        // Prefers the live registration id from JPushInterface and falls back to the copy saved
        // under Constants.JPUSH_REG_ID, giving "" when neither exists.
        String registrationID = JPushInterface.getRegistrationID(Xutils.getContext());
        if (TextUtils.isEmpty(registrationID)) {
            registrationID = StorageUtils.getPreference(Xutils.getContext(), Constants.SP_NAME,
                    Constants.JPUSH_REG_ID, "");

        }
        return registrationID;
    }

    public static boolean isLogin() {
        // True if any one of the three login flags is set; each flag defaults to false when
        // missing, so a fresh install reports logged out.
        return StorageUtils.getPreference(Xutils.getContext(), "config",
                "wx_login", false) //微信登陆
                ||
                StorageUtils.getPreference(Xutils.getContext(), "config",
                        "qq_login", false) //qq登陆
                ||
                StorageUtils.getPreference(Xutils.getContext(), "config",
                        "sina_login", false); //sina登陆
    }

    /**
     * 获取渠道id
     *
     * @return
     */
    public static String getChannelId() {
        // A channel id cached earlier takes priority over the meta-data lookup below.
        String channel = StorageUtils.getPreference(Xutils.getContext(), "config", "channel_id", "");
        if (TextUtils.isEmpty(channel)) {
            // Reads the meta-data entry whose name comes from the renmelio_channel_id string
            // resource.
            String channel_id = Utils.getMetaData(Xutils.getContext(), Xutils.getContext().getString(R.string.renmelio_channel_id));
            if (!TextUtils.isEmpty(channel_id)) {
                // Only the text after the last underscore is kept and cached, so "abc_1024"
                // becomes "1024". A value with no underscore is returned whole but not cached, so
                // it is read again on the next call.
                int index = channel_id.lastIndexOf("_");
                if (index > -1) {
                    channel_id = channel_id.substring(index + 1);
                    StorageUtils.setPreference(Xutils.getContext(), "config", "channel_id", channel_id, true);
                }
            }
            // When the meta-data is empty, that empty value is returned and nothing is stored.
            channel = channel_id;
        }
        return channel;
    }

    /**
     * Creates a new model on each call; the result comes back through callback, not as a return
     * value.
     */
    public static void getConfig(INetCommCallback<ConfigBean> callback) {
        PersonCenterModel model = new PersonCenterModel();
        model.getConfig(callback);
    }


}
