/*
 * Contract for supplying the view shown at a given position.
 */
package com.bellenor.component.ui.widget;

import android.view.View;

public interface ItemViewProvider {
	public View getItemView(int position);
}
