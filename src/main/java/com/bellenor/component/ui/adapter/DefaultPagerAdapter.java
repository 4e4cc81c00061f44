/*
 * Pager adapter over a fixed list of prepared views. It adds and removes those views directly as
 * children of the pager and can show an optional title for each page.
 */
package com.bellenor.component.ui.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class DefaultPagerAdapter extends PagerAdapter {

    public List<View> mListViews;
    private String[] pagerTitles;

    public DefaultPagerAdapter(List<View> mListViews) {

        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

        ViewPager vPager = (ViewPager) container;
        if (object != null)
            vPager.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    /**
     * Makes the first instantiateItem call remove every child the pager already holds, once per
     * adapter instance.
     */
    private boolean isLoad;

    /**
     * Keeps no state across recreation; restoreState ignores it too.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * Returns the view's current list index, or POSITION_NONE for a view no longer in mListViews,
     * so the pager drops it after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {

        for (int i = 0; i < mListViews.size(); i++) {
            if (mListViews.get(i) == object)
                return i;
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {

        ViewPager vPager = (ViewPager) container;
        if (!isLoad) {
            vPager.removeAllViews();
            vPager.removeAllViewsInLayout();
            isLoad = true;
        }
        vPager.addView(mListViews.get(position));
        return mListViews.get(position);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If the titles array is shorter than the page count, the extra pages fall back to the
        // base class title.
        return (pagerTitles != null && (pagerTitles.length > position)) ? pagerTitles[position]
                : super.getPageTitle(position);
    }
    
    public String[] getPagerTitles() {
        return pagerTitles;
    }

    public void setPagerTitles(String[] pagerTitles) {
        this.pagerTitles = pagerTitles;
    }

}
