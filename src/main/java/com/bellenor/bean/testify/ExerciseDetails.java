/*
 * Holds the data returned after one exercise is submitted: the question's title, type number and
 * name, sort position and options, the correct and chosen answers, and an analysis string. It
 * extends ResponseBase, so it carries whatever that base class holds alongside these fields. Every
 * member is a plain getter, setter or toString with no checks, so int fields read 0 and object
 * fields read null until they are set.
 */
package com.bellenor.bean.testify;

import com.bellenor.bean.netbase.ResponseBase;

import java.util.List;

/**
 * 思考练习平台--提交一道题目信息--返回的数据类
 *
 */
public class ExerciseDetails extends ResponseBase{
    private String answer_analysis;
    private int collection;
    /**
     * correct_answer and my_answer are lists, while answer and option below are single strings.
     * The list getters return the stored list itself, so changes made through them show up in this
     * object.
     */
    private List<String> correct_answer;
    private List<String> my_answer;
    /**
     * Each entry is one ExerciseOption, which holds an answer string and an option string.
     */
    private List<ExerciseOption> option_list;
    private String answer;
    private String option;
    private int sort_order;
    private String title;
    private int type;
    private String type_name;

    public String getAnswer() {
        return answer;
    }

    public String getAnswer_analysis() {
        return answer_analysis;
    }

    public int getCollection() {
        return collection;
    }

    public List<String> getCorrect_answer() {
        return correct_answer;
    }

    public List<String> getMy_answer() {
        return my_answer;
    }

    public String getOption() {
        return option;
    }

    public List<ExerciseOption> getOption_list() {
        return option_list;
    }

    public int getSort_order() {
        return sort_order;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswer_analysis(String answer_analysis) {
        this.answer_analysis = answer_analysis;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public void setCorrect_answer(List<String> correct_answer) {
        this.correct_answer = correct_answer;
    }

    public void setMy_answer(List<String> my_answer) {
        this.my_answer = my_answer;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOption_list(List<ExerciseOption> option_list) {
        this.option_list = option_list;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * Builds a text form of all eleven fields. Null strings print as null inside the quotes, and
     * lists print through their own toString, so a field added later must be added here by hand.
     */
    @Override
    public String toString() {
        return "ExerciseDetails{" +
                "answer_analysis='" + answer_analysis + '\'' +
                ", collection=" + collection +
                ", correct_answer=" + correct_answer +
                ", my_answer=" + my_answer +
                ", option_list=" + option_list +
                ", answer='" + answer + '\'' +
                ", option='" + option + '\'' +
                ", sort_order=" + sort_order +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", type_name='" + type_name + '\'' +
                '}';
    }
}
