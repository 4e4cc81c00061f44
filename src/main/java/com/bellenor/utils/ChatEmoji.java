package com.bellenor.utils;

/**
 * An emoji of the chat's face panel: id is its drawable resource.
 */
public class ChatEmoji {
    private int id;
    private String character;
    private String faceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }
}
