/*
 * Holds one Version record: id, exercise_sum, right and wrong counts, a float true_rate and a long
 * during, with plain accessors and a toString.
 */
package com.bellenor.bean.testify;

public class Version {
    private long during;
    private int exercise_sum;
    private int id;
    private int right;
    /**
     * Stored as a float, so a fractional rate survives here, unlike the int true_rate of
     * ExerciseScore and ExerciseStore.
     */
    private float true_rate;
    private int wrong;

    public long getDuring() {
        return during;
    }

    public int getExercise_sum() {
        return exercise_sum;
    }

    public int getId() {
        return id;
    }

    public int getRight() {
        return right;
    }

    public float getTrue_rate() {
        return true_rate;
    }

    public int getWrong() {
        return wrong;
    }

    public void setDuring(long during) {
        this.during = during;
    }

    public void setExercise_sum(int exercise_sum) {
        this.exercise_sum = exercise_sum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTrue_rate(float true_rate) {
        this.true_rate = true_rate;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    /**
     * Prints every field. during is wrapped in quotes although it is a long, and true_rate prints
     * in Float's decimal form, such as 0.75 or 75.0.
     */
    @Override
    public String toString() {
        return "Version{" +
                "during='" + during + '\'' +
                ", exercise_sum=" + exercise_sum +
                ", id=" + id +
                ", right=" + right +
                ", true_rate=" + true_rate +
                ", wrong=" + wrong +
                '}';
    }
}
