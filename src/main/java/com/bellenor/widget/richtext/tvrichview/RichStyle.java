/*
 * Pairs a fixed text with a display color and a visibility flag.
 */
package com.bellenor.widget.richtext.tvrichview;

import android.graphics.Color;

/**
 * <p>富文本样式</p>
 */

public class RichStyle {
    /** 默认颜色*/
    private final static int DEFAULT_COLOR = Color.parseColor("#4078C0");

    private int color;
    private boolean visible;
    private final String text;

    /**
     * Color starts at the default and visibility starts as true; the text cannot change
     * afterwards.
     */
    public RichStyle(String text) {
        this.text = text;
        this.color = DEFAULT_COLOR;
        visible = true;
    }

    public int getColor() {
        return color;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getText() {
        return text;
    }
}
