/*
 * Holds the data for one exercise review on top of what ResponseBase provides: the exercise list,
 * two status values, a store, a version and a course name. The accessors only store and return
 * references.
 */
package com.bellenor.bean.testify;

import com.bellenor.bean.netbase.ResponseBase;

import java.util.List;

public class ExerciseAnalysis extends ResponseBase{
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<ExerciseList> exercise_list;

    private int play_status;
    private int rest_time;
    private ExerciseStore store;
    private Version version;
    private String course_name;

    public String getCourse_name() {
        return course_name;
    }

    public List<ExerciseList> getExercise_list() {
        return exercise_list;
    }

    public int getPlay_status() {
        return play_status;
    }

    public int getRest_time() {
        return rest_time;
    }

    public ExerciseStore getStore() {
        return store;
    }

    public Version getVersion() {
        return version;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setExercise_list(List<ExerciseList> exercise_list) {
        this.exercise_list = exercise_list;
    }

    public void setPlay_status(int play_status) {
        this.play_status = play_status;
    }

    public void setRest_time(int rest_time) {
        this.rest_time = rest_time;
    }

    public void setStore(ExerciseStore store) {
        this.store = store;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    /**
     * Builds its text from this class's own fields only; super.toString() is not called, so
     * nothing from ResponseBase is printed, and each nested value uses its own toString.
     */
    @Override
    public String toString() {
        return "ExerciseAnalysis{" +
                "exercise_list=" + exercise_list +
                ", play_status=" + play_status +
                ", rest_time=" + rest_time +
                ", store=" + store +
                ", version=" + version +
                '}';
    }
}
