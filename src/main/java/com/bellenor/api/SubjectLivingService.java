/*
 * Declares loading and reloading of subject living bounds, for all subjects or for one subject id,
 * alongside getters for the loaded and cached lists and flags for whether bounds exist and living
 * is enabled.
 */
package com.bellenor.api;

import com.bellenor.bean.SubjectLivingBoundModel;
import com.bellenor.common.ErrorCallback;

import java.util.List;

public interface SubjectLivingService {
	List<SubjectLivingBoundModel> getLivingBounds();

	void loadLivingBounds(ErrorCallback callback, boolean force);

	void loadLivingBoundsBySubject(int subjectId, ErrorCallback callback, boolean force);

	List<SubjectLivingBoundModel> getCachedLivingBounds();

	void reloadLivingBounds(ErrorCallback callback, boolean force);

	void reloadLivingBoundsBySubject(int subjectId, ErrorCallback callback, boolean force);

	boolean hasLivingBounds();

	boolean isLivingEnabled();
}
