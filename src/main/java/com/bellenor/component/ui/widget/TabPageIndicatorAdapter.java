package com.bellenor.component.ui.widget;

import android.view.View;

/**
 *	TabPageIndicator适配器
 */
public interface TabPageIndicatorAdapter {
	/**
	 * 返回指定位置的标签视图
	 * @param index
	 * @return
	 */
	View getTabView(int index);

}
