package com.bellenor.widget.xrecyclerview;

import android.view.View;

/**
 * Click on a child view of a list row, with the row's item and its position.
 */
public interface OnItemChildClickListener {

    /**
     * data is passed as Object, so the receiver casts it to its row type.
     */
    void onItemChildClick(View childView, Object data, int position);
}
