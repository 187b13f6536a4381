/*
 * Prepares a picture for upload. getImageAbsolutePath turns a picked Uri into a file path.
 * compressFile(path) reads only the bounds to choose a power-of-two sample size, decodes the file,
 * and passes the bitmap on. compressFile(Bitmap) scales it to fit, lowers JPEG quality in steps of
 * 10 until it fits maxKb or reaches 10, writes the bytes to destPath and records that path.
 * saveFile then returns the recorded file.
 */
package com.renmelio.ksgb.fastread.doudou.ui.user.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture to fit a size and a weight (kB) before it is uploaded, and writes it to a file.
 */
public class BitmapUtils {
    /**
     * Set only after a successful write. It is static, so saveFile returns the file from the
     * latest successful compress by any caller.
     */
    private static String lastPath;

    public static Bitmap compressFile(String srcPath, String destPath, float maxWidth, float maxHeight, int maxKb) {
        if (srcPath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // loaded. For an unreadable file, the full decode below returns null, and the other
        // overload turns that into null.
        BitmapFactory.decodeFile(srcPath, options);
        int scale = 1;
        // Doubles the sample size until the picture is within twice the target. For example,
        // 4000x3000 with a 720x1280 target: 4000 > 1440 gives 2, 2000 > 1440 gives 4, then 1000 ≤
        // 1440 and 750 ≤ 2560, so the scale is 4. The exact fit is done in the other overload.
        while (options.outWidth / scale > maxWidth * 2 || options.outHeight / scale > maxHeight * 2) {
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        return compressFile(BitmapFactory.decodeFile(srcPath, options), destPath, maxWidth, maxHeight, maxKb);
    }

    public static Bitmap compressFile(Bitmap bitmap, String destPath, float maxWidth, float maxHeight, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        // Capping at 1 means pictures are never enlarged. For example, 1000x750 with a 720x1280
        // target gives min(0.72, 1.71) = 0.72, so the result is 720x540.
        float ratio = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        Bitmap scaled = ratio < 1f ? Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), true) : bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are whole kB by integer division. A 150 kB result with maxKb 100 is retried at 90,
        // 80 and so on, but the loop stops at quality 10 even if the file is still over maxKb.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // On a write failure the method returns null and lastPath keeps its older value.
        try (FileOutputStream fos = new FileOutputStream(destPath)) {
            out.writeTo(fos);
            lastPath = destPath;
        } catch (IOException e) {
            return null;
        }
        // The scaled bitmap is returned, not a decoded copy of the JPEG. Only the file holds the
        // compressed bytes.
        return scaled;
    }

    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Reads the DATA column of the first row. The result is null when there is no row, and
        // try-with-resources closes the cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    /** The file of the last compressed picture, or null when none was written. */
    public static File saveFile(Bitmap bitmap) {
        // The bitmap is only checked for null. The file returned is whatever lastPath points to,
        // provided it still exists.
        if (bitmap == null || lastPath == null) {
            return null;
        }
        File file = new File(lastPath);
        return file.exists() ? file : null;
    }
}
