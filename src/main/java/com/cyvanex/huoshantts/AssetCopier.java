/*
 * Copies one asset file into a directory on disk, creating the directory if it is absent. Any
 * failure is printed and swallowed, so callers carry on as if the copy worked.
 */
package com.cyvanex.huoshantts;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

class AssetCopier {
    public static void copyAsset(Context context, String fromFileName, String path) {
        try {
            File file = new File(path);
            String fileName = path + "/" + fromFileName;
            if (!file.exists()) {
                // mkdir creates only the last path level, so the parent directory must already
                // exist.
                file.mkdir();
            }
            try (InputStream is = context.getResources().getAssets().open(fromFileName);
                 FileOutputStream fos = new FileOutputStream(fileName)) {
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
