/*
 * Resolves and manages on-disk files for book chapters, web novels and external txt files under
 * one cache root, with a subfolder per signed-in user. Chapter lookups go through getChapterFile,
 * which checks an in-memory key-to-path map, then the regular chapter file, then the download
 * copy, treating files of 5 bytes or fewer as not yet filled. Every path builder leans on
 * getPathData, which is computed once, and the per-user folder getters create their directories as
 * a side effect. One shared instance comes from getInstance, and the static path helpers reach it
 * internally.
 */
package com.renmelio.common.fastread.doudou.common.business.manager;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.util.FileUtils;
import com.renmelio.common.fastread.doudou.common.util.MD5Util;

import java.io.File;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sjj.alog.Log;

/**
 * 缓存
 */
public class CacheManager {

    private boolean canCache = true;

    private String pathData;
    private String pathDataTxt;
    private static volatile CacheManager manager;
    /**
     * Maps keys of the form "book_id_<bookId> chapter_<chapterId>" to absolute paths already found
     * to hold content; a concurrent map, so lookups and puts from several threads need no lock.
     */
    private Map<String, String> cacheFile = new ConcurrentHashMap<>();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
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


    /**
     * 删除文件
     */
    public boolean deleteBookChapterFile(String bookId) {

        try {
            // Builds the path of chapter 1 only to get its parent, the book's folder for the
            // current user, e.g. <root>/cache/book/42/7/ for user 42 and book 7.
            File file = new File(getChapterPath(bookId, 1));
            file = file.getParentFile();
            if (file != null && file.exists()) {
                FileUtils.deleteFolderFile(file.getPath(), true);
                // Reports success only if the folder is really gone after the delete call.
                return !file.exists();
            }
        } catch (Exception e) {
            Log.e("删除章节文件失败");
        }

        return false;
    }

    /**
     * 获取章节文件
     */
    public File getChapterFile(String bookId, int chapterId) {
        String key = "book_id_" + bookId + " chapter_" + chapterId;
        String path = cacheFile.get(key);
        File file;
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
            // A cached path is trusted only while the file exists and holds more than 5 bytes;
            // otherwise the stale entry is dropped and the disk is checked again.
            if (file.exists() && file.length() > 5) {
                return file;
            } else {
                cacheFile.remove(key);
            }
        }

        // The regular chapter file wins over the download copy; both getters return a File even
        // when nothing was written, so the size check is what decides.
        file = getCurChapterFile(bookId, chapterId);
        if (file != null && file.length() > 5) {
            cacheFile.put(key, file.getAbsolutePath());
            return file;
        }

        file = getCurDownloadChapterFile(bookId, chapterId);
        if (file != null && file.length() > 5) {
            cacheFile.put(key, file.getAbsolutePath());
            return file;
        }

