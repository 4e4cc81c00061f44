package com.bellenor.app.tips;

import android.view.View;

/**
 * 功能描述：提示器
 */
public interface TipsHelper {

    /**
     * 显示加载
     *
     * @param hideTarget 是否隐藏目标
     */
    void showLoading(boolean hideTarget);

    /**
     * 显示空布局
     */
    void showEmpty();

    /**
     * 显示空布局
     *
     * @param msg 显示内容
     */
    void showEmpty(String msg);

    /**
     * 显示空布局
     *
     * @param msg   显示内容
     * @param resId 显示图标
     */
    void showEmpty(String msg, int resId);

    /**
     * 显示空布局
     *
     * @param msg      显示内容
     * @param listener 事件监听
     */
    void showEmpty(String msg, View.OnClickListener listener);

    /**
     * 显示错误布局
     *
     * @param msg 显示内容
     */
    void showError(String msg);

    /**
     * 显示错误布局
     *
     * @param msg           显示内容
     * @param retryListener 事件监听
     */
    void showError(String msg, View.OnClickListener retryListener);

    /**
     * 显示错误布局
     *
     * @param hideTarget 是否隐藏目标
     * @param msg        显示内容
     */
    void showError(boolean hideTarget, String msg);

    /**
     * 关闭加载
     */
    void hideLoading();

    /**
     * 关闭空布局
     */
    void hideEmpty();

    /**
     * 关闭错误布局
     */
    void hideError();

    /**
     * 关闭所有view
     */
    void hideAllTipsHlper();
}
