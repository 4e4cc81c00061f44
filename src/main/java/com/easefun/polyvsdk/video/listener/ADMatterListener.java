/*
 * Deprecated callbacks given a Video.ADMatter, one when shown, one when hidden.
 */
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.Video;

@Deprecated
public interface ADMatterListener {

	void onADMatterShow(Video.ADMatter admatter);

	void onADMatterHide(Video.ADMatter admatter);
}
