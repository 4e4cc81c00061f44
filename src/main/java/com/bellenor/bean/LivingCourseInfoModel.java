/*
 * Serializable aggregate of chat settings, course, course class, current period and a live channel
 * string, each stored and returned as the same reference.
 */
package com.bellenor.bean;

import java.io.Serializable;

public class LivingCourseInfoModel implements Serializable {
    /**
     * An explicit serial version keeps earlier serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 7809056718064025973L;

    /**
     * Serializing this object writes the nested models too, so each nested type must be
     * Serializable or serialization throws; ChatInfoModel is.
     */
    private ChatInfoModel chatInfo;
    private CourseModel course;
    private CourseClassModel courseClass;
    private CurrentPeriodModel currentPeriod;
    private String liveChannel;

    public ChatInfoModel getChatInfo() {
        return chatInfo;
    }

    public CourseModel getCourse() {
        return course;
    }

    public CourseClassModel getCourseClass() {
        return courseClass;
    }

    public CurrentPeriodModel getCurrentPeriod() {
        return currentPeriod;
    }

    public String getLiveChannel() {
        return liveChannel;
    }

    public void setChatInfo(ChatInfoModel chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setCourse(CourseModel course) {
        this.course = course;
    }

    public void setCourseClass(CourseClassModel courseClass) {
        this.courseClass = courseClass;
    }

    public void setCurrentPeriod(CurrentPeriodModel currentPeriod) {
        this.currentPeriod = currentPeriod;
    }

    public void setLiveChannel(String liveChannel) {
        this.liveChannel = liveChannel;
    }
}
