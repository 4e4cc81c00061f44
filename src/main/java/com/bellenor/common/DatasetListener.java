/*
 * Hook run after an observed dataset changes, as ObservableCollection calls it.
 */
package com.bellenor.common;

public interface DatasetListener {

	void OnDatasetChanged();

}
