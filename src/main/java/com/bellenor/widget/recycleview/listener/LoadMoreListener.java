/*
 * Callback the view runs after showing and scrolling to the footer.
 */
package com.bellenor.widget.recycleview.listener;

public interface LoadMoreListener {

    void onLoadMore();

}
