package com.bellenor.component.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that reports its size changes, so a screen can tell when the soft keyboard opens
 * (the height shrinks) or closes.
 */
public class ResizeLayout extends RelativeLayout {

    private OnResizeListener onResizeListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener onResizeListener) {
        this.onResizeListener = onResizeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This runs on every size change, including the first layout, where oldw and oldh are 0.
        if (onResizeListener != null) {
            // The keyboard shows here as a height change only when the window resizes for it.
            onResizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }
}
