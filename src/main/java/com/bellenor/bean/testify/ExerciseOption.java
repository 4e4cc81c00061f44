/*
 * Holds one option of a question as two strings, answer and option, with plain accessors. It is
 * the element type of the option_list fields in ExerciseDetails, ExerciseList and ExerciseReply.
 */
package com.bellenor.bean.testify;

/**
 * 思考练习平台--获取题目--返回的数据类-- option_list 的 list
 *
 */
public class ExerciseOption {
    private String answer;
    private String option;

    public String getAnswer() {
        return answer;
    }

    public String getOption() {
        return option;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setOption(String option) {
        this.option = option;
    }

    @Override
    public String toString() {
        return "ExerciseOption{" +
                "answer='" + answer + '\'' +
                ", option='" + option + '\'' +
                '}';
    }
}
