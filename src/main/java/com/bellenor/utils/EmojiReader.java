/*
 * Reads the "emoji" asset as UTF-8 text, one list entry per line, returning null if reading fails;
 * loadEmojis treats null as nothing to load.
 */
package com.bellenor.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EmojiReader {
	public static List<String> readEmojiList(Context context) {
		try {
			List<String> listData = new ArrayList<String>();
			InputStream inputStream = context.getResources().getAssets()
					.open("emoji");

			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream, "UTF-8"));
			String line;

			while ((line = bufferedReader.readLine()) != null) {
				listData.add(line);
			}

			return listData;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
