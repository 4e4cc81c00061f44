package com.bellenor.bean;

import java.util.Date;

/**
 * A chat message of a live room: type "C" carries one user's message in content.
 */
public class MessageModel {
    /**
     * For type "C", content holds one user's message.
     */
    private String type;
    private Date date;
    private MessageContentModel content;

    public String getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public MessageContentModel getContent() {
        return content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setContent(MessageContentModel content) {
        this.content = content;
    }
}
