/*
 * Carries a course's id, download count, image and name with plain getters and setters and no
 * checks; a count that is never set stays 0, and unset strings stay null.
 */
package com.bellenor.bean;

/**
 * A course with downloads of the signed-in user, and how many.
 */
public class DownloadSubjectInfo {
    private int subjectId;
    private int count;
    private String img;
    private String name;

    public int getSubjectId() {
        return subjectId;
    }

    public int getCount() {
        return count;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }
}
