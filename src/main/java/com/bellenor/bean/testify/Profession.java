package com.bellenor.bean.testify;

import com.bellenor.bean.MySubjectTagModel;

/**
 * One profession of the records hubs' tabs (id 0 is the "全部" tab).
 */
public class Profession extends MySubjectTagModel {

    public Profession() {
    }

    /**
     * Builds a tab on the client, such as id 0 for "全部".
     */
    public Profession(int id, String name) {
        setId(id);
        setName(name);
    }
}
