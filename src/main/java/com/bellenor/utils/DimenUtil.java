/*
 * Reads dimension resources as pixels, from the application or a given context, or converts them
 * to sp through DensityUtil.
 */
package com.bellenor.utils;

import android.content.Context;
import android.content.res.Resources;

import com.bellenor.app.BellenorApplication;

/**
 * 获取资源文件中dimen里的值
 */
public class DimenUtil {
    public static int getDimenFromApp(int resId) {
        Resources mResources = BellenorApplication.getInstance().getResources();
        // getDimension returns float pixels, and the cast truncates, e.g. 10.5 becomes 10.
        return (int) mResources.getDimension(resId);
    }

    public static int getDimen(Context context, int resId) {
        Resources mResources = context.getResources();
        return (int) mResources.getDimension(resId);
    }

    public static float getDimenSp(Context context, int resId) {
        // Uses the unrounded pixel value so the sp result keeps its fraction.
        return DensityUtil.pxToSp(context, getRawDimen(context, resId));
    }

    private static float getRawDimen(Context context, int resId) {
        Resources mResources = context.getResources();
        return mResources.getDimension(resId);
    }
}
