/*
 * Creates a Fragment by class name through reflection, returning null on any failure.
 */
package com.bellenor.utils;

import android.support.v4.app.Fragment;

public class FragmentUtil {

    public static Fragment instantiateFragment(String name) {
        Fragment fragment  =null;
        try {
            Class<?> mClass = Class.forName(name);
            // The class needs an accessible no-argument constructor, or newInstance throws.
            Object object = mClass.newInstance();
            if (object instanceof Fragment) {
                fragment = (Fragment) object;
            } else {
                // The catch below takes this as well, so a non-Fragment class also yields null.
                throw new ClassCastException("can not cast object to fragmet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
}
