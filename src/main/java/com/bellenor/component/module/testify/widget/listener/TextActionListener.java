/*
 * Callback that reports an action on a view together with a text value.
 */
package com.bellenor.component.module.testify.widget.listener;

import android.view.View;

/**
 * 文本操作回调
 */
public interface TextActionListener {
    void onTextAction(View v, String text);
}
