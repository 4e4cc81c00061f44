/*
 * Holds one row of SUBJECT_INFORMATION: a nullable id that the DAO sets after insert, a subject
 * id, an image string and a name. The full constructor takes these in column order, because the
 * DAO builds objects from cursor columns by position.
 */
package com.bellenor.db.entity;

// Written in the form greenDAO 2 generates.
/**
 * Entity mapped to table "SUBJECT_INFORMATION".
 */
public class SubjectInformation {

    /**
     * Null before insert; the DAO sets it to the row id.
     */
    private Long id;
    private Integer subjectId;
    private String subjectImg;
    private String subjectName;

    public SubjectInformation() {
    }

    public SubjectInformation(Long id, Integer subjectId, String subjectImg, String subjectName) {
        this.id = id;
        this.subjectId = subjectId;
        this.subjectImg = subjectImg;
        this.subjectName = subjectName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectImg() {
        return subjectImg;
    }

    public void setSubjectImg(String subjectImg) {
        this.subjectImg = subjectImg;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

}
