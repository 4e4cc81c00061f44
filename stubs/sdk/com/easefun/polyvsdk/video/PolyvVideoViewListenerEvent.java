/*
 * Stand-in for the video cloud SDK's listener holder of its video view: the completion listener.
 */
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;

public abstract class PolyvVideoViewListenerEvent extends FrameLayout {

    public PolyvVideoViewListenerEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompletionListener(IPolyvOnCompletionListener2 listener) {
    }
}
