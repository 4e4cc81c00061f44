/*
 * Declares loading of the user's subjects, a subject's detail, the current living entry and
 * subjects by channel key, each reporting through an ErrorCallback, plus getters for what those
 * loads keep.
 */
package com.bellenor.api;

import com.bellenor.bean.LivingCourseInfoModel;
import com.bellenor.bean.LivingModel;
import com.bellenor.bean.MySubjectModel;
import com.bellenor.bean.MySubjectTagModel;
import com.bellenor.common.ErrorCallback;

import java.util.List;

public interface MySubjectService {
	void loadMySubjects(int profession, int isHistory, ErrorCallback callback, boolean force);

	void loadMySubjectDetail(int subjectId, ErrorCallback callback);

	void loadLiving(ErrorCallback callback);

	void refreshMySubjects(ErrorCallback callback);

	void loadMySubjectByKey(String channelId, ErrorCallback callback);

	List<MySubjectModel> getMySubjects();

	LivingModel getLiving();

	LivingCourseInfoModel getLivingCourseInfo();

	List<MySubjectTagModel> getMySubjectTags();

	boolean hasLiving();
}
