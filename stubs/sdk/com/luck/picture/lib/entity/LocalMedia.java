/*
 * Stand-in for PictureSelector's com.luck.picture.lib.entity.LocalMedia (not served by any registry):
 * one picked image, known by the path of a local file holding it.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
