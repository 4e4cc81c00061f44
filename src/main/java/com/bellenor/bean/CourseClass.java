package com.bellenor.bean;

import java.io.Serializable;

/**
 * The class (班期) of a course the user is in.
 */
public class CourseClass implements Serializable {
    private Format format;
    private TeacherModel teacherModel;

    public Format getFormat() {
        return format;
    }

    public TeacherModel getTeacherModel() {
        return teacherModel;
    }

    public static class Format implements Serializable {
        /**
         * The class number sits inside format, not on the class itself.
         */
        private String classNo;

        public String getClassNo() {
            return classNo;
        }
    }
}
