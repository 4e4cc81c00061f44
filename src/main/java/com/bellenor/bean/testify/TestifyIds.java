/*
 * Packs the course_id and profession_course_id passed in when questions are requested. The only
 * constructor takes both values, so every instance starts with both set, and the setters can
 * change them afterwards.
 */
package com.bellenor.bean.testify;

/**
 * 获取题目时需要传进去的ids
 *
 */
public class TestifyIds {
    private int course_id;
    private int profession_course_id;

    public TestifyIds(int course_id, int profession_course_id) {
        this.course_id = course_id;
        this.profession_course_id = profession_course_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public int getProfession_course_id() {
        return profession_course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setProfession_course_id(int profession_course_id) {
        this.profession_course_id = profession_course_id;
    }
}
