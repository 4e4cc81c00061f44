/*
 * Holds the result returned after all questions of a paper are submitted: auto_score, right, sum
 * and wrong counts, plus a float rate, each with a getter and setter.
 */
package com.bellenor.bean.testify;

/**
 * 思考练习平台--提交一道题目信息--返回的数据类列表
 * 公共回调，用在提交试卷所有题目后返回的数据。
 *
 */
public class SubmitCallBack {

    private int auto_score;
    /**
     * No toString is defined, so printing an instance gives Object's class-name-and-hash text
     * rather than the field values.
     */
    private float rate;
    private int right;
    private int sum;
    private int wrong;

    public int getAuto_score() {
        return auto_score;
    }

    public float getRate() {
        return rate;
    }

    public int getRight() {
        return right;
    }

    public int getSum() {
        return sum;
    }

    public int getWrong() {
        return wrong;
    }

    public void setAuto_score(int auto_score) {
        this.auto_score = auto_score;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }
}
