/*
 * ErrorCallback that carries a caller-set tag object a handler can read back in onError.
 */
package com.bellenor.common;

public abstract class TaggedErrorCallback implements ErrorCallback {

	private Object tag;

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	@Override
	public abstract void onError(String error);
}
