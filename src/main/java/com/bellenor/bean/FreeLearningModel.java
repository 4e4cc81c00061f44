/*
 * Serializable pair of integers, a rest-day count and a start value, both 0 until set.
 */
package com.bellenor.bean;

import java.io.Serializable;

public class FreeLearningModel implements Serializable {
    private int restDays;
    /**
     * There is no range check, so negative values are stored as given.
     */
    private int start;

    public int getRestDays() {
        return restDays;
    }

    public int getStart() {
        return start;
    }

    public void setRestDays(int restDays) {
        this.restDays = restDays;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
