/*
 * Feeds a ViewPager with one papers list fragment per profession and titles each page with that
 * profession's name. updateData lets the caller swap both lists at once.
 */
package com.bellenor.component.module.testify.paper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bellenor.bean.testify.Profession;
import com.bellenor.component.module.testify.paper.fragment.PapersListFragment;

import java.util.List;

public class PapersPagerAdapter extends FragmentPagerAdapter {

    private List<Profession> professions;
    private List<PapersListFragment> fragments;

    public PapersPagerAdapter(FragmentManager fm, List<PapersListFragment> fragments, List<Profession> professions)
    {
        super(fm);
        this.fragments = fragments;
        this.professions = professions;
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // FragmentPagerAdapter reuses fragments by item id, so an identity-based id makes a
        // replaced fragment at the same position count as new instead of restoring the old one.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object)
    {
        // A fragment that is missing from the new list reports POSITION_NONE, so the pager removes
        // it; a fragment that remains reports its new index.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public void updateData(List<Profession> professions, List<PapersListFragment> fragments)
    {
        this.fragments = fragments;
        this.professions = professions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Assumes professions lines up with fragments index for index; a shorter professions list
        // throws here.
        return professions.get(position).getName();
    }
}
