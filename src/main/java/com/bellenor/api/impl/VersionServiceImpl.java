/*
 * Fetches version information from a fixed endpoint and keeps the last successful result for
 * getVersion.
 */
package com.bellenor.api.impl;

import com.bellenor.api.VersionService;
import com.bellenor.app.net.BellenorCallback;
import com.bellenor.app.net.BellenorHttpClient;
import com.bellenor.bean.VersionModel;
import com.bellenor.common.ErrorCallback;

public class VersionServiceImpl implements VersionService {
	/**
	 * Null until loadVersion first succeeds; a failed load keeps the previous value.
	 */
	private VersionModel version;

	@Override
	public VersionModel getVersion() {
		return version;
	}

	@Override
	public void loadVersion(final ErrorCallback callback) {
		String path = "version/1";
		BellenorHttpClient.getAsyn(path, new BellenorCallback() {
			public void handleSuccess(VersionModel response) {
				version = response;
				// The field is set before the callback fires, so getVersion inside the callback
				// already returns the new value.
				callback.onError(null);
			}

			@Override
			public void onError(String message) {
				callback.onError(message);
			}

			@Override
			public void onResponse(Object o) {
				handleSuccess((VersionModel) o);
			}
		});
	}
}
