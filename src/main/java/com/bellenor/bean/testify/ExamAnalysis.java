/*
 * Holds the result of one exam attempt: the paper, its question groups and many score and count
 * fields. Each value is independent, and no getter computes one from another, so rate is not
 * derived from right and wrong, nor full from the scores; whoever fills the object sets each one.
 * Its play_status, rest_time, paper and item_list fields have the same names and types as
 * ExamLearning's.
 */
package com.bellenor.bean.testify;

import java.util.List;

public class ExamAnalysis {
    /**
     * A float, unlike the int counters, so it can hold fractions.
     */
    private float rate;
    private int auto_score;
    private int deduct;
    /**
     * A long while rest_time is an int, so the two cannot be assumed to share a range.
     */
    private long during;
    private int full;
    private int play_status;
    private int rest_time;
    private int right;
    private int self_mark;
    private int self_score;
    private int version_id;
    private int wrong;
    private Exam paper;
    /**
     * Groups of questions, each an ExamCommonItem with its own ExamItem list, held by reference.
     */
    private List<ExamCommonItem> item_list;

    public int getAuto_score() {
        return auto_score;
    }

    public int getDeduct() {
        return deduct;
    }

    public long getDuring() {
        return during;
    }

    public int getFull() {
        return full;
    }

    public List<ExamCommonItem> getItem_list() {
        return item_list;
    }

    public Exam getPaper() {
        return paper;
    }

    public int getPlay_status() {
        return play_status;
    }

    public float getRate() {
        return rate;
    }

    public int getRest_time() {
        return rest_time;
    }

    public int getRight() {
        return right;
    }

    public int getSelf_mark() {
        return self_mark;
    }

    public int getSelf_score() {
        return self_score;
    }

    public int getVersion_id() {
        return version_id;
    }

    public int getWrong() {
        return wrong;
    }

    public void setAuto_score(int auto_score) {
        this.auto_score = auto_score;
    }

    public void setDeduct(int deduct) {
        this.deduct = deduct;
    }

    public void setDuring(long during) {
        this.during = during;
    }

    public void setFull(int full) {
        this.full = full;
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

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setRest_time(int rest_time) {
        this.rest_time = rest_time;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setSelf_mark(int self_mark) {
        this.self_mark = self_mark;
    }

    public void setSelf_score(int self_score) {
        this.self_score = self_score;
    }

    public void setVersion_id(int version_id) {
        this.version_id = version_id;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }
}
