/*
 * One question with its kind, the correct answer, the answer given, options, analysis text and
 * flags. Both answer fields are string lists, so more than one entry can be held; the class never
 * compares answer with my_answer, so mark is only what was set.
 */
package com.bellenor.bean.testify;

import java.util.List;

public class ExamItem {

    /**
     * An int kept separately from id; no method here ties the two together.
     */
    private int collection;
    private int id; // 收藏id
    /**
     * Defaults to 0, outside the three listed codes, until set.
     */
    private int mark; // 1对，2错 3未答
    private int rank;
    private int sort_order;
    /**
     * Same code table as ExamCommonItem.type.
     */
    private int type; // 1-单选、2-多选、31-简答、32-分析、33-综合实操
    /**
     * The getter returns this same list, so callers editing it change the item.
     */
    private List<String> answer;
    private List<String> my_answer;
    /**
     * Options as number and content pairs, kept in the order they are stored.
     */
    private List<ExamQuestionList> question_list;
    private String analysis;
    private String request;
    private String title;
    private String type_name;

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

    public List<ExamQuestionList> getQuestion_list() {
        return question_list;
    }

    public int getRank() {
        return rank;
    }

    public String getRequest() {
        return request;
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

    public void setQuestion_list(List<ExamQuestionList> question_list) {
        this.question_list = question_list;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRequest(String request) {
        this.request = request;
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
}
