/*
 * Plain holder of four string values (field, file id, state and URL), each null until its setter
 * runs and returned unchanged by its getter.
 */
package com.bellenor.bean;

public class FileUploadModel {

    private String field;
    private String fileId;
    /**
     * The state is kept as free text, so no set of allowed values is enforced here.
     */
    private String state;
    private String url;

    public String getField() {
        return field;
    }

    public String getFileId() {
        return fileId;
    }

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
