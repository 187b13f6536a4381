// Stand-in for Umeng push's OPPO vendor channel (not available here): registration accepted, no
// channel opened.
package org.android.agoo.oppo;

import android.app.Application;
import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
