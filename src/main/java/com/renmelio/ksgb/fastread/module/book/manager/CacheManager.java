/*
 * Manages the app's on-disk book data and caches as a lazily created process-wide singleton.
 * Chapter text is read and written through FileUtils by book id and chapter index. Cache size is
 * totalled over the internal and, when storage is mounted, the external cache directories.
 * Clearing removes the internal cache, the book data folder and the ACache store.
 */
package com.renmelio.ksgb.fastread.module.book.manager;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.ACache;
import com.renmelio.ksgb.fastread.common.util.FileUtils;
import com.renmelio.ksgb.fastread.common.util.ThreadPoolUtil;

import java.io.File;

public class CacheManager {
    private boolean canCache = true;
    private String pathData;
    private String pathDataTxt;
    /**
     * volatile makes a fully built instance visible to other threads in the double-checked
     * getInstance.
     */
    private static volatile CacheManager manager;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static CacheManager getInstance() {
        if (manager == null) {
            synchronized (CacheManager.class) {
                if (manager == null) {
                    manager = new CacheManager();
                }
            }
        }
        return manager;
    }

    //获取缓存章节
    public File getChapterFile(String book_id, int chapter_index) {
        File file = FileUtils.getChapterFile(book_id, chapter_index);
        if (file != null && file.length() > 50) {
            return file;
        } else {
            return null;
        }
    }

    public void setCanCache(boolean can_cache) {
        canCache = can_cache;
    }

    public boolean isCanCache() {
        return canCache;
    }

    public void saveChapterFile(String bookId, int chapterIdx, String data) {
        File file = FileUtils.getChapterFile(bookId, chapterIdx);
        FileUtils.writeFile(file.getAbsolutePath(), data, false);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    synchronized public String getCacheSize() {
        long sum = 0;
        try {
            File file = Xutils.getContext().getCacheDir();
            long folderSize = FileUtils.getFolderSize(file);
            sum += folderSize;
            if (isSdCardAvailable()) {
                file = Xutils.getContext().getExternalCacheDir();
                folderSize = FileUtils.getFolderSize(file);
                sum += folderSize;
            }
        } catch (Exception ignore) {
        }
        return FileUtils.getFormatSize(sum);
    }

    synchronized public void clearCache(boolean failedImage, boolean txt) {
        try {
            // The internal cache is deleted first, then the book data folder when storage is
            // available, and ACache is cleared last; a failure skips every later step.
            String path = Xutils.getContext().getCacheDir().getPath();
            FileUtils.deleteFolderFile(path, true); //清空图片缓存、阅读记录
            if (isSdCardAvailable()) {
                path = CacheManager.getInstance().getPathData();
                FileUtils.deleteFolderFile(path, true);
            }
            ACache.get(Xutils.getContext()).clear();
        } catch (Exception ignore) {}
    }

    public void deleteFile(final String path) {
        // Deletion runs on the pool, so this returns before the file is gone.
        ThreadPoolUtil.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    /**
     * 获取txt 二进制 文件存储目录
     */
    public String getPathData() {
        // Built once on first use and reused afterwards.
        if (TextUtils.isEmpty(pathData)) {
            pathData = FileUtils.createRootPath(Xutils.getContext())+"/cache";
        }
        return pathData;
    }

    public String getPathDataTxt() {
        String url = "/book/";
        // Free and paid modes keep their book text in separate subfolders.
        if(SettingManager.getInstance().isFreeVersion() == 1){
            url = "/book_free/";
        }
        return getPathData() + url;
    }


    public static boolean isSdCardAvailable() {
        String sdState = Environment.getExternalStorageState();
        // Storage mounted read-only also counts as available.
        if (sdState != null && sdState.length() > 0 && (sdState.equals(Environment.MEDIA_MOUNTED) || sdState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) && Environment.getExternalStorageDirectory() != null) {
            return true;
        }
        return false;
    }
}
