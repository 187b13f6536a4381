/*
 * Resolves the app's cache folder and per-chapter text files, reads and writes whole files as
 * UTF-8, and measures, empties and formats folder sizes. getChapterFile builds its path from the
 * data path that CacheManager holds, so that manager must be ready before chapters are read or
 * written. read and writeFile then work on those files. getFolderSize, deleteFolderFile and
 * getFormatSize walk a folder tree and turn its byte count into text. Failing I/O is printed and
 * swallowed, so callers get empty text or an unchanged file instead of an exception.
 */
package com.renmelio.ksgb.fastread.common.util;

import android.content.Context;

import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;

/**
 * Files of the app: cache folders, chapter files, sizes.
 */
public class FileUtils {

    /** The app's cache folder (external when mounted, else internal). */
    public static String createRootPath(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, and only then is
        // the internal cache used.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static File getCacheDir(Context context) {
        return new File(createRootPath(context));
    }

    /** The cached text of one chapter of a book, created empty when missing. */
    public static File getChapterFile(String bookId, int chapter) {
        // The path is the data path, the book id as a folder, then the chapter number: book "b1",
        // chapter 3 gives <data path>b1/3.txt. No separator is added after the data path, so it
        // must end with one.
        File file = new File(CacheManager.getInstance().getPathDataTxt() + bookId + File.separator + chapter + ".txt");
        try {
            if (!file.exists()) {
                // mkdirs makes the book folder first, because createNewFile fails when the parent
                // folder is missing.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The File is returned even when creating it failed, so callers may get a file that does
        // not exist.
        return file;
    }

    public static String read(File file) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line gets '\n' back; a file without a final
                // newline comes back with one, and "\r\n" endings become "\n".
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static void writeFile(String path, String data, boolean append) {
        // With append true the bytes go after the existing content; with false the file is
        // truncated or created.
        try (FileOutputStream out = new FileOutputStream(path, append)) {
            out.write(data.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file or an unreadable folder; a plain file counts
            // by its own length and anything else counts as 0.
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** Deletes what is in the folder, and the folder itself when deleteThisPath. */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Each child is deleted with deleteThisPath true, so every subfolder is emptied
                // before it is removed, since File.delete fails on a non-empty folder.
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /** A byte count as B, KB, MB or GB with two decimals. */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the size is under 1024 or GB is reached; 1536 becomes 1.5 at KB,
        // giving "1.50KB", while 2048 GB stays in GB as "2048.00GB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Rounds half-up to two places; toPlainString keeps the number out of exponent form.
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
