/*
 * Wraps a single list of question groups, its only field, with a plain getter and setter.
 */
package com.bellenor.bean.testify;

import java.util.List;

public class ExamCollection {
    private List<ExamCommonItem> item_list;

    public List<ExamCommonItem> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<ExamCommonItem> item_list) {
        this.item_list = item_list;
    }
}
