/*
 * Stand-in for the video cloud SDK's video info value object: the number of definitions.
 */
package com.easefun.polyvsdk.vo;

public class PolyvVideoVO {

    private int dfNum;

    public int getDfNum() {
        return dfNum;
    }
}
