/*
 * Creates a Fragment by reflection from a fully qualified class name. It prints the error and
 * returns null when the class is missing, cannot be created, or is not a Fragment.
 */
package com.bellenor.utils;

import android.support.v4.app.Fragment;

public class FragmentFactoryUtil {

    public static Fragment getCommonFragment(String name) {
        Fragment fragment = null;
        try {
            Object fragmentObject = Class.forName(name).newInstance();
            if (!(fragmentObject instanceof Fragment)) {
                throw new ClassCastException("can not cast object to fragmet");
            }
            fragment = (Fragment) fragmentObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
