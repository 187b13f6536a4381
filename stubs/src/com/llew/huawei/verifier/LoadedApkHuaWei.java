// Stand-in for the Huawei verifier hook (com.llew.huawei:verifier, not served): it works around a
// receiver-count limit of Huawei's ROM, which no other system has.
package com.llew.huawei.verifier;

import android.app.Application;

public class LoadedApkHuaWei {
    public static void hookHuaWeiVerifier(Application application) {
    }
}
