/*
 * Stores and serves the user's identity and install metadata: user id, device id, channel ids,
 * push and auth tokens, all kept in the "config" shared preferences. The id and channel getters
 * check a static field first, then the stored preference, then a system or package source, and
 * write back what they find so later calls stay cheap. saveUserId passes a new id on to another
 * module's store, MMKVUserManager and TeaAgent. Login state and VIP level come from
 * MMKVUserManager, and checkLoginAction uses them either to run an action now or to route to the
 * login screen.
 */
package com.renmelio.common.fastread.doudou.common.business.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.manager.MMKVUserManager;
import com.renmelio.common.fastread.doudou.common.util.ARouterUtils;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.ss.android.common.applog.TeaAgent;

import java.util.HashMap;
import java.util.Map;

public class UserUtils {

    /**
     * Per-process caches filled lazily by the getters; an empty or null value means "not loaded
     * yet", so the next call reads storage again.
     */
    static String sUserId, sDeviceId, sRegistrationID, sChannelId;

    /**
     * Created when the class loads, so Xutils.getContext() must already return a context the first
     * time any member here is touched.
     */
    static SharedPreferences sSharePreferences = Xutils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);

    public static String getUserId(Context context) {
        if (!TextUtils.isEmpty(sUserId)) {
            return sUserId;
        }
        String user_id = sSharePreferences.getString("user_id", "");
        // Only an empty or all-digit stored id is cached and returned; any other stored value
        // comes back as "" and is left in the preference.
        if (TextUtils.isEmpty(user_id) || TextUtils.isDigitsOnly(user_id)) {
            sUserId = user_id;
        } else {
            user_id = "";
        }
        return user_id;
    }

    public static String getUserId() {
        return getUserId(Xutils.getContext());
    }

    public static void saveUserId(Context context, String userId) {
        StorageUtils.setPreference(context, "config", "user_id", userId);
        // The cache is set straight from the argument, so a non-digit id saved here is returned by
        // getUserId until the process restarts, even though reading it back from preferences would
        // give "".
        sUserId = userId;
        // B's screens read the id from B's store
        com.renmelio.ksgb.fastread.commonlib.utils.UserUtils.saveUserId(userId);
        MMKVUserManager.reSetMMKV();
        TeaAgent.setUserUniqueID(userId);
    }

    public static void saveUserId(String userId) {
        saveUserId(Xutils.getContext(), userId);
    }

    public static void saveDeviceId(String deviceId) {
        sSharePreferences.edit().putString("register_device_id", deviceId).apply();
        sDeviceId = deviceId;
    }

    public static void saveOaid(String oaid) {
        sSharePreferences.edit().putString("doudou_oaid", oaid).apply();
    }

    public static String getOaid() {
        return sSharePreferences.getString("doudou_oaid", "");
    }

    /**
     * Order of sources: static cache, stored "register_device_id", the telephony device id, then a
     * hash built by getPseudo.
     */
    public static String getDeviceId() {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        String deviceId = sSharePreferences.getString("register_device_id", "");

        if (!TextUtils.isEmpty(deviceId)) {
            sDeviceId = deviceId;
            return deviceId;
        }


        TelephonyManager tm = (TelephonyManager) Xutils.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);

        // Without READ_PHONE_STATE the hash is returned without being cached or stored, so every
        // such call computes it again.
        if (ActivityCompat.checkSelfPermission(Xutils.getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return getPseudo();
        }
        String ret;
        try {
            ret = tm.getDeviceId();
        } catch (SecurityException e) {
            ret = "";
        }

        if (TextUtils.isEmpty(ret)) {
            ret = getPseudo();
        } else {
            // Only a real telephony id goes into the static cache; a hash result is stored below
            // and picked up from preferences on the next call.
            sDeviceId = ret;
        }

        if (TextUtils.isEmpty(ret)) {
            ret = "";
            try {
                ret = getPseudo();
            } catch (Exception e) {
            }
        }
        // Saves under the "config" file and "register_device_id" key, the same names the earlier
        // preference read checks.
        StorageUtils.setPreference(Xutils.getContext(), "config", "register_device_id", ret);

        return ret;
    }

    public static String getMacAddr() {
        WifiManager manager = (WifiManager) Xutils.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = manager.getConnectionInfo();
        return wifiInfo.getMacAddress();

    }

    public static boolean isLogin() {
        return MMKVUserManager.getInstance().getLoginState() == 200;
    }

    /**
     * Returns the text after the last underscore of the package channel; for example a channel
     * "store_1024" yields and stores "1024".
     */
    public static String getChannelId() {
        if (!TextUtils.isEmpty(sChannelId)) {
            return sChannelId;
        }
        String channelId = sSharePreferences.getString("channel_id", "");

        if (!TextUtils.isEmpty(channelId)) {
            sChannelId = channelId;
            return channelId;
        }

        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(Xutils.getContext());

        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getChannel())) {
            int index = channelInfo.getChannel().lastIndexOf("_");
            // A channel with no underscore leaves channelId empty, so the default resource is used
            // and nothing is stored.
            if (index > -1) {
                channelId = channelInfo.getChannel().substring(index + 1);
                sChannelId = channelId;
                StorageUtils.setPreference(Xutils.getContext(), "config", "channel_id", channelId, true);
            }
        }

        if (TextUtils.isEmpty(channelId)) {
            channelId = Xutils.getContext().getResources().getString(R.string.default_channel_id);
        }
        // The resource fallback is cached only for this process; it is never written to
        // preferences, so the package is read again after a restart.
        sChannelId = channelId;
        return channelId;
    }

    /**
     * Unlike getChannelId, this keeps the whole channel name, has no static cache, and does not
     * store the "doudou_new_" fallback.
     */
    public static String getOriginChannelId() {
        String channelName = sSharePreferences.getString("origin_channel_id", "");

        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(Xutils.getContext());

        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getChannel())) {
            sSharePreferences.edit().putString("origin_channel_id", channelInfo.getChannel()).apply();
            return channelInfo.getChannel();
        }

        return "doudou_new_" + Xutils.getContext().getResources().getString(R.string.default_channel_id);
    }

    /**
     * MD5 of a string built from each Build field's length mod 10 (for example a BRAND of
     * "google", length 6, adds "6:"), followed by the Android ID and Build.SERIAL.
     */
    private static String getPseudo() {
        String devIDShort = "35:"
                + Build.BOARD.length() % 10 + ":"
                + Build.BRAND.length() % 10 + ":"
                + Build.CPU_ABI.length() % 10 + ":"
                + Build.DEVICE.length() % 10 + ":"
                + Build.DISPLAY.length() % 10 + ":"
                + Build.HOST.length() % 10 + ":"
                + Build.ID.length() % 10 + ":"
                + Build.MANUFACTURER.length() % 10 + ":"
                + Build.MODEL.length() % 10 + ":"
                + Build.PRODUCT.length() % 10 + ":"
                + Build.TAGS.length() % 10 + ":"
                + Build.TYPE.length() % 10 + ":"
                + Build.USER.length() % 10 + ":";
        String androidId = Settings.System.getString(Xutils.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String devIDShortMd5 = MD5Util.md5(devIDShort + androidId + Build.SERIAL);

        return devIDShortMd5;
    }

    public static void saveGiuid(String giuid) {
        sSharePreferences.edit().putString("getui_giuid", giuid).apply();
    }

    public static String getGiuid() {
        return sSharePreferences.getString("getui_giuid", "");
    }

    public static void savePushGuid(String pushGuid) {
        sSharePreferences.edit().putString("push_giuid", pushGuid).apply();
    }

    public static String getPushGuid() {
        return sSharePreferences.getString("push_giuid", "");
    }

    public static String getDDAuToken() {
        return sSharePreferences.getString("dd_au_token", "");
    }

    public static void setDDAuToken(String token) {
        // commit writes the token before returning, unlike the apply calls used by the other
        // setters.
        sSharePreferences.edit().putString("dd_au_token", token).commit();
    }

    /** What runs once the user is logged in (the older callers' name for the action). */
    public interface OnLoginListener extends Runnable {
        void onLogin();

        @Override
        default void run() {
            onLogin();
        }
    }

    public static void checkLoginAction(final String bussinessType, final Runnable loginAction) {
        checkLoginAction(bussinessType, "", loginAction);
    }

    /**
     * When logged in, the action runs right away on the calling thread. Otherwise the login screen
     * opens with the business type and extra, and the action is neither run nor kept, so it does
     * not run after the user logs in.
     */
    public static void checkLoginAction(final String bussinessType, final String bussinessExtra, final Runnable loginAction) {
        if (isLogin()) {
            if (loginAction != null) {
                loginAction.run();
            }
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("bussiness_type", bussinessType);
            params.put("bussiness_extra", bussinessExtra);
            ARouterUtils.toActivity("/personal/personal_login_flash", params);
        }
    }

    /**
     * Returns "tourist" unless isUserLogin is true; then levels 1 to 3 map to "vip", 4 to
     * "future_vip" and anything else to "non_vip". This uses isUserLogin, not the getLoginState()
     * == 200 check that isLogin makes.
     */
    public static String getUserType() {
        String userType = "tourist";
        if (MMKVUserManager.getInstance().isUserLogin()) {
            switch (MMKVUserManager.getInstance().getVipLv()) {
                case 1:
                case 2:
                case 3:
                    userType = "vip";
                    break;
                case 4:
                    userType = "future_vip";
                    break;
                default:
                    userType = "non_vip";
                    break;
            }
        }
        return userType;
    }

    public static String getUserLv() {
        int lv = MMKVUserManager.getInstance().getVipLv();
        // Level 0 becomes "non"; any other level is its number as text, for example 3 gives "3",
        // whatever the login state.
        return lv == 0 ? "non" : (lv + "");
    }

    public static String getUmDeviceToken() {
        return sSharePreferences.getString("umeng_push_device_token", "");
    }

    public static void saveUmDeviceToken(String deviceToken) {
        sSharePreferences.edit().putString("umeng_push_device_token", deviceToken).apply();
    }

    public static String getJpushRegistrationId() {
        return "";
    }
}
