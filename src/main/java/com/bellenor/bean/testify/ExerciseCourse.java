/*
 * One exercise question with its id, kind, title, order, store id, favourite flag and answer
 * options. Its type codes (1 to 3) differ from the exam tables in ExamItem and ExamCommonItem,
 * which use 1, 2 and 31 to 33, so one set of codes cannot be assumed across both.
 */
package com.bellenor.bean.testify;

import java.util.List;

public class ExerciseCourse {

    /**
     * favourite : 0
     * id : 363
     * option_list : [{"content":"口腔扩张者强行张口后压舌板。","score":0},{"content":"切断颌前堤，分离颌骨和颌位器。","score":0},{"content":"局部注射局麻药后滴注异丙嗪。","score":0},{"content":"术中皮肤消毒后安装手术胶单。","score":0}]
     * sort_order : 0
     * store_id : 0
     * title : 为了避免患者恶心、呕吐，在麻醉前一般常规处理不包括
     * type : 1
     * type_name : 单选题
     */

    private int favourite;
    private int id;
    private int sort_order;
    /**
     * Any int is stored; 0 until set.
     */
    private int store_id;
    /**
     * 0 until set, which is none of the listed codes.
     */
    private int type;// 1-单选、2-多选、3-判断
    private String title;
    private String type_name;
    /**
     * Each element is an ExerciseOption; the list reference is stored and returned as is.
     */
    private List<ExerciseOption> option_list;

    public int getFavourite() {
        return favourite;
    }

    public int getId() {
        return id;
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

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public void setId(int id) {
        this.id = id;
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
     * Quotes the two strings and appends option_list through List.toString, which calls each
     * option's own toString.
     */
    @Override
    public String toString() {
        return "ExerciseCourse{" +
                "favourite=" + favourite +
                ", id=" + id +
                ", option_list=" + option_list +
                ", sort_order=" + sort_order +
                ", store_id=" + store_id +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", type_name='" + type_name + '\'' +
                '}';
    }
}
