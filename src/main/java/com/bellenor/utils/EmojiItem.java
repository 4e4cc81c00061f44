package com.bellenor.utils;

/**
 * One emoji of the picker: its drawable, its text code and the drawable's name.
 */
public class EmojiItem {
    private int resId;
    private String code;
    private String resName;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }
}
