/*
 * Pages a ViewPager through a fixed list of views, where each page object is the view itself.
 */
package com.bellenor.component.ui.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class ListPagerAdapter extends PagerAdapter{
	private List<View> views;
	
	public ListPagerAdapter(List<View> views){
		this.views = views;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object){
		container.removeView(views.get(position));
	}
	
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view as the page key, so a plain identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent. If it is still attached elsewhere, it is detached first
		// so that addView does not throw.
		ViewParent parent = views.get(position).getParent();
		if(parent != null){
			ViewGroup vg = (ViewGroup)parent;
			vg.removeView(views.get(position));
		}
		container.addView(views.get(position));
		return views.get(position);
	}
	
}
