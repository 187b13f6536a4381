// Stand-in for Umeng's common SDK set-up.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * init and setLogEnabled are empty here.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) { }
    public static void setLogEnabled(boolean enabled) { }
}
