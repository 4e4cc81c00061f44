/*
 * Holds one row of DOWNLOAD_INFORMATION as twelve fields that DownloadInformationDao writes to
 * columns and reads back. Every field is a boxed type or String, so each one can be null, and a
 * null field becomes SQL NULL in the database. The id stays null on a new object until an insert,
 * when the DAO sets it to the row id. The full constructor takes its arguments in column order,
 * which is the order readEntity uses when it builds an object from a cursor.
 */
package com.bellenor.db.entity;

// Written in the form greenDAO 2 generates.
/**
 * Entity mapped to table "DOWNLOAD_INFORMATION".
 */
public class DownloadInformation {

    /**
     * Null until the entity is inserted; the DAO then sets it to the row id, and updates or
     * deletes look the row up by it.
     */
    private Long id;
    private String vid;
    private String title;
    private String name;
    private Integer status;
    private Integer progress;
    private Integer maxProgress;
    private Integer bitRate;
    private Integer subjectId;
    private Integer type;
    private Integer itemId;
    private String account;

    /**
     * Creates an empty entity with every field null, for callers that set the fields one by one.
     */
    public DownloadInformation() {
    }

    /**
     * The argument order must match the column order, because the DAO passes cursor columns to it
     * by position.
     */
    public DownloadInformation(Long id, String vid, String title, String name, Integer status, Integer progress, Integer maxProgress, Integer bitRate, Integer subjectId, Integer type, Integer itemId, String account) {
        this.id = id;
        this.vid = vid;
        this.title = title;
        this.name = name;
        this.status = status;
        this.progress = progress;
        this.maxProgress = maxProgress;
        this.bitRate = bitRate;
        this.subjectId = subjectId;
        this.type = type;
        this.itemId = itemId;
        this.account = account;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public Integer getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(Integer maxProgress) {
        this.maxProgress = maxProgress;
    }

    public Integer getBitRate() {
        return bitRate;
    }

    public void setBitRate(Integer bitRate) {
        this.bitRate = bitRate;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

}
