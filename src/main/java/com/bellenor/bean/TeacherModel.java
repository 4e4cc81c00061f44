/*
 * A teacher's name and avatar URL, read through getters only; a field that is never set stays
 * null.
 */
package com.bellenor.bean;

import java.io.Serializable;

public class TeacherModel implements Serializable {
    private String name;
    private String avatarUrl;

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
