/*
 * Measures, formats and clears the app's internal and external cache directories, and offers a few
 * small file helpers. getTotalCacheSize sums getFolderSize over both cache directories, the
 * external one only while storage is mounted, then formats the byte count with formatFileSize.
 * clearAllCache removes the same directories through deleteDirectory. getTimeStamp builds a
 * compact date-time string, using DateFormatUtils.toTwoDigits for zero padding.
 */
package com.ellarex.library.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;

/**
 * 缓存相关帮助
 */
public class CacheUtils {
    /**
     * 获取文件夹大小
     */
    public static long getFolderSize(File file) {
        long size = 0;

        try {
            // Recurses into subdirectories and adds the length of each plain file. A null file, or
            // one that is not a listable directory, throws here or in the loop; the exception is
            // caught, so the bytes counted so far are returned (0 at the top level).
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size = size + getFolderSize(files[i]);
                } else {
                    size = size + files[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(double fileS) {
        String fileSize = "";
        // Divides by 1024 step by step and stops at the first unit where the value is below 1024:
        // 1536 bytes gives kbValue 1.5, shown as 1.50KB. Inputs under 1024 bytes print the raw
        // double with a B suffix, for example 512.0B.
        double kbValue = fileS / 1024;

        if (kbValue < 1) {
            fileSize = String.valueOf(fileS) + "B";
        } else {
            double mbValue = kbValue / 1024;

            if (mbValue < 1) {
                // Going through Double.toString keeps the decimal as printed, then HALF_UP rounds
                // it to two places.
                fileSize = new BigDecimal(Double.toString(kbValue)).setScale(2,
                        BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gbValue = mbValue / 1024;

                if (gbValue < 1) {
                    fileSize = new BigDecimal(Double.toString(mbValue)).setScale(2,
                            BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double tbValue = gbValue / 1024;
                    if (tbValue < 1) {
                        fileSize = new BigDecimal(Double.toString(gbValue)).setScale(2,
                                BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        fileSize = new BigDecimal(tbValue).setScale(2,
                                BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }

        return fileSize;
    }

    /**
     * 获取缓存大小
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());

        // 是否有外部存储
        if (CacheUtils.isExternalStorageMounted()) {
            // getExternalCacheDir may return null, in which case getFolderSize catches the failure
            // and adds 0.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }

        return CacheUtils.formatFileSize(cacheSize);
    }

    /**
     * 获取某个类型的文件的完整路径
     */
    public static String getExternalFilesDirPath(Context context, String type) {
        // Returns null when the external files directory is unavailable.
        return context.getExternalFilesDir(type) != null ? context.getExternalFilesDir(type).getAbsolutePath() : null;
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String path) {
        // Null or empty paths and missing files are ignored, and File.delete does not remove a
        // directory that still has contents.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists())
                file.delete();
        }
    }

    /**
     * 是否有外部存储
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取时间戳 格式如:yyyyMMdd-HHmmss
     */
    public static String getTimeStamp() {
        StringBuilder sb = new StringBuilder();
        Calendar calendar = Calendar.getInstance();

        // Calendar months are zero-based, hence the +1: March (2) becomes 03.
        sb.append(calendar.get(Calendar.YEAR))
                .append(DateFormatUtils.toTwoDigits(calendar.get(Calendar.MONTH) + 1))
                .append(DateFormatUtils.toTwoDigits(calendar.get(Calendar.DATE)))
                .append("-")
                .append(DateFormatUtils.toTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)))
                .append(DateFormatUtils.toTwoDigits(calendar.get(Calendar.MINUTE)))
                .append(DateFormatUtils.toTwoDigits(calendar.get(Calendar.SECOND)));

        return sb.toString();
    }

    /**
     * 清空所有缓存数据
     */
    public static void clearAllCache(Context context) {
        // Removes the cache directories themselves, not only their contents, because
        // deleteDirectory ends by deleting the directory it was given.
        deleteDirectory(context.getCacheDir());
        if (CacheUtils.isExternalStorageMounted()) {
            deleteDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes children depth-first, then the file or directory itself. It stops at the first entry
     * that cannot be deleted and leaves later entries in place.
     */
    private static boolean deleteDirectory(File file) {
        if (file == null)
            return false;
        if (file.isDirectory()) {
            String[] list = file.list();
            // 递归删除目录下所有内容，任一失败则返回false
            for (int i = 0; list != null && i < list.length; i++) {
                if (!deleteDirectory(new File(file, list[i])))
                    return false;
            }
        }
        return file.delete();
    }
}
