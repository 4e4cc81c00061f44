/*
 * Callback that reports an action on a list item with its view, position, data and correctness
 * flag.
 */
package com.bellenor.component.module.testify.widget.listener;

import android.view.View;

/**
 * 条目操作回调
 */
public interface ItemActionListener {
    void onItemAction(View v,int position,String itemData, boolean isCorrect);
}
