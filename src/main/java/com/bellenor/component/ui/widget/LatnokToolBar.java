/*
 * A Toolbar subclass that adds nothing; its only constructor takes attributes, as used when it is
 * inflated from a layout.
 */
package com.bellenor.component.ui.widget;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

public class LatnokToolBar extends Toolbar {

	public LatnokToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
