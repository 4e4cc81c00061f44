/*
 * Feeds a view pager a fixed list of fragments and a parallel array of tab titles, both held as
 * given; position i maps to list entry i and title i.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.bellenor.app.base.BaseFragment;

import java.util.List;

/**
 * 标题 和 Fragment 适配器
 *
 */
public class TitleFragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<BaseFragment> contentFragments = null;
    private String[] title;

    /**
     * title needs at least as many entries as list, since getPageTitle indexes it with positions
     * counted from the list.
     */
    public TitleFragmentAdapter(Context context, FragmentManager fm, List<BaseFragment> list, String[] title) {
        super(fm);
        this.context = context;
        this.contentFragments = list;
        this.title = title;

    }

    @Override
    public Fragment getItem(int position) {
        return contentFragments.get(position);
    }


    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE treats every page as changed, so the pager rebuilds its pages
        // whenever its data set is reported changed.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        super.destroyItem(container, position, object);
    }


    @Override
    public int getCount() {
        return contentFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
