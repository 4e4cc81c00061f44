/*
 * Holds a subject entry with every field MySubjectModel has, plus class, display and statistics
 * data; all values are stored and returned unchanged through paired accessors.
 */
package com.bellenor.bean;

import java.io.Serializable;

public class SubjectModel implements Serializable {
	
	/**
	 * Fixed stream version; keeping it lets serialized copies made before a compatible field
	 * change still load.
	 */
	private static final long serialVersionUID = -1692206435611143924L;
	private BoughtModel bought;
	private CourseModel course;
	private int course_id;
	private int course_version;
	private int id;
	private int inClass;
	private int is_free;
	private int profession_id;
	private int showType;
	private int sort_order;
	/**
	 * Serializing a SubjectModel also serializes this object, the course, the purchase record and
	 * the class object, so each of their classes must be serializable unless the field is null.
	 */
	private SubjectStatsModel stats;
	private CourseClass courseClass;
	
	
	public BoughtModel getBought() {
		return bought;
	}
	public CourseModel getCourse() {
		return course;
	}
	/**
	 * Uses camelCase like its field, unlike the snake_case accessors beside it; renaming either
	 * side changes the bean property name.
	 */
	public CourseClass getCourseClass() {
		return courseClass;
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
	public int getInClass() {
		return inClass;
	}
	public int getIs_free() {
		return is_free;
	}
	public int getProfession_id() {
		return profession_id;
	}
	public int getShowType() {
		return showType;
	}
	public int getSort_order() {
		return sort_order;
	}
	public SubjectStatsModel getStats() {
		return stats;
	}
	public void setBought(BoughtModel bought) {
		this.bought = bought;
	}
	public void setCourse(CourseModel course) {
		this.course = course;
	}
	public void setCourseClass(CourseClass courseClass) {
		this.courseClass = courseClass;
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
	public void setInClass(int inClass) {
		this.inClass = inClass;
	}
	public void setIs_free(int is_free) {
		this.is_free = is_free;
	}
	public void setProfession_id(int profession_id) {
		this.profession_id = profession_id;
	}
	public void setShowType(int showType) {
		this.showType = showType;
	}
	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}
	public void setStats(SubjectStatsModel stats) {
		this.stats = stats;
	}

}
