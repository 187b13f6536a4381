// Stand-in for Umeng push's Xiaomi vendor channel (not available here): registration accepted, no
// channel opened.
package org.android.agoo.xiaomi;

import android.app.Application;
import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
