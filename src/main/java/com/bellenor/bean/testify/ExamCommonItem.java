/*
 * One group of questions of a single kind within a paper, holding its score fields, labels and the
 * ExamItem list. It is the element type of item_list in ExamAnalysis, ExamLearning and
 * ExamCollection.
 */
package com.bellenor.bean.testify;

import java.util.List;

public class ExamCommonItem {

    private int score;
    private int total_score;
    /**
     * 0 until set, which matches none of the listed codes.
     */
    private int type; // 1-单选、2-多选、31-简答、32-分析、33-综合实操
    private String type_name;
    private List<ExamItem> list;
    /**
     * Stored apart from score and total_score; nothing here computes it from the items.
     */
    private int my_score;

    // 练习题没有
    private String intro;
    /**
     * Free text; the counts inside it are not tied to the list size or total_score by this class.
     */
    private String total; // eg:共6题,共20分...


    public String getIntro() {
        return intro;
    }

    public List<ExamItem> getList() {
        return list;
    }

    public int getMy_score() {
        return my_score;
    }

    public int getScore() {
        return score;
    }

    public String getTotal() {
        return total;
    }

    public int getTotal_score() {
        return total_score;
    }

    public int getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setList(List<ExamItem> list) {
        this.list = list;
    }

    public void setMy_score(int my_score) {
        this.my_score = my_score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
