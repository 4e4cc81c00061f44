/*
 * Storage size helpers: free bytes on external storage, the recursive size of a directory, and a
 * human-readable size string.
 */
package com.bellenor.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {

    private static final String TAG = "com.bellenor.utils.m";

    /**
     * 获取外部存储的可用空间大小
     * @return Byte
     */
    @SuppressWarnings("deprecation")
	public static long getAvailableStorage() {

        String storageDirectory = null;
        // Holds the mount state, not a path; anything other than mounted reports 0 bytes.
        storageDirectory = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(storageDirectory)) {
            File f = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(f.getPath());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            // Free bytes are the available block count times the block size.
            return (availableBlocks * blockSize);
        } else {
            return 0;
        }

    }

    /**
     * 获取某个目录的总大小
     * @param dir 文件目录
     * @return Byte
     */
    public static long getDirSize(File dir) {
        // Recurses into subdirectories and adds file lengths. An unreadable or non-directory path,
        // where listFiles gives null, counts as 0.
        long dirSize = 0;

        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isDirectory()) {
                dirSize += getDirSize(file);
            } else {
                dirSize += file.length();
            }
        }


        return dirSize;
    }

    /**
     * Uses one decimal unless the value exceeds 100 in its unit. Example: 1536 gives "1.5 KB", 150
     * MB gives "150 MB", and 500 gives "500 B".
     */
    public static String formatSize(long size) {
        if (size >= 1024 * 1024 * 1024) {
            return String.format("%.1f GB", (float) size / (1024 * 1024 * 1024));
        } else if (size >= 1024 * 1024) {
            float value = (float) size / (1024 * 1024);
            return String.format(value > 100 ? "%.0f MB" : "%.1f MB", value);
        } else if (size >= 1024) {
            float value = (float) size / 1024;
            return String.format(value > 100 ? "%.0f KB" : "%.1f KB", value);
        } else {
            return String.format("%d B", size);
        }
    }
}
