/*
 * One-method contract for objects that can supply a video URL.
 */
package com.bellenor.common;

public interface VideoUrlProvider {
	String getVideo_url();
}