        // Null means neither copy holds more than 5 bytes, for example when both were just
        // created.
        return null;
    }

    /**
     * 获取下载章节文件
     */
    public File getDownloadChapterFile(String bookId, int chapterId) {
        File file = getCurDownloadChapterFile(bookId, chapterId);
        if (file != null && file.length() > 5) {
            return file;
        }
        return null;
    }

    /**
     * 获取本地章节文件的路径
     */
    public static String getChapterPath(String bookId, int chapterId) {
        // Example: user 42, book 7, chapter 3 gives <root>/cache/book/42/7/3.txt; with no user id
        // the 42/ segment is left out.
        return getInstance().getPathDataTxt() + bookId + File.separator + chapterId + ".txt";
    }

    /**
     * 获取本地下载章节文件的路径
     */
    public static String getDownloadChapterPath(String bookId, int chapterId) {
        // Same folder as getChapterPath with a _download suffix, e.g. 3_download.txt, so the
        // regular and downloaded copies of a chapter sit side by side.
        return getInstance().getPathDataTxt() + bookId + File.separator + chapterId + "_download.txt";
    }

    /**
     * 获取本地章节文件
     */
    public static File getCurChapterFile(String bookId, int chapterId) {
        // Calls FileUtils.createFile when the path does not exist yet; the returned File is never
        // null.
        File file = new File(getChapterPath(bookId, chapterId));
        if (!file.exists()) {
            FileUtils.createFile(file);
        }
        return file;
    }

    /**
     * 获取本地下载章节文件
     */
    public static File getCurDownloadChapterFile(String bookId, int chapterId) {
        File file = new File(getDownloadChapterPath(bookId, chapterId));
        if (!file.exists()) {
            FileUtils.createFile(file);
        }
        return file;
    }

    public void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }

    public boolean isCanCache() {
        return canCache;
    }

    /**
     * 保存文本
     */
    public void saveChapterFile(String bookId, int chapterId, String fileContent) {
        File file = getCurChapterFile(bookId, chapterId);
        FileUtils.writeFile(file.getAbsolutePath(), fileContent, false);
    }

    /**
     * 保存文本
     */
    public void saveDownloadChapterFile(String bookId, int chapterId, String fileContent) {
        File file = getCurDownloadChapterFile(bookId, chapterId);
        FileUtils.writeFile(file.getAbsolutePath(), fileContent, false);
    }

    /**
     * 获取缓存大小
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public synchronized String getCacheSize() {
        // Sums the internal cache folder and, when external storage is available, the external
        // cache folder; on an exception the partial sum is still formatted and returned.
        long cacheSize = 0;
        try {
            // /data/data/xxx.xxx.xxx/cache
            cacheSize += FileUtils.getFolderSize(Xutils.getContext().getCacheDir());

            if (FileUtils.isSdCardAvailable()) {
                // 先判断有没有SD卡就可以了
                cacheSize += FileUtils.getFolderSize(Xutils.getContext().getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return FileUtils.getFormatSize(cacheSize);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public synchronized long getBookDownloadSize(String bookId) {
        long cacheSize = 0;
        try {
            File parentFile = new File(getPathDataTxt() + bookId);
            // Whatever FileUtils.getDownloadSize counts under this book's folder; 0 if an
            // exception is thrown first.
            cacheSize += FileUtils.getDownloadSize(parentFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public synchronized int getBookDownloadNum(String bookId) {
        int downloadNum = 0;
        try {
            File parentFile = new File(getPathDataTxt() + bookId);
            parentFile.listFiles();
            // listFiles gives null when the folder is missing or unreadable, which yields 0.
            File[] files = parentFile.listFiles();
            if (files == null) return 0;
            for (File file : files) {
                // Counts only files whose path ends in download.txt and that hold more than 5
                // bytes, the same size rule the chapter getters use.
                if (file.length() > 5 && file.getPath().endsWith("download.txt"))
                    downloadNum++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadNum;
    }

    /**
     * 清除缓存
     */
    public synchronized void clearCache(boolean isDeleteImage, boolean isDeleteHtml) {
        try {
            // Deletes the internal cache folder, then, when external storage is available, the
            // whole root from getPathData, which takes book, web novel and external txt files of
            // every user with it.
            FileUtils.deleteFolderFile(Xutils.getContext().getCacheDir().getPath(), true);
            if (FileUtils.isSdCardAvailable()) {
                FileUtils.deleteFolderFile(CacheManager.getInstance().getPathData(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPathData() {
        // Computed once from FileUtils.createRootPath; later calls return the stored value.
        if (TextUtils.isEmpty(pathData)) {
            pathData = FileUtils.createRootPath(Xutils.getContext()) + "/cache";
        }
        return pathData;
    }

    public String getPathDataTxt() {
        // A signed-in user gets a subfolder; an empty user id falls back to the shared book
        // folder, which is created if missing.
        String userId = !TextUtils.isEmpty(UserUtils.getUserId()) ? UserUtils.getUserId() + "/" : "";
        File file = new File(getPathData() + "/book/" + userId);
        if (!file.exists()) {
            file.mkdirs();
        }
        return getPathData() + "/book/" + userId;
    }

    public String getWebNovelDataTxt() {
        String userId = !TextUtils.isEmpty(UserUtils.getUserId()) ? UserUtils.getUserId() + "/" : "";
        File file = new File(getPathData() + "/web_novel/" + userId);
        if (!file.exists()) {
            file.mkdirs();
        }
        return getPathData() + "/web_novel/" + userId;
    }

    /**
     * 获取本地网络章节文件的路径
     */
    public String getWebNovelPath(String url) {
        return getInstance().getWebNovelDataTxt() + getWebNovelFileName(url) + ".txt";
    }

    public String getWebNovelFileName(String url) {
        // Example: .../novels/b%20c.txt decodes to .../novels/b c.txt and yields "b c"; a name
        // without a .txt or .TXT ending, or a URL ending in a slash, falls back to the MD5 of the
        // whole decoded URL.
        url = URLDecoder.decode(url);
        int index = url.lastIndexOf("/");
        String fileName = url;
        // index > 0 leaves a URL with no slash, or whose only slash is its first character, as the
        // whole name.
        if (index > 0 && index < url.length()) {
            fileName = url.substring(index + 1);
        }
        if (fileName.endsWith(".txt") || fileName.endsWith(".TXT")) {
            return fileName.substring(0, fileName.length() - 4);
        }
        return MD5Util.md5(url);
    }

    /**
     * 获取外部txt路径
     * @param md5  用于体现文件夹
     * @param fileName 文件名
     * @return 文件路径
     */
    public String getExternalTxtPath(String md5, String fileName) {
        String userId = !TextUtils.isEmpty(UserUtils.getUserId()) ? UserUtils.getUserId() + "/" : "";
        // md5 picks a subfolder under external_txt for the current user; that folder is created
        // before the file path is returned.
        String dir = getPathData() + "/external_txt/" +userId+ md5;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir+"/"+fileName;
    }
}
