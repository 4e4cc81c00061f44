/*
 * Serializable record of chat settings: two integer flags and a room URL string, kept through
 * plain getters and setters.
 */
package com.bellenor.bean;

import java.io.Serializable;

public class ChatInfoModel implements Serializable {
    /**
     * The flags are ints, not booleans, so callers compare numbers; an unset flag reads as 0.
     */
    private int isAdmin;
    private int isAssistant;
    private String roomUrl;

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsAssistant() {
        return isAssistant;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsAssistant(int isAssistant) {
        this.isAssistant = isAssistant;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }
}
