/*
 * Maps quality level 0, 1 or 2 to a display label; any other value, negatives included, gets the
 * same label as level 0.
 */
package com.bellenor.common.format;

public class QualityNames {
    public static String getQualityName(int quality) {
        switch (quality) {
            case 0:
                return "流畅";
            case 1:
                return "高清";
            case 2:
                return "超清";
            default:
                return "流畅";
        }
    }
}
