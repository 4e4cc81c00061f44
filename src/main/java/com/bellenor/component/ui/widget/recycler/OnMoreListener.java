/*
 * Callback asking for more items, passing item counts and last visible position.
 */
package com.bellenor.component.ui.widget.recycler;

/**
* 上拉加载 接口
 */
public interface OnMoreListener{
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
