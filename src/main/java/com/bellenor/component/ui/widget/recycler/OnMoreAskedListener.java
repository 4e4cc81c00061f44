/*
 * Declares one callback that receives three integers when more items are asked for.
 */
package com.bellenor.component.ui.widget.recycler;

public interface OnMoreAskedListener {
    void onMoreAsked(int itemsAnimatorCount, int maxLastVisiblePosition, int position);
}
