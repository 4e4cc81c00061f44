/*
 * Describes one question as an entry of a question list: its id, store id, sort position, title,
 * type number and name, the offered options, two answer lists, an analysis string, and mark and
 * collection numbers. It has no base class and no logic. Its getters and setters read and write
 * the fields directly, so unset ints are 0 and unset objects are null. ExerciseReply and
 * ExerciseScore both hold lists of these.
 */
package com.bellenor.bean.testify;

import java.util.List;

/**
 * 思考练习平台--获取题目--返回的数据类-- erxercise_list 的 list
 *
 */
public class ExerciseList {
    private int collection;
    private int id;
    private List<ExerciseOption> option_list;
    private int sort_order;
    private String title;
    private int type;
    private String type_name;
    private String analysis; // 题目解析
    /**
     * Both answer and my_answer are lists of strings, with the same shapes as correct_answer and
     * my_answer in ExerciseDetails. Their getters return the stored lists themselves, not copies.
     */
    private List<String> answer;
    private int mark;
    private List<String> my_answer;
    private int store_id;

    public String getAnalysis() {
        return analysis;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public int getCollection() {
        return collection;
    }

    public int getId() {
        return id;
    }

    public int getMark() {
        return mark;
    }

    public List<String> getMy_answer() {
        return my_answer;
    }

    public List<ExerciseOption> getOption_list() {
        return option_list;
    }

    public int getSort_order() {
        return sort_order;
    }

    public int getStore_id() {
        return store_id;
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

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setMy_answer(List<String> my_answer) {
        this.my_answer = my_answer;
    }

    public void setOption_list(List<ExerciseOption> option_list) {
        this.option_list = option_list;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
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
     * Prints all twelve fields. Strings are quoted and lists use their own toString, so a null
     * list shows as null.
     */
    @Override
    public String toString() {
        return "ExerciseList{" +
                "collection=" + collection +
                ", id=" + id +
                ", option_list=" + option_list +
                ", sort_order=" + sort_order +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", type_name='" + type_name + '\'' +
                ", analysis='" + analysis + '\'' +
                ", answer=" + answer +
                ", mark=" + mark +
                ", my_answer=" + my_answer +
                ", store_id=" + store_id +
                '}';
    }
}
