/*
 * Marker type for ViewPager page-change listeners.
 */
package com.bellenor.component.ui.widget;

import android.support.v4.view.ViewPager;

public interface PageChangeCallback extends ViewPager.OnPageChangeListener{

}
