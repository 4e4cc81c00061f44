/*
 * Plain data object for a profession with getters only, except the package list, which is the one
 * field the code can set after parsing.
 */
package com.bellenor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A profession; freeCourse and freeLearning come with the expand parameter. The package list is
 * filled on the client.
 */
public class ProfessionModel implements Serializable {
    private int id;
    private String name;
    /**
     * An array, not a single address, so callers need to check its length before reading an entry.
     */
    private String[] app_logo_220;
    private FreeCourseModel freeCourse;
    private FreeLearningModel freeLearning;
    /**
     * Null until setProfessionPackageModelList is called; the getter returns this same list
     * object, so changes a caller makes to it are seen here.
     */
    private List<ProfessionPackageModel> professionPackageModelList;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String[] getApp_logo_220() {
        return app_logo_220;
    }

    public FreeCourseModel getFreeCourse() {
        return freeCourse;
    }

    public FreeLearningModel getFreeLearning() {
        return freeLearning;
    }

    public List<ProfessionPackageModel> getProfessionPackageModelList() {
        return professionPackageModelList;
    }

    public void setProfessionPackageModelList(List<ProfessionPackageModel> professionPackageModelList) {
        this.professionPackageModelList = professionPackageModelList;
    }
}
