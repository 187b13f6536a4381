// Stand-in for the Durian video SDK's image loader: it answers from its memory cache only.
package com.dorvilin.streamvideo.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    public static final Map<String, Bitmap> cache = new HashMap<>();

    public interface Callback {
        void callback(Bitmap bitmap);
    }

    public ImageLoader(Context context) {
    }

    public Bitmap load(String url, Callback callback) {
        return cache.get(url);
    }
}
