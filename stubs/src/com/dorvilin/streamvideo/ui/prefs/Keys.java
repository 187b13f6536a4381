// Stand-in for the Durian video SDK's preference names.
package com.dorvilin.streamvideo.ui.prefs;

import android.content.Context;

public class Keys {
    public static String getPrefsName(Context context) {
        return context.getPackageName() + ".durian";
    }
}
