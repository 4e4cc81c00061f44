/*
 * Hooks for showing and hiding empty-data, data-error and network-error states; the
 * View.OnClickListener overloads let the caller attach a click action to the shown error.
 */
package com.bellenor.app.iface;

import android.view.View;

// 数据异常处理状态
@SuppressWarnings({"unused", "EmptyMethod"})
public interface IDataErrorStatus {

    void onDataEmpty(String message);

    void onDataError(String message, View.OnClickListener listener);

    void onDataError(String message);

    void onNetError();

    void onNetError(View.OnClickListener listener);

    void hideNetError();

    void hideEmpty();

}
