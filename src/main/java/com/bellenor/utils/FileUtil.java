/*
 * Measures free space on external storage, adds up file sizes under a directory, and formats a
 * byte count as readable text.
 */
package com.bellenor.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileUtil {
	
	private static final String TAG = FileUtil.class.getName();
	
	/**
	 * Returns 0 unless external storage is mounted. Otherwise it multiplies block size by free
	 * blocks, both held as long, so large cards do not overflow int.
	 */
	public static long getSDCardAvailSize() {
		String status = Environment.getExternalStorageState();
		long avail_size = 0;
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			File sdcard_dir = Environment.getExternalStorageDirectory();
			@SuppressWarnings("deprecation")
			StatFs sf = new StatFs(sdcard_dir.getPath());
			long block_size = sf.getBlockSize();
			long avail_blocks = sf.getAvailableBlocks();
			avail_size = block_size * avail_blocks;
		}
		return avail_size;
	}
	
	/**
	 * Recurses into subdirectories and adds up file lengths. A plain file or an unlistable
	 * directory makes listFiles return null, which gives 0.
	 */
	public static long getFileSize(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		if (flist == null) return 0;
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	/**
	 * Units are powers of 1024, and values over 100 in the chosen unit drop the decimal. Example:
	 * 157286400 bytes prints 150 MB, while 1572864 prints 1.5 MB.
	 */
	public static String FormetFileSize(long fileSize) {
		long kb = 1024;
		long mb = kb * 1024;
		long gb = mb * 1024;
		String fileSizeString;
		if (fileSize >= gb) {
			fileSizeString = String.format("%.1f GB", (float) fileSize / gb);
		} else if (fileSize >= mb) {
			float f = (float) fileSize / mb;
			fileSizeString = String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		} else if (fileSize >= kb) {
			float f = (float) fileSize / kb;
			fileSizeString = String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		} else {
			fileSizeString = String.format("%d B", fileSize);
		}
		return fileSizeString;
	}
}
