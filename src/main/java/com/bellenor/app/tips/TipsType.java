/*
 * Configures one kind of tip, a layout resource plus whether the target view is hidden, and
 * createTips passes both to a new Tips.
 */
package com.bellenor.app.tips;

import android.content.Context;

public class TipsType {

    protected int mLayoutRes;
    private boolean mHideTarget;

    protected Tips createTips(Context context) {
        return new Tips(context, mLayoutRes, mHideTarget);
    }

    /**
     * 序号
     */
    public int getOrdinal() {
        // The ordinal is the layout resource itself, so setOrdinal and getOrdinal write and read
        // mLayoutRes, which stays 0 until set.
        return mLayoutRes;
    }

    /**
     * 设置序号
     *
     * @param ordinal 序号
     */
    public TipsType setOrdinal(int ordinal) {
        // Returning this lets setOrdinal and setHideTarget be chained before createTips is called.
        this.mLayoutRes = ordinal;
        return this;
    }

    /**
     * 设置是否隐藏目标视图
     *
     * @param hideTarget
     */
    public TipsType setHideTarget(boolean hideTarget) {
        this.mHideTarget = hideTarget;
        return this;
    }
}
