/*
 * Reads and stores per-user and per-device identifiers in the "config" preferences and exposes
 * login state, channel id and remote config. The user id, device id, push registration id and
 * channel id are each read from preferences first, and some fall back to a system or manifest
 * source. Device id and channel id write the fallback result back, so later calls return the
 * stored value. The Context-free overloads all go through Xutils.getContext().
 */
package com.renmelio.ksgb.fastread.doudou.module.personal.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.renmelio.ksgb.fastread.doudou.R;
import com.renmelio.ksgb.fastread.doudou.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.util.MD5Util;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.doudou.common.util.Utils;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper;
import com.renmelio.ksgb.fastread.module.personal.bean.ConfigBean;
import com.renmelio.ksgb.fastread.doudou.module.personal.presenter.PersonCenterModel;

/**
 * 用户相关操作工具类
 */
public class UserUtils {
   //获取用户id
    public static String getUserId(Context context){
        String userId=StorageUtils.getPreference(context, "config", "user_id", "");
        //user_id 不是纯数字时视为无效 返回空并重新注册
        if(!TextUtils.isEmpty(userId)&&!TextUtils.isDigitsOnly(userId)){
            userId="";
            BindHelper.regiserByDeviceId();
        }
        return  userId;
    }
    public static String getUserId(){
        return getUserId(Xutils.getContext());
    }
    public static void saveUserId(Context context,String userId){
          StorageUtils.setPreference(context, "config", "user_id", userId);
    }
    public static void saveUserId(String userId){
        saveUserId(Xutils.getContext(),userId);
    }

    /**
     * 获取设备id(首次获取后缓存)
     */
    public static String getDeviceId() {
        // Once a device id has been saved, it is returned as is and none of the fallbacks below
        // run again.
        String deviceId_pre = (String) StorageUtils.getPreference
                (Xutils.getContext() , "config" , "register_device_id", "");
        if(!TextUtils.isEmpty(deviceId_pre))
            return deviceId_pre;
        TelephonyManager telephonyManager = (TelephonyManager) Xutils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(Xutils.getContext(), Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Without READ_PHONE_STATE the pseudo id is returned but not saved, so it is
            // recomputed on every call until permission is granted.
            return getPseudo();
        }
        String deviceId = null;
        String subscriberId = null;
        // A SecurityException leaves both values null, and the fallback chain below takes over.
        try {
            deviceId = telephonyManager.getDeviceId();
            subscriberId = telephonyManager.getSubscriberId();
        } catch (SecurityException e) {
        }
        // The device id, when present, wins over the subscriber id, and the rest of the method
        // carries the choice in subscriberId.
        if(!TextUtils.isEmpty(deviceId))
            subscriberId = deviceId;
        // The fallbacks run in a fixed order. The pseudo id comes first, then ANDROID_ID, then the
        // Wi-Fi MAC. Each one is only tried if everything before it produced an empty value.
        if(TextUtils.isEmpty(subscriberId)){
            subscriberId = "";
            try {
                subscriberId = getPseudo();
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(subscriberId)) {
            subscriberId = Settings.System.getString(Xutils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(subscriberId))
            subscriberId = ((WifiManager) Xutils.getContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        // Whichever source won is stored, so later calls return it from the check at the top.
        StorageUtils.setPreference(Xutils.getContext(),"config","register_device_id", subscriberId);
        return subscriberId;
    }
    /**
     * 获取mac地址
     */
    public static String getMacAddr(){
        return ((WifiManager) Xutils.getContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
    }
    public static String getJpushRegistrationId(){
        String jpush_regId=JPushInterface.getRegistrationID(Xutils.getContext());//极光推送 registrationId

          // The live registration id from JPush is preferred. The stored "jpush_reg_id" value is
          // only a fallback, and this class never writes that key.
          if(TextUtils.isEmpty(jpush_regId)){
              return (String) StorageUtils
                      .getPreference(Xutils.getContext(), "config", "jpush_reg_id", "");
          }
          return  jpush_regId;
    }
    public static boolean isLogin(){
        // The user counts as logged in if any one of the three login flags is true. All three
        // default to false when unset.
        return (boolean)StorageUtils.getPreference(Xutils.getContext(),
                "config" ,"wx_login", false)
                ||(boolean)StorageUtils.getPreference(Xutils.getContext(),
                "config" ,"qq_login", false)
                ||(boolean)StorageUtils.getPreference(Xutils.getContext(),
                "config" ,"sina_login", false);
    }
    /**
     * 得到渠道ID 如 11400
     */
    public static String getChannelId(){
         String channel_id= (String) StorageUtils.getPreference(Xutils.getContext(),"config","channel_id",
                 "");
         if(!TextUtils.isEmpty(channel_id)){
             return  channel_id;
         }
         else {
             channel_id=Utils.getMetaData(Xutils.getContext(),Xutils.getContext().getString(R.string.renmelio_channel_id));
             if(!TextUtils.isEmpty(channel_id)){
                 // Only the part after the last underscore is kept. For example, "abc_7_300"
                 // becomes "300".
                 int indexPart=channel_id.lastIndexOf("_");
                 if(indexPart>-1) {
                     channel_id = channel_id.substring(indexPart+1);//去掉渠道名，如 520_11400中的520
                     // The value is only saved when an underscore was found. Metadata without one
                     // is returned as read and looked up again on every call.
                     StorageUtils.setPreference(Xutils.getContext(),"config","channel_id",channel_id,true);
                 }
             }
         }
        return channel_id;
    }
    /**
     * 得到配置信息
     */
    public static void getConfig(INetCommCallback<ConfigBean> callback) {
         // Each call creates a new PersonCenterModel, and the result arrives only through the
         // callback.
         new PersonCenterModel().getConfig(callback);
    }
    /**
     * 利用设备参数组成设备号码
     */
    private static String getPseudo(){
        String android_id = Settings.System.getString(Xutils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        StringBuilder sb = new StringBuilder();
        // Each Build field adds only its length modulo 10. For example, a BRAND of "samsung" (7
        // characters) adds 7. Fields whose lengths share a last digit therefore give the same
        // digit.
        sb.append("35");
        sb.append(":");
        sb.append(Build.BOARD.length() % 10);
        sb.append(":");
        sb.append(Build.BRAND.length() % 10);
        sb.append(":");
        sb.append(Build.CPU_ABI.length() % 10);
        sb.append(":");
        sb.append(Build.DEVICE.length() % 10);
        sb.append(":");
        sb.append(Build.DISPLAY.length() % 10);
        sb.append(":");
        sb.append(Build.HOST.length() % 10);
        sb.append(":");
        sb.append(Build.ID.length() % 10);
        sb.append(":");
        sb.append(Build.MANUFACTURER.length() % 10);
        sb.append(":");
        sb.append(Build.MODEL.length() % 10);
        sb.append(":");
        sb.append(Build.PRODUCT.length() % 10);
        sb.append(":");
        sb.append(Build.TAGS.length() % 10);
        sb.append(":");
        sb.append(Build.TYPE.length() % 10);
        sb.append(":");
        sb.append(Build.USER.length() % 10);
        sb.append(":"); //13 digits
        // ANDROID_ID and the serial are appended raw after the length digits, and the whole string
        // is then hashed with MD5Util.md5.
        sb.append(android_id);
        sb.append(Build.SERIAL);
        String pseudoID =sb.toString();
        return MD5Util.md5(pseudoID);
    }
}
