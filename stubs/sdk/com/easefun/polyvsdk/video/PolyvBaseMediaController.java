/*
 * Stand-in for the video cloud SDK's base media controller: a FrameLayout whose subclass implements
 * the members the player calls (a() = is showing, b() = show).
 */
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PolyvBaseMediaController extends FrameLayout {

    public PolyvBaseMediaController(Context context) {
        super(context);
    }

    public PolyvBaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PolyvBaseMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setAnchorView(View view);

    public abstract boolean a();

    public abstract void b();

    public abstract void setMediaPlayer(g player);

    public abstract void destroy();

    public abstract void release();

    public abstract void hide();
}
