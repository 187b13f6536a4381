// Stand-in for Umeng push's Meizu vendor channel (not available here): registration accepted, no
// channel opened.
package org.android.agoo.mezu;

import android.app.Application;
import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
