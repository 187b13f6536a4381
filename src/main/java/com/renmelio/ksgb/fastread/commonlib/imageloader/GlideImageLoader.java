/*
 * Static helpers that start Glide requests into ImageViews, each returning quietly when the view
 * or context is null. Most requests use the view's own context; loadTransform takes a separate
 * one. The class also decodes Base64 text into a Bitmap and passes memory signals to Glide's
 * shared instance. A small blur transformation, used by loadTransform, is defined inside.
 */
package com.renmelio.ksgb.fastread.commonlib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.renmelio.ksgb.fastread.commonlib.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Image loading through Glide: covers, head images, blurred backgrounds, and memory trimming.
 */
public class GlideImageLoader {

    public static void load(String url, ImageView imageView) {
        if (imageView == null) return;
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadNoAnim(String url, ImageView imageView) {
        if (imageView == null) return;
        Glide.with(imageView.getContext()).load(url).dontAnimate().into(imageView);
    }

    /** Head images are cut to a circle; a user without one (or whose picture fails) gets the default head. */
    public static void loadHeadImg(String url, ImageView imageView) {
        if (imageView == null) return;
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform().error(R.mipmap.default_header)).into(imageView);
    }

    /** Loads the image blurred by the given radius, for backgrounds behind a cover. */
    public static void loadTransform(Context context, String url, ImageView imageView, int radius) {
        if (context == null || imageView == null) return;
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(radius))).into(imageView);
    }

    public static void clearMemory(Context context) {
        if (context == null) return;
        Glide.get(context).clearMemory();
    }

    public static void trimMemory(Context context, int level) {
        if (context == null) return;
        Glide.get(context).trimMemory(level);
    }

    public static Bitmap base64ToBitmap(String base64) {
        // Invalid Base64 makes Base64.decode throw IllegalArgumentException. Bytes that are not an
        // image make decodeByteArray return null.
        if (base64 == null) return null;
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Blurs by shrinking the bitmap by the radius and letting the scale back up smooth it. */
    private static class BlurTransformation extends BitmapTransformation {
        private final int radius;

        BlurTransformation(int radius) {
            // Clamped so the divisions in transform never divide by zero; a radius of 0 or less
            // acts as 1, which gives no blur.
            this.radius = Math.max(1, radius);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // A 1000×600 bitmap with radius 10 shrinks to 100×60. Math.max keeps at least 1 px for
            // images smaller than the radius.
            int w = Math.max(1, toTransform.getWidth() / radius);
            int h = Math.max(1, toTransform.getHeight() / radius);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
            // Both scalings filter, which smooths the enlarged pixels. The result is exactly
            // outWidth×outHeight, whatever the source's aspect.
            return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Glide caches transformed results by this key and by equals/hashCode. All three
            // depend only on the radius, so each radius is cached separately and equal radii share
            // entries.
            messageDigest.update(("blur" + radius).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ("blur" + radius).hashCode();
        }
    }
}
