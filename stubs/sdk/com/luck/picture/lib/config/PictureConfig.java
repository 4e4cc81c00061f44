/*
 * Stand-in for PictureSelector's com.luck.picture.lib.config.PictureConfig (the library is not served
 * by any registry): the request code the picker's callers use.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
}
