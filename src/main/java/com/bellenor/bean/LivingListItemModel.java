/*
 * Plain data holder for one list entry: ids for itself, its course class and its period, a sort
 * order, a play status, start and end times in two forms (long values and strings), plus nested
 * period and teacher models.
 */
package com.bellenor.bean;

public class LivingListItemModel {

    private int course_class_id;
    private String dateStr;
    private String endClock;
    /**
     * The times are long, so values above 2147483647, the int maximum, fit; the clock and date
     * strings are stored separately, and nothing here keeps them in step with these numbers.
     */
    private long end_time;
    private int id;
    /**
     * The nested model and its id are set independently; nothing checks that period_id matches the
     * nested period.
     */
    private LivingPeriodModel period;
    private int period_id;
    /**
     * Play status is a bare int with no constants defined here, so callers interpret the number;
     * it is 0 until set.
     */
    private int playStatus;
    private int sort_order;
    private String startClock;
    private long start_time;
    private TeacherModel teacher;

    public int getCourse_class_id() {
        return course_class_id;
    }

    public String getDateStr() {
        return dateStr;
    }

    public String getEndClock() {
        return endClock;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getId() {
        return id;
    }

    public LivingPeriodModel getPeriod() {
        return period;
    }

    public int getPeriod_id() {
        return period_id;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public int getSort_order() {
        return sort_order;
    }

    public String getStartClock() {
        return startClock;
    }

    public long getStart_time() {
        return start_time;
    }

    public TeacherModel getTeacher() {
        return teacher;
    }

    public void setCourse_class_id(int course_class_id) {
        this.course_class_id = course_class_id;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setEndClock(String endClock) {
        this.endClock = endClock;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPeriod(LivingPeriodModel period) {
        this.period = period;
    }

    public void setPeriod_id(int period_id) {
        this.period_id = period_id;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public void setStartClock(String startClock) {
        this.startClock = startClock;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTeacher(TeacherModel teacher) {
        this.teacher = teacher;
    }

}
