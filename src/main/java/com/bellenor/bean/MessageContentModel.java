package com.bellenor.bean;

/**
 * The content of a chat message; it is also sent as JSON (Gson), so the fields are its keys.
 */
public class MessageContentModel {
    private String message;
    private int id;
    /**
     * userName and forbid have setters only: they are written into the message but never read
     * here.
     */
    private String userName;
    /**
     * The field is named "avater" to match its JSON key; renaming it changes the key that is sent
     * and read.
     */
    private String avater;
    private boolean forbid;
    private String name;

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public String getAvater() {
        return avater;
    }

    public String getName() {
        return name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public void setForbid(boolean forbid) {
        this.forbid = forbid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
