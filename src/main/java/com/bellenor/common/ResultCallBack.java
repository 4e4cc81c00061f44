package com.bellenor.common;

/**
 * Reports the end of a call: onCall(null) on success, with the result set before; onCall(message)
 * on failure.
 */
public abstract class ResultCallBack {

	private Object result;

	/**
	 * Set by the caller before onCall(null); a failure leaves any earlier result in place.
	 */
	public void setResult(Object result) {
		this.result = result;
	}

	public abstract void onCall(String error);
}
