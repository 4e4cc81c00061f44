/*
 * Feeds a ViewPager from two parallel lists. Page i is the fragment at index i, and its tab title
 * is the string at the same index. The page count comes from the fragment list alone, so the title
 * list must be at least as long.
 */
package com.bellenor.component.module.subject.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bellenor.component.module.subject.fragment.SubjectFragment;

import java.util.List;

public class SubjectPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is stored by reference, not copied.
     */
    private List<SubjectFragment> fragments;
    private List<String> titles;

    public SubjectPagerAdapter(FragmentManager fm, List<SubjectFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    // Returns the page fragment at the given position.
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
