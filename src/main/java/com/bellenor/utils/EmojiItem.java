package com.bellenor.utils;

/**
 * One emoji of the picker: its drawable, its text code and the drawable's name.
 */
public class EmojiItem {
    /**
     * Drawable resource id; 0 until setResId is called.
     */
    private int resId;
    private String code;
    private String resName;

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }
}
