/*
 * Declares loading and refreshing of subjects for a package and finished flag, and reading the
 * loaded list.
 */
package com.bellenor.api;

import com.bellenor.bean.SubjectModel;
import com.bellenor.common.ErrorCallback;

import java.util.List;

public interface SubjectService {
	void loadSubjects(int packageId, int isFinished, ErrorCallback callback, boolean force);

	void refreshSubjects(ErrorCallback callback);

	List<SubjectModel> getSubjects();
}
