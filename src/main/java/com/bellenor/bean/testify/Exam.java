/*
 * Describes one exam paper: ids linking it to a course and a profession course, counters, display
 * strings and a list of question types. ExamAnalysis and ExamLearning both hold an Exam as their
 * paper field, so changes here reach both. Every accessor passes values straight through without
 * checks.
 */
package com.bellenor.bean.testify;

import java.util.List;

public class Exam {
    private int course_id;
    private int id;
    private int learning;
    private int profession_course_id;
    /**
     * Only an int is stored; no unit or limit is applied in this class.
     */
    private int time;
    /**
     * Stored as given; nothing here sums question scores to produce or check it.
     */
    private int total_points;
    private String course_name;
    private String cover_url;
    private String name;
    /**
     * Kept as one string beside question_type_list; no code here builds it from that list.
     */
    private String type_names;
    /**
     * The getter returns this same list reference, so a caller's edits change the paper's list;
     * null until set.
     */
    private List<ExamQuestionType> question_type_list;

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public int getId() {
        return id;
    }

    public int getLearning() {
        return learning;
    }

    public String getName() {
        return name;
    }

    public int getProfession_course_id() {
        return profession_course_id;
    }

    public List<ExamQuestionType> getQuestion_type_list() {
        return question_type_list;
    }

    public int getTime() {
        return time;
    }

    public int getTotal_points() {
        return total_points;
    }

    public String getType_names() {
        return type_names;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLearning(int learning) {
        this.learning = learning;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfession_course_id(int profession_course_id) {
        this.profession_course_id = profession_course_id;
    }

    public void setQuestion_type_list(List<ExamQuestionType> question_type_list) {
        this.question_type_list = question_type_list;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTotal_points(int total_points) {
        this.total_points = total_points;
    }

    public void setType_names(String type_names) {
        this.type_names = type_names;
    }
}
