package com.renmelio.ksgb.fastread.doudou.common.imageloader;

import android.content.Context;
import android.widget.ImageView;
import com.bumptech.glide.Glide;

public class GlideImageLoader {

    public static void load(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    public static void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Glide forbids this on the main thread, so it runs on a background thread there.
     */
    public static void clearDiskCache(Context context) {
        Context app = context.getApplicationContext();
        new Thread(() -> Glide.get(app).clearDiskCache()).start();
    }
}
