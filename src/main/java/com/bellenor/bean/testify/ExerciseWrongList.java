/*
 * Holds one record of the wrong_list in ExerciseScore: exercise_id, id, mark, reply and
 * version_id, all as strings, with plain accessors and a toString.
 */
package com.bellenor.bean.testify;

/**
 * Even the ids and mark are strings here, while ExerciseList keeps id and mark as ints. Comparing
 * them needs a conversion such as Integer.parseInt, which throws on null or non-numeric text.
 */
public class ExerciseWrongList {
    private String exercise_id;
    private String id;
    private String mark;
    private String reply;
    private String version_id;

    public String getExercise_id() {
        return exercise_id;
    }

    public String getId() {
        return id;
    }

    public String getMark() {
        return mark;
    }

    public String getReply() {
        return reply;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setExercise_id(String exercise_id) {
        this.exercise_id = exercise_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    @Override
    public String toString() {
        return "ExerciseWrongList{" +
                "exercise_id='" + exercise_id + '\'' +
                ", id='" + id + '\'' +
                ", mark='" + mark + '\'' +
                ", reply='" + reply + '\'' +
                ", version_id='" + version_id + '\'' +
                '}';
    }
}
