/*
 * Reads a whole asset into a byte array one byte at a time, logging the error and returning null
 * if opening or reading fails.
 */
package com.bellenor.utils;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class Converters {
	
	private static final String TAG = Converters.class.getSimpleName();
	
	/**
	 * Both streams are closed in the finally block and close errors are ignored. An empty asset
	 * gives an empty array, not null.
	 */
	public static byte[] assetToByteArray(AssetManager assetManager,
			String asset) {
		InputStream is = null;
		byte[] image = null;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			is = assetManager.open(asset);
			int b = 0;
			while ((b = is.read()) != -1) {
				outStream.write(b);
			}
			image = outStream.toByteArray();
		} catch (IOException e) {
			Log.v(TAG, "Error while reading asset to byte array: " + asset, e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
				}
			}
			try {
				outStream.close();
			} catch (IOException ex) {
			}
		}
		return image;
	}
}
