/*
 * Stand-in for the video cloud SDK's video info value object, under the obfuscated name "o" the
 * app uses: the number of definitions.
 */
package com.easefun.polyvsdk.vo;

public class o {

    private final int dfNum;

    public o(int dfNum) {
        this.dfNum = dfNum;
    }

    public int getDfNum() {
        return dfNum;
    }
}
