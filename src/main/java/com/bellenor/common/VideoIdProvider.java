/*
 * One-method contract for objects that can supply a video id.
 */
package com.bellenor.common;

public interface VideoIdProvider {
	String getVid();
}
