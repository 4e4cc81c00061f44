/*
 * Holds the id, text and enabled flag of one choice with plain getters and setters; a new instance
 * starts with id 0, null text and false.
 */
package com.bellenor.bean;

/**
 * One choice of a settings dialog.
 */
public class DialogModel {
    private int id;
    private String text;
    private boolean isEnable;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
