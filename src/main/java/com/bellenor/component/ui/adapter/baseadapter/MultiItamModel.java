/*
 * Serializable data holder that pairs an id, name and position with a list of multi-type entries,
 * plus a schedule name and id. Every setter returns the same instance, so several values can be
 * set in one chained expression.
 */
package com.bellenor.component.ui.adapter.baseadapter;

import java.io.Serializable;
import java.util.List;

public class MultiItamModel implements Serializable {
    private String id;
    private String name;
    /**
     * Holds entries of any MultiItemEntity type. setList stores the caller's list without copying
     * and getList returns that same reference, so changes made on either side are shared.
     */
    private List<MultiItemEntity> list;
    private int position;
    private String schedule_name;
    private int schedule_id;

    public String getId() {
        return id;
    }

    public List<MultiItemEntity> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getSchedule_id() {
        return schedule_id;
    }

    public String getSchedule_name() {
        return schedule_name;
    }

    public MultiItamModel setId(String id) {

        this.id = id;
        return this;
    }

    public MultiItamModel setList(List<MultiItemEntity> list) {
        this.list = list;
        return this;
    }

    public MultiItamModel setName(String name) {
        this.name = name;
        return this;
    }

    public MultiItamModel setPosition(int position) {
        this.position = position;
        return this;
    }

    public MultiItamModel setSchedule_id(int schedule_id) {
        this.schedule_id = schedule_id;
        return this;
    }

    public MultiItamModel setSchedule_name(String schedule_name) {
        this.schedule_name = schedule_name;
        return this;
    }


}
