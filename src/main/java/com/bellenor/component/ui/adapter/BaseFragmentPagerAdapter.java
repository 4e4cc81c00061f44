/*
 * Feeds a ViewPager from a fragment list and a title array, both passed in at construction and
 * read by the same page position. Because getItemPosition answers POSITION_NONE for every object,
 * a notifyDataSetChanged call makes the pager treat each page as gone and rebuild it.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bellenor.app.base.BaseFragment;

import java.util.List;

public class BaseFragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private Context context;
    private String[] titles;

    public BaseFragmentPagerAdapter(Context context, android.support.v4.app.FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs an entry for each fragment, or this lookup throws for the later
        // pages.
        return titles[position];
    }
}
