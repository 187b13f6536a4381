// Stand-in for Umeng push's Huawei vendor channel (not available here): registration accepted, no
// channel opened.
package org.android.agoo.huawei;

import android.app.Application;
import android.content.Context;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
