/*
 * Summarises one exercise set: ids linking it to a course and a profession course, progress
 * counters, a status, a rate and display strings. Every field is stored and read back without
 * checks or derived values. The play_status and rest_time fields also appear in ExerciseAnalysis,
 * ExamAnalysis and ExamLearning with the same int types.
 */
package com.bellenor.bean.testify;

public class Exercise {
    private int course_id;
    /**
     * An int, unlike the long date fields in LoginModel, so it cannot hold values above
     * 2147483647.
     */
    private int created_dt;
    /**
     * The three counters are independent, and nothing here keeps finish or wrong at or below
     * total: a caller that sets total to 10 and finish to 12 gets both back as set.
     */
    private int exercise_finish;
    private int exercise_total;
    private int exercise_wrong;
    private int id;// 答题表的id
    private int learning;
    private int profession_course_id;
    private int rest_time;
    /**
     * Any int is accepted; this class defines no allowed values.
     */
    private int status;
    private String course_name;
    private String image;
    private String name;
    private int play_status;
    /**
     * Not computed from exercise_wrong or exercise_total; whatever float was set is returned.
     */
    private float true_rate;

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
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

    public int getExercise_wrong() {
        return exercise_wrong;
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

    public int getProfession_course_id() {
        return profession_course_id;
    }

    public int getRest_time() {
        return rest_time;
    }

    public int getStatus() {
        return status;
    }

    public float getTrue_rate() {
        return true_rate;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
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

    public void setExercise_wrong(int exercise_wrong) {
        this.exercise_wrong = exercise_wrong;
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

    public void setProfession_course_id(int profession_course_id) {
        this.profession_course_id = profession_course_id;
    }

    public void setRest_time(int rest_time) {
        this.rest_time = rest_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTrue_rate(float true_rate) {
        this.true_rate = true_rate;
    }
}
