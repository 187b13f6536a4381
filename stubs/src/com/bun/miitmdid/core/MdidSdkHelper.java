// Stand-in for the MSA OAID SDK: this device has no identifier supplier, so InitSdk answers
// "device not supported" and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
