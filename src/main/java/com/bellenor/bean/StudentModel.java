package com.bellenor.bean;

import java.io.Serializable;

/**
 * The student record of the signed-in user; profession_id is 0 until a profession is chosen.
 */
public class StudentModel implements Serializable {
    /**
     * 0 means no profession has been chosen yet.
     */
    private int profession_id;

    public int getProfession_id() {
        return profession_id;
    }
}
