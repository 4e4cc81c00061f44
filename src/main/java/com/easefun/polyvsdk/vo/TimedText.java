/*
 * Pairs a text with a long time value, both set once and read-only.
 */
package com.easefun.polyvsdk.vo;

public class TimedText {

    // 文本内容
    private String text;
    // 时间
    private long time;

    public TimedText(String text, long time) {
        this.text = text;
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }
}
