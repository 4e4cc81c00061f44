/*
 * Carries a paper in progress: the Exam, its question groups and two status values, the same four
 * fields ExamAnalysis holds but without any score data. Values pass through the accessors
 * unchanged.
 */
package com.bellenor.bean.testify;

import java.util.List;

public class ExamLearning {
    private int play_status;
    private int rest_time;
    /**
     * Null until set, and returned as the same reference that was stored.
     */
    private List<ExamCommonItem> item_list;
    private Exam paper;

    public List<ExamCommonItem> getItem_list() {
        return item_list;
    }

    public Exam getPaper() {
        return paper;
    }

    public int getPlay_status() {
        return play_status;
    }

    public int getRest_time() {
        return rest_time;
    }

    public void setItem_list(List<ExamCommonItem> item_list) {
        this.item_list = item_list;
    }

    public void setPaper(Exam paper) {
        this.paper = paper;
    }

    public void setPlay_status(int play_status) {
        this.play_status = play_status;
    }

    public void setRest_time(int rest_time) {
        this.rest_time = rest_time;
    }
}
