package com.bellenor.share;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * Receives share results keyed by platform, each with that platform's response values.
 */
public interface ShareResultCallback {

	public void onResult(HashMap<Platform, HashMap<String, Object>> results);
}
