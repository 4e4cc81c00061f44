package com.bellenor.common;

/**
 * Callback notified when a backing data set has changed.
 */
public interface NotifyDatasetChanged {
    void OnDatasetChanged();
}
