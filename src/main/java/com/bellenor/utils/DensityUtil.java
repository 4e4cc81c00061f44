/*
 * Converts a pixel size to sp by dividing by the display's scaled density.
 */
package com.bellenor.utils;

import android.content.Context;

public class DensityUtil {  
  
	/**
     * px转sp
     */
    public static float pxToSp(Context context, float pxVal) {
        // Example: 30 px at a scaledDensity of 3 gives 10 sp.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return pxVal/scale;
    }

}
