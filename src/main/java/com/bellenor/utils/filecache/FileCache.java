/*
 * Caches Serializable objects as files in the app's private internal storage, keyed by file name.
 * saveObject serializes an object to its file, and loadObject deserializes it only after
 * hasValidCache accepts the file, which it checks through isCacheExpired. Freshness compares the
 * file's last-modified time with expireSeconds, and isWifiConnected decides whether a stale file
 * is still served. clearCache deletes every file in that directory, not just the cached objects.
 */
package com.bellenor.utils.filecache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存
 */
public class FileCache {
	/**
	 * Lifetime in seconds, turned into milliseconds in isCacheExpired: 300 s gives a 300000 ms
	 * window.
	 */
	private static long expireSeconds = 60 * 5;//默认下文件过期时间5分钟

	@SuppressWarnings("unchecked")
	public static  <T> T loadObject(Context context,String objName){
		if(hasValidCache(context,objName)==false){
			return null;
		}
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(objName);
			ois = new ObjectInputStream(fis);
			return  (T)ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// InvalidClassException means the stored bytes no longer match the current class
			// definition, so the file is deleted instead of failing again on every later load.
			if (e instanceof InvalidClassException){
				File data = context.getFileStreamPath(objName);
				data.delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e2) {
			}
			try {
				fis.close();
			} catch (Exception e2) {
			}
		}
		return null;
	}

	public static  void clearCache(final Context context){
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Get the return-result of all the files of the cache directory
				String[] fileList = context.fileList();
				// Internal file cache directory
				for (String file : fileList) {
					context.deleteFile(file);
				}
			}
		};
		// run() is called directly, so every file is deleted on the calling thread before
		// clearCache returns.
		runnable.run();

	}

	public static  boolean saveObject(Context context,Serializable ser,String file){
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name, which also resets its
			// last-modified time and so restarts the expiry window.
			fos = context.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				oos.close();
			} catch (Exception e2) {
			}
			try {
				fos.close();
			} catch (Exception e2) {
			}
		}
	}

	private static boolean isWifiConnected(Context context) {
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		if (info != null && ConnectivityManager.TYPE_WIFI == info.getType()) {
			return true;
		}
		return false;
	}

	public static boolean hasValidCache(Context context,String objName) {
		if(context==null) return false;
		File file = context.getFileStreamPath(objName);
		boolean isExist = file.exists();
		// is cache expired
		if (isCacheExpired(context, objName)) {
			return false;
		}
		return isExist;
	}

	public static boolean isCacheExpired(Context context, String objName) {
		File file = context.getFileStreamPath(objName);
		boolean isExist = file.exists();
		// not exist
		if (!isExist) {
			return true;
		}
		// Cache validity period: default is 5 minutes.
		long timeout = expireSeconds * 1000L;
		// Example: a file written 200000 ms ago is within the default 300000 ms window and counts
		// as fresh.
		long longTemp = System.currentTimeMillis() - file.lastModified();
		if (longTemp <= timeout) {
			// cache valid
			return false;
		}
		// 非 WiFi 下过期的缓存仍视为有效
		if (!isWifiConnected(context)) {
			return false;
		}
		return true;
	}

}
