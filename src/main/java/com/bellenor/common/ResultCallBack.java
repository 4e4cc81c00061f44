package com.bellenor.common;

/**
 * Reports the end of a call: onCall(null) on success, with the result set before; onCall(message)
 * on failure.
 */
public abstract class ResultCallBack {

	public void setResult(Object result) {
	}

	public abstract void onCall(String error);
}
