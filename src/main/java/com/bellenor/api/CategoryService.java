/*
 * Declares loading of categories and per-day category items, reading back the loaded groups, and
 * looking up a category id by name.
 */
package com.bellenor.api;

import com.bellenor.api.impl.LivingListRepository.LivingDateGroup;
import com.bellenor.common.ErrorCallback;

import java.util.List;

public interface CategoryService {
	void loadCategories(ErrorCallback callback);
	
	void loadCategoryItems(String day, int packageId, ErrorCallback callback, boolean force);
	
	List<LivingDateGroup> getCategories();
	
	int getCategoryId(String categoryName);
}
