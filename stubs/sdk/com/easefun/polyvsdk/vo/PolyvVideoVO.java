/*
 * Stand-in for the video cloud SDK's video info value object: the number of definitions.
 */
package com.easefun.polyvsdk.vo;

public class PolyvVideoVO {

    private final int dfNum;

    public PolyvVideoVO(int dfNum) {
        this.dfNum = dfNum;
    }

    public int getDfNum() {
        return dfNum;
    }
}
