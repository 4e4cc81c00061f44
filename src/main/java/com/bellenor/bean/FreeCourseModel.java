/*
 * Course variant that always reports itself free and returns its own id as profession id.
 */
package com.bellenor.bean;

public class FreeCourseModel extends BaseCourseModel {

    @Override
    public int getProfessionId() {
        return getId();
    }

    @Override
    public boolean isFree() {
        return true;
    }
}
