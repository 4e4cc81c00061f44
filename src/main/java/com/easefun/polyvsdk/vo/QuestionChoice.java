/*
 * One answer option: its text and right-answer flag are fixed at construction, while the selected
 * flag starts false and is the only mutable state, changed through setSelected.
 */
package com.easefun.polyvsdk.vo;

public class QuestionChoice {

    private final String answer;// 答案内容
    private final int rightAnswer;// 是否是正确答案
    private boolean isSelected;// 是否选中

    public QuestionChoice(String answer, int rightAnswer) {
        this.answer = answer;
        this.rightAnswer = rightAnswer;
    }

    public String getAnswer() {
        return answer;
    }

    public int getRightAnswer() {
        return rightAnswer;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
