/*
 * Turns a GlideImageConfig into Glide RequestOptions and starts loads into an ImageView or a
 * bitmap callback, skipping views that are null or belong to an Activity already destroyed. The
 * short load overloads and loadNoAnim fall back to DEFAULT, which uses the default cover as both
 * placeholder and error image. The options helper applies crop and corners first, then
 * placeholders, animation, disk cache and priority. The memory helpers pass trim and clear
 * requests on to the Glide singleton.
 */
package com.renmelio.common.fastread.doudou.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renmelio.common.fastread.doudou.R;

/**
 * Every image of the app goes through Glide here.
 */
public class GlideImageLoader {

    /**
     * Crop type -1 matches neither 0 nor 1, and with a radius of 0 no transformation is applied at
     * all.
     */
    private static final GlideImageConfig EMPTY = new GlideImageConfig.Builder().setCropType(-1).build();
    private static final GlideImageConfig DEFAULT = new GlideImageConfig.Builder()
            .setPlaceHolderResId(R.drawable.ic_default_cover).setErrorResId(R.drawable.ic_default_cover).build();

    /** No placeholder, no crop. */
    public static GlideImageConfig getEmptyConfig() {
        return EMPTY;
    }

    private static RequestOptions options(GlideImageConfig config, boolean anim) {
        RequestOptions options = new RequestOptions();
        // Example: cropType 0 with radius 12 applies CenterCrop then RoundedCorners(12) in one
        // transform, so the corners are rounded on the cropped image; with radius 0 only
        // CenterCrop is applied.
        if (config.cropType == 0) {
            options = config.roundedRadius > 0
                    ? options.transform(new CenterCrop(), new RoundedCorners(config.roundedRadius))
                    : options.transform(new CenterCrop());
        } else if (config.cropType == 1) {
            options = options.transform(new FitCenter());
        } else if (config.roundedRadius > 0) {
            options = options.transform(new RoundedCorners(config.roundedRadius));
        }
        if (config.placeHolderResId != 0) options = options.placeholder(config.placeHolderResId);
        if (config.errorResId != 0) options = options.error(config.errorResId);
        if (!anim) options = options.dontAnimate();
        switch (config.diskCacheStrategy) {
            case NONE: options = options.diskCacheStrategy(DiskCacheStrategy.NONE); break;
            case SOURCE: options = options.diskCacheStrategy(DiskCacheStrategy.DATA); break;
            case RESULT: options = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE); break;
            default: options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        // Relies on each LoadPriority name having a Glide Priority constant of the same name.
        return options.priority(Priority.valueOf(config.priority.name()));
    }

    private static boolean canLoad(ImageView view) {
        if (view == null) return false;
        Context context = view.getContext();
        // A context that is not an Activity always passes; an Activity passes only while not
        // destroyed, since Glide.with fails on a destroyed one.
        return !(context instanceof android.app.Activity) || !((android.app.Activity) context).isDestroyed();
    }

    public static void load(String url, ImageView view) {
        load(url, view, DEFAULT);
    }

    public static void load(String url, ImageView view, GlideImageConfig config) {
        if (!canLoad(view)) return;
        // With asBitmap the image is decoded to a Bitmap; otherwise a Drawable is requested.
        RequestBuilder<?> builder = config.asBitmap ? Glide.with(view).asBitmap() : Glide.with(view).asDrawable();
        builder.load(url).apply(options(config, true)).into(view);
    }

    public static void load(String url, ImageView view, GlideBitmapLoadingListener listener) {
        load(url, view, DEFAULT, listener);
    }

    /** Hands the bitmap to the listener instead of showing it. */
    public static void load(String url, ImageView view, GlideImageConfig config, GlideBitmapLoadingListener listener) {
        if (!canLoad(view)) return;
        // The listener must be non-null; the view only ties the request to its lifecycle and is
        // never given the image.
        Glide.with(view).asBitmap().load(url).apply(options(config, true)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onError();
            }

            // No reference to the bitmap is kept here, so there is nothing to release when the
            // request is cleared.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void loadNoAnim(String url, ImageView view) {
        if (!canLoad(view)) return;
        // Uses Glide's default drawable request with DEFAULT's options, but without crossfade or
        // other animation.
        Glide.with(view).load(url).apply(options(DEFAULT, false)).into(view);
    }

    public static void loadHeadImg(String url, ImageView view) {
        // The same center crop as DEFAULT, but with the head image as placeholder and error image.
        load(url, view, new GlideImageConfig.Builder().setCropType(0)
                .setPlaceHolderResId(R.drawable.ic_default_head).setErrorResId(R.drawable.ic_default_head).build());
    }

    public static void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    public static void clearMemory(Context context) {
        // A null context is ignored here, whereas trimMemory passes its context straight to Glide.
        if (context != null) Glide.get(context).clearMemory();
    }
}
