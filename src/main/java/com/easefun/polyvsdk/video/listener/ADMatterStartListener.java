/*
 * Deprecated single callback handed a Video.ADMatter when it starts.
 */
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.Video;

@Deprecated
public interface ADMatterStartListener {

	void onADMatterStart(Video.ADMatter admatter);
}
