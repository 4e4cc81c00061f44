/*
 * DrawerLayout with the two-argument constructor used for XML inflation and no added behaviour.
 */
package com.bellenor.component.ui.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The main screen's side-menu drawer.
 */
public class CustomDrawerLayout extends DrawerLayout {

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
