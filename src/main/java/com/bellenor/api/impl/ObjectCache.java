/*
 * Wraps FileCache with the application context so callers can load, check and save serialized
 * objects by key.
 */
package com.bellenor.api.impl;

import com.bellenor.app.BellenorApplication;
import com.bellenor.utils.filecache.FileCache;

import java.io.Serializable;

class ObjectCache {
	<T> T loadObject(String cacheKey) {
		return FileCache.loadObject(BellenorApplication.getInstance(), cacheKey);
	}

	boolean hasObject(String cacheKey) {
		return FileCache.hasValidCache(BellenorApplication.getInstance(),
				cacheKey);
	}

	void saveObject(final Serializable object, final String cacheKey) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				FileCache.saveObject(BellenorApplication.getInstance(), object,
						cacheKey);
			}
		};
		// run() is called directly, so the save happens synchronously on the caller's thread.
		runnable.run();
	}
}
