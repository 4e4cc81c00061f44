package com.bellenor.bean;

import java.io.Serializable;

/**
 * A course as a profession lists it (its free course, its package courses).
 */
public abstract class BaseCourseModel implements Serializable {
    private int id;
    private String name;
    private int course_id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCourse_id() {
        return course_id;
    }

    /**
     * Each kind of course supplies its own profession id and whether it is free.
     */
    public abstract int getProfessionId();

    public abstract boolean isFree();
}
