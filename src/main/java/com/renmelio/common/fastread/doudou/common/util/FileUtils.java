package com.renmelio.common.fastread.doudou.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/** Files of the book cache and the chapter downloads: paths, sizes, writing and deleting. */
public class FileUtils {

    /** The app's cache folder, on external storage when there is one. */
    public static String createRootPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Creates the file, and its folders, when it is missing. */
    public static File createFile(File file) {
        try {
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void writeFile(String path, String data, boolean append) {
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            return file != null && file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** The size of a book's downloaded chapters: the files ending in download.txt. */
    public static long getDownloadSize(File bookDir) {
        long size = 0;
        File[] files = bookDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getPath().endsWith("download.txt")) {
                    size += f.length();
                }
            }
        }
        return size;
    }

    /** Deletes what is in the folder, and the folder itself when deleteThisPath. */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /** A byte count as B, KB, MB or GB with two decimals, e.g. 1536 gives 1.50KB. */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }

    /** Free space where the books are kept, formatted. */
    public static String getReadSystem() {
        File dir = isSdCardAvailable() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        StatFs stat = new StatFs(dir.getPath());
        return getFormatSize((double) stat.getAvailableBytes());
    }
}
