package com.renmelio.ksgb.fastread.common.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.renmelio.ksgb.fastread.R;

/**
 * Loads images into views with Glide, and trims or clears Glide's caches.
 */
public class GlideImageLoader {

    /** Cover placeholder while loading and on error. */
    public static GlideImageConfig getEmptyConfig() {
        GlideImageConfig config = new GlideImageConfig();
        config.placeholder = R.mipmap.cover;
        config.errorImg = R.mipmap.cover;
        return config;
    }

    /** Avatar placeholder while loading and on error. */
    public static GlideImageConfig getHeaderConfig() {
        GlideImageConfig config = new GlideImageConfig();
        config.placeholder = R.mipmap.default_header;
        config.errorImg = R.mipmap.default_header;
        return config;
    }

    public static void load(Object model, ImageView view) {
        load(model, view, getEmptyConfig());
    }

    public static void load(Object model, ImageView view, GlideImageConfig config) {
        RequestBuilder<?> builder = Glide.with(view.getContext()).load(model);
        builder.apply(new RequestOptions().placeholder(config.placeholder).error(config.errorImg)
                .diskCacheStrategy(config.diskCache.getStrategy())).into(view);
    }

    public static void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /** Runs on the calling thread, which must not be the main thread. */
    public static void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }
}
