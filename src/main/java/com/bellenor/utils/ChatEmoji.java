package com.bellenor.utils;

/**
 * An emoji of the chat's face panel: id is its drawable resource.
 */
public class ChatEmoji {
    private int id;

    /**
     * A drawable resource id; 0 when never set, which is no valid resource.
     */
    public int getId() {
        return id;
    }
}
