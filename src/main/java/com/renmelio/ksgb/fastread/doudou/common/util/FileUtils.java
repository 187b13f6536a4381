/*
 * Sums, deletes and formats the sizes of files and folder trees, walking subfolders recursively.
 */
package com.renmelio.ksgb.fastread.doudou.common.util;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {

    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a plain file and for a missing or unreadable path; a file then
        // counts its own length, anything else 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * Deletes what the folder holds, and the folder itself when deleteThisPath is true.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFolderFile(f.getAbsolutePath(), true);
            }
        }
        // The children are gone by now, so the folder is empty when it is deleted.
        if (deleteThisPath && file.exists()) {
            file.delete();
        }
    }

    /**
     * Bytes as B, KB, MB, GB or TB with two decimals.
     */
    public static String getFormatSize(long bytes) {
        double size = bytes;
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // 1536 bytes divides once to 1.5 and prints "1.50KB"; division stops at TB, so 2048 TB
        // prints "2048.00TB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
