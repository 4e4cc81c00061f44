/*
 * Course type whose profession id is simply its own id and which never reports itself as free.
 */
package com.bellenor.bean;

/**
 * 专业的课程实体类
 */
public class ProfessionCourseModel extends BaseCourseModel {

	@Override
	public int getProfessionId() {
		return getId();
	}

	@Override
	public boolean isFree() {
		return false;
	}

}
