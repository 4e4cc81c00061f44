/*
 * Completion callback for async loads; the loaders here pass null to mean success.
 */
package com.bellenor.common;

public interface ErrorCallback {
	void onError(String error);
}
