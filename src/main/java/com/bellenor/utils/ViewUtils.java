/*
 * Thin wrapper over findViewById on the given root; a null root throws a NullPointerException.
 */
package com.bellenor.utils;

import android.view.View;

public class ViewUtils {

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}
