/*
 * Carries the reply returned when questions are fetched. It holds course and store ids, a store
 * name, an exercise count, a list of ExerciseList entries, play status and remaining time, plus
 * the fields of one single question such as id, title, type and options. It extends ResponseBase.
 * getExerciseCourse repackages the single-question fields into an ExerciseCourse, so callers can
 * handle that question apart from the list and course data. The other members only read or write
 * fields.
 */
package com.bellenor.bean.testify;

import com.bellenor.bean.netbase.ResponseBase;

import java.util.List;

/**
 * 思考练习平台--获取题目--返回的数据类
 *
 */
public class ExerciseReply extends ResponseBase{


    private int collection;
    private int course_id;
    /**
     * Each entry describes one question of the set. exercise_num is a separate count, and nothing
     * here checks it against this list's size.
     */
    private List<ExerciseList> exercise_list;
    private int exercise_num;
    private int id;
    private List<ExerciseOption> option_list;
    private int play_status;
    private int rest_time;
    private int sort_order;
    private int store_id;
    private String store_name;
    private String title;
    private int type;
    private String type_name;

    public int getCollection() {
        return collection;
    }

    public int getCourse_id() {
        return course_id;
    }

    /**
     * Builds a new ExerciseCourse on every call by copying eight fields, with collection passed to
     * setFavourite. It leaves out course_id, exercise_list, exercise_num, play_status, rest_time
     * and store_name. Because the ints and strings are copied as values into a fresh object,
     * changing them on the result leaves this reply's fields unchanged.
     */
    public ExerciseCourse getExerciseCourse() {
        ExerciseCourse exercise = new ExerciseCourse();
        exercise.setFavourite(collection);
        exercise.setId(id);
        exercise.setOption_list(option_list);
        exercise.setSort_order(sort_order);
        exercise.setStore_id(store_id);
        exercise.setTitle(title);
        exercise.setType(type);
        exercise.setType_name(type_name);
        return exercise;
    }

    public List<ExerciseList> getExercise_list() {
        return exercise_list;
    }

    public int getExercise_num() {
        return exercise_num;
    }

    public int getId() {
        return id;
    }

    public List<ExerciseOption> getOption_list() {
        return option_list;
    }

    public int getPlay_status() {
        return play_status;
    }

    public int getRest_time() {
        return rest_time;
    }

    public int getSort_order() {
        return sort_order;
    }

    public int getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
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

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setExercise_list(List<ExerciseList> exercise_list) {
        this.exercise_list = exercise_list;
    }

    public void setExercise_num(int exercise_num) {
        this.exercise_num = exercise_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOption_list(List<ExerciseOption> option_list) {
        this.option_list = option_list;
    }

    public void setPlay_status(int play_status) {
        this.play_status = play_status;
    }

    public void setRest_time(int rest_time) {
        this.rest_time = rest_time;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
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
     * The text covers every field except store_id and title. store_name is printed without quotes,
     * unlike type_name.
     */
    @Override
    public String toString() {
        return "ExerciseReply{" +
                "collection=" + collection +
                ", course_id=" + course_id +
                ", exercise_list=" + exercise_list +
                ", exercise_num=" + exercise_num +
                ", id=" + id +
                ", option_list=" + option_list +
                ", play_status=" + play_status +
                ", rest_time=" + rest_time +
                ", sort_order=" + sort_order +
                ", store_name=" + store_name +
                ", type=" + type +
                ", type_name='" + type_name + '\'' +
                '}';
    }
}
