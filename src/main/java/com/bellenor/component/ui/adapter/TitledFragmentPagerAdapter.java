/*
 * Holds fragments and their tab titles in two parallel lists for a ViewPager, filled one pair at a
 * time through addFragment. Because getItemPosition answers POSITION_NONE for all pages, calling
 * notifyDataSetChanged after adding pages makes the pager rebuild every page.
 */
package com.bellenor.component.ui.adapter;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TitledFragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TitledFragmentPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    /**
     * Adding a fragment and its title together keeps both lists the same length, so getPageTitle
     * matches getItem at each position.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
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
        return titles.get(position);
    }
}
