package com.bellenor.utils;

/**
 * One emoji of the picker: its drawable, its text code and the drawable's name.
 */
public class EmojiItem {
    public void setResId(int resId) {
    }

    public void setCode(String code) {
    }

    public void setResName(String resName) {
    }
}
