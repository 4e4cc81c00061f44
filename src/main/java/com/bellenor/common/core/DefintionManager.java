/*
 * Maps a quality index to its display label. 0, 1 and 2 each get their own label, and any other
 * value falls back to the label for 0.
 */
package com.bellenor.common.core;

public class DefintionManager {
    public static String getDefinition(int definition) {
        String resolution = "流畅";
        switch (definition) {
        case 0:
            resolution = "流畅";
            break;
        case 1:
            resolution = "高清";
            break;
        case 2:
            resolution = "超清";
            break;
        }
        return resolution;
    }
}
