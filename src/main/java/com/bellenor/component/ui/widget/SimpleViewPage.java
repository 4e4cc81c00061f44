/*
 * A ViewPager whose pages come from its own child views and whose adapter is fixed. Children
 * declared in XML are collected into pageViews after inflation, and the adapter built on that same
 * list is then notified. A scrollable flag can turn off swiping.
 */
package com.bellenor.component.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bellenor.component.ui.adapter.DefaultPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleViewPage extends ViewPager{
	private List<View> pageViews = new ArrayList<>();	
	private boolean scrollable = true;
	/**
	 * Built over the same pageViews list, so changes to that list reach the adapter after
	 * notifyDataSetChanged.
	 */
	private DefaultPagerAdapter adapter = new DefaultPagerAdapter(pageViews);
	
	/**
	 * Returns the live list. Callers that change it must call getAdapter().notifyDataSetChanged().
	 */
	public List<View> getPageViews(){
		return pageViews;
	}
	
	public SimpleViewPage(Context context){
		this(context, null);
	}
	
	public SimpleViewPage(Context context, AttributeSet attrs){
		super(context, attrs);
		// The super call is needed because this class's own setAdapter throws.
		super.setAdapter(adapter);
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		// Copies the inflated children in declaration order, so XML order becomes page order.
		for(int i=0;i<super.getChildCount();i++){
			View v = super.getChildAt(i);
			pageViews.add(v);
		}
		getAdapter().notifyDataSetChanged();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event){
		// When swiping is off the pager never intercepts, so touches still reach the page
		// contents.
		if(scrollable){
			return super.onInterceptTouchEvent(event);
		}else{
			return false;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// When swiping is off, touches are not passed to ViewPager and are reported as unhandled.
		return scrollable && super.onTouchEvent(event);
	}
	
	@Override
	public void setAdapter(PagerAdapter adapter){
		throw new UnsupportedOperationException("setAdapter is not supported in SimpleViewPage");
	}
	
	public void setPagerTitles(String[] titles){
		this.adapter.setPagerTitles(titles);
	}
	
	public String[] getPagerTitles(){
		return adapter.getPagerTitles();
	}	
	
	public void setScrollable(boolean scrollable){
		this.scrollable = scrollable;
	}
}
