/*
 * Describes one exercise store: its id, name, image string, course id, a created_dt int, counts of
 * finished and total exercises, a learning number, play status, remaining time, status and
 * true_rate. Unlike the reply classes, it does not extend ResponseBase and holds no lists. Its
 * members only read, write and print fields, so nothing here keeps exercise_finish within
 * exercise_total.
 */
package com.bellenor.bean.testify;

/**
 * A plain holder with the default no-argument constructor, so it can be created empty and filled
 * through the setters.
 */
public class ExerciseStore {
    private int course_id;
    /**
     * created_dt is held as an int, and nothing here turns it into a date value.
     */
    private int created_dt;
    private int exercise_finish;
    private int exercise_total;
    private int id;
    private String image;
    private int learning;
    private String name;
    private int play_status;
    private int rest_time;
    private int status;
    /**
     * true_rate is an int here but a float in Version. Moving a float into this field needs an
     * explicit cast, which drops the fraction.
     */
    private int true_rate;

    public int getCourse_id() {
        return course_id;
    }

    public int getCreated_dt() {
        return created_dt;
    }

    public int getExercise_finish() {
        return exercise_finish;
    }

    public int getExercise_total() {
        return exercise_total;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getLearning() {
        return learning;
    }

    public String getName() {
        return name;
    }

    public int getPlay_status() {
        return play_status;
    }

    public int getRest_time() {
        return rest_time;
    }

    public int getStatus() {
        return status;
    }

    public int getTrue_rate() {
        return true_rate;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setCreated_dt(int created_dt) {
        this.created_dt = created_dt;
    }

    public void setExercise_finish(int exercise_finish) {
        this.exercise_finish = exercise_finish;
    }

    public void setExercise_total(int exercise_total) {
        this.exercise_total = exercise_total;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLearning(int learning) {
        this.learning = learning;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlay_status(int play_status) {
        this.play_status = play_status;
    }

    public void setRest_time(int rest_time) {
        this.rest_time = rest_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrue_rate(int true_rate) {
        this.true_rate = true_rate;
    }

    /**
     * Prints all twelve fields; only image and name are quoted.
     */
    @Override
    public String toString() {
        return "ExerciseStore{" +
                "course_id=" + course_id +
                ", created_dt=" + created_dt +
                ", exercise_finish=" + exercise_finish +
                ", exercise_total=" + exercise_total +
                ", id=" + id +
                ", image='" + image + '\'' +
                ", learning=" + learning +
                ", name='" + name + '\'' +
                ", play_status=" + play_status +
                ", rest_time=" + rest_time +
                ", status=" + status +
                ", true_rate=" + true_rate +
                '}';
    }
}
