package com.bellenor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A period (课时) of a course: type 1 is a recorded ("taped") period, which carries its video in
 * taped; resources are the cases and knowledge points attached to it.
 */
public class LivingPeriodModel implements Serializable {
    private String name;
    /**
     * Only type 1, a recorded period, has its video in taped.
     */
    private int type;
    private CourseModel course;
    private TapedBean taped;
    /**
     * The cases and knowledge points of this period.
     */
    private List<SubjectResourcesModel> resources;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public CourseModel getCourse() {
        return course;
    }

    public TapedBean getTaped() {
        return taped;
    }

    public List<SubjectResourcesModel> getResources() {
        return resources;
    }
}
