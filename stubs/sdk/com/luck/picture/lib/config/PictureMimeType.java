/*
 * Stand-in for PictureSelector's com.luck.picture.lib.config.PictureMimeType (not served by any
 * registry): the kind of media a gallery shows.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
