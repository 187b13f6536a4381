// Stand-in for the Durian video SDK's preference reader (the SDK's cache of ad records).
package com.dorvilin.streamvideo.ui.prefs;

import android.content.Context;

public class PrefsHelper {
    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(Keys.getPrefsName(context) + ".data", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
