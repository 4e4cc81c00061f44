package com.bellenor.bean.testify;

/**
 * One profession of the records hubs' tabs (id 0 is the "全部" tab).
 */
public class Profession {
    private int id;
    private String name;

    public Profession() {
    }

    public Profession(int id, String name) {
        this.id = id;
        this.name = name;
    }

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
