/*
 * Holds the score data returned for a set of exercises: right, wrong and total counts, a
 * true_rate, a during string, course, profession course and store identifiers, play status,
 * remaining time, and two lists, one of ExerciseList questions and one of ExerciseWrongList
 * records. It extends ResponseBase and adds only getters, setters and toString, so no value is
 * computed or checked here. For example, right plus wrong is never compared with exercise_sum.
 */
package com.bellenor.bean.testify;

import com.bellenor.bean.netbase.ResponseBase;

import java.util.List;

/**
 * 思考练习平台--获取得分信息--返回的数据列表
 *
 */
public class ExerciseScore  extends ResponseBase{
    private int course_id;
    /**
     * during is kept as a string here, while Version stores its during as a long.
     */
    private String during;
    private List<ExerciseList> exercise_list;
    private int exercise_sum;
    private int id;
    private int play_status;
    private int profession_course_id;
    private int rest_time;
    private int right;
    private String store_name;
    /**
     * true_rate is an int here, as in ExerciseStore, but a float in Version. SubmitCallBack uses a
     * float rate instead.
     */
    private int true_rate;
    private int wrong;
    /**
     * Entries are ExerciseWrongList records, whose fields, including ids and mark, are all
     * strings.
     */
    private List<ExerciseWrongList> wrong_list;

    public int getCourse_id() {
        return course_id;
    }

    public String getDuring() {
        return during;
    }

    public List<ExerciseList> getExercise_list() {
        return exercise_list;
    }

    public int getExercise_sum() {
        return exercise_sum;
    }

    public int getId() {
        return id;
    }

    public int getPlay_status() {
        return play_status;
    }

    public int getProfession_course_id() {
        return profession_course_id;
    }

    public int getRest_time() {
        return rest_time;
    }

    public int getRight() {
        return right;
    }

    public String getStore_name() {
        return store_name;
    }

    public int getTrue_rate() {
        return true_rate;
    }

    public int getWrong() {
        return wrong;
    }

    public List<ExerciseWrongList> getWrong_list() {
        return wrong_list;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setDuring(String during) {
        this.during = during;
    }

    public void setExercise_list(List<ExerciseList> exercise_list) {
        this.exercise_list = exercise_list;
    }

    public void setExercise_sum(int exercise_sum) {
        this.exercise_sum = exercise_sum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlay_status(int play_status) {
        this.play_status = play_status;
    }

    public void setProfession_course_id(int profession_course_id) {
        this.profession_course_id = profession_course_id;
    }

    public void setRest_time(int rest_time) {
        this.rest_time = rest_time;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setTrue_rate(int true_rate) {
        this.true_rate = true_rate;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    public void setWrong_list(List<ExerciseWrongList> wrong_list) {
        this.wrong_list = wrong_list;
    }

    /**
     * Lists all thirteen fields and quotes the two strings. The lists print through their
     * elements' own toString.
     */
    @Override
    public String toString() {
        return "ExerciseScore{" +
                "course_id=" + course_id +
                ", during='" + during + '\'' +
                ", exercise_list=" + exercise_list +
                ", exercise_sum=" + exercise_sum +
                ", id=" + id +
                ", play_status=" + play_status +
                ", profession_course_id=" + profession_course_id +
                ", rest_time=" + rest_time +
                ", right=" + right +
                ", store_name='" + store_name + '\'' +
                ", true_rate=" + true_rate +
                ", wrong=" + wrong +
                ", wrong_list=" + wrong_list +
                '}';
    }
}
