/*
 * Holds three color strings fixed once in the constructor and only read back through getters;
 * zColor is the text color, skinColor the base color, and pColor has no stated role.
 */
package com.easefun.polyvsdk.vo;

public class ColorScheme {

    private final String zColor; // 字的颜色
    private final String skinColor; // 底色
    private final String pColor;

    public ColorScheme(String zColor, String skinColor, String pColor) {
        this.zColor = zColor;
        this.skinColor = skinColor;
        this.pColor = pColor;
    }

    public String getSkinColor() {
        return skinColor;
    }

    public String getpColor() {
        return pColor;
    }

    public String getzColor() {
        return zColor;
    }
}
