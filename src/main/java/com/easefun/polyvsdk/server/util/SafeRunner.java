/*
 * Runs a ServerTask and reports success as a boolean: any Exception becomes false, its full
 * message is logged, and the message is also appended to the list when one is given.
 */
package com.easefun.polyvsdk.server.util;

import android.util.Log;

import com.easefun.polyvsdk.PolyvSDKUtil;

import java.util.List;

public class SafeRunner {

	private static final String TAG = "b";

	public static boolean runSafely(ServerTask serverTask, List<String> execptions) {
		try {
			serverTask.execute();
			return true;
		} catch (Exception e) {
			Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
			if (execptions != null) {
				execptions.add(PolyvSDKUtil.getExceptionFullMessage(e));
			}
			return false;
		}
	}

}
