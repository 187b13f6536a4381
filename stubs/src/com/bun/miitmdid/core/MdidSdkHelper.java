// Stand-in for the MSA OAID SDK: a phone whose identifier service works, so InitSdk hands the
// listener this device's OAID (one id per device build) and answers 0, as the SDK does on success.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;

import com.bun.supplier.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String oaid = UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.MODEL).getBytes()).toString();
        if (listener != null) listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
