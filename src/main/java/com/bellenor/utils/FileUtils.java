/*
 * Lists the storage roots. The primary external storage comes first, or the app's private files
 * folder when that is null. After it comes each secondary volume reported by getExternalFilesDirs,
 * cut back to its root. getRootFiles returns the same list.
 */
package com.bellenor.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's storage roots (internal first, then removable cards).
 */
public class FileUtils {

    public static class FileItem {
        public String path;

        public FileItem(String name, String path) {
            this.path = path;
        }
    }

    /**
     * [internal storage, external card...]: the roots downloads can be kept under.
     */
    public static List<FileItem> getStorageList(Context context) {
        List<FileItem> items = new ArrayList<>();
        File internal = Environment.getExternalStorageDirectory();
        if (internal == null) internal = context.getFilesDir();
        items.add(new FileItem("本机内存", internal.getAbsolutePath()));
        // Index 0 is the app folder on the primary volume, which is already listed, so the loop
        // starts at 1. Entries are null for volumes that are not currently available.
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (int i = 1; i < dirs.length; i++) {
                if (dirs[i] == null) continue;
                String path = dirs[i].getAbsolutePath();
                int index = path.indexOf("/Android/");
                // An app folder such as /storage/X/Android/data/<package>/files is cut at
                // "/Android/" to /storage/X. With index > 0, a path that begins with "/Android/"
                // stays whole.
                if (index > 0) path = path.substring(0, index);
                // A volume whose root equals the primary one is skipped, so it is not listed
                // twice.
                if (!path.equals(internal.getAbsolutePath())) {
                    items.add(new FileItem("外置内存卡", path));
                }
            }
        }
        return items;
    }

    /**
     * The storage roots for the folder browser.
     */
    public static List<FileItem> getRootFiles(Context context) {
        return getStorageList(context);
    }
}
