package com.bellenor.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A package of courses of a profession; bought is null until the user has bought it. The course
 * list is filled on the client.
 */
public class ProfessionPackageModel implements Serializable {
    private int id;
    private String name;
    private String intro;
    private String coverImageUrl;
    /**
     * Null until the user buys the package; only whether it is present is tested.
     */
    private BoughtModel bought;
    /**
     * Starts as an empty list so that it can be filled on the client without a null check.
     */
    private List<SubjectModel> subjectModelList = new ArrayList<SubjectModel>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public BoughtModel getBought() {
        return bought;
    }

    public List<SubjectModel> getSubjectModelList() {
        return subjectModelList;
    }
}
