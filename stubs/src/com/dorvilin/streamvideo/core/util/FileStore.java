// Stand-in for the Durian video SDK's file store set-up.
package com.dorvilin.streamvideo.core.util;

import android.content.Context;

public class FileStore {
    public static void init(Context context) {
    }
}
