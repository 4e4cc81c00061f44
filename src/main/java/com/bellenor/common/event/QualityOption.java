/*
 * Value holder that pairs an integer index with a selected flag. The constructor sets both once,
 * and afterwards they are only read through the getters.
 */
package com.bellenor.common.event;

public class QualityOption {
    private int index;
    private boolean selected;

    public QualityOption(int index, boolean selected) {
        this.index = index;
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public boolean getSelected() {
        return selected;
    }
}
