/*
 * Carries one subject entry with its course, purchase record and ordering number, all as
 * independent fields set and read through plain accessors.
 */
package com.bellenor.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and earlier serialized forms then fail to load with
 * InvalidClassException.
 */
public class MySubjectModel implements Serializable {

	private BoughtModel bought;
	private CourseModel course;
	private int course_id;
	private int course_version;
	private int id;
	private int is_free;
	private int profession_id;
	/**
	 * Only stored here; nothing in this class compares or sorts by it.
	 */
	private int sort_order;

	public BoughtModel getBought() {
		return bought;
	}

	public CourseModel getCourse() {
		return course;
	}

	public int getCourse_id() {
		return course_id;
	}

	public int getCourse_version() {
		return course_version;
	}

	public int getId() {
		return id;
	}

	public int getIs_free() {
		return is_free;
	}

	public int getProfession_id() {
		return profession_id;
	}

	public int getSort_order() {
		return sort_order;
	}

	public void setBought(BoughtModel bought) {
		this.bought = bought;
	}

	public void setCourse(CourseModel course) {
		this.course = course;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public void setCourse_version(int course_version) {
		this.course_version = course_version;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIs_free(int is_free) {
		this.is_free = is_free;
	}

	public void setProfession_id(int profession_id) {
		this.profession_id = profession_id;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}
}
