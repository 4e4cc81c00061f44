/*
 * Marker interface with no methods, passed to the adapter's setHost.
 */
package com.bellenor.widget.recycleview.listener;

public interface LoadMoreHost {

}
