/*
 * Pages one exercise list fragment per profession, titled by the profession at the same index, so
 * the two lists must line up. setData swaps both lists and refreshes the pager.
 */
package com.bellenor.component.module.testify.exercise.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bellenor.bean.testify.Profession;
import com.bellenor.component.module.testify.exercise.fragment.ExercisesListFragment;

import java.util.List;

public class ExercisePagerAdapter extends FragmentPagerAdapter {
    private List<ExercisesListFragment> fragments;
    private List<Profession> professions;

    public ExercisePagerAdapter(FragmentManager fm, List<ExercisesListFragment> fragments, List<Profession> professions) {
        super(fm);
        this.fragments = fragments;
        this.professions = professions;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment object rather than its position, so a new fragment placed at
        // an old position is not confused with the one it replaced.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        // Fragments no longer in the list report POSITION_NONE, so notifyDataSetChanged drops
        // their pages.
        return index >= 0 ? index : POSITION_NONE;
    }

    public void setData(List<Profession> professions, List<ExercisesListFragment> fragments){
        this.fragments = fragments;
        this.professions = professions;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if professions is shorter than fragments.
        return professions.get(position).getName();
    }
}
