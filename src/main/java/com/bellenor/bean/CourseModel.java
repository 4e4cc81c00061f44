package com.bellenor.bean;

import java.io.Serializable;

/**
 * The course a subject, a live period or a live room belongs to.
 */
public class CourseModel implements Serializable {
    private String name;
    private String description;
    private String coverImageUrl;
    private TeacherModel teacher;
    /**
     * This is the profession course id; the class keeps no id of the course itself.
     */
    private int professionCourseId;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public TeacherModel getTeacher() {
        return teacher;
    }

    public int getProfessionCourseId() {
        return professionCourseId;
    }
}
