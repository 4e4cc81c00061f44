package com.bellenor.bean;

import java.io.Serializable;

/**
 * A profession the user has courses in, used as a filter tag of "my courses".
 */
public class MySubjectTagModel implements Serializable {
    /**
     * The setters let the client build tags itself, such as the tab with id 0.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
