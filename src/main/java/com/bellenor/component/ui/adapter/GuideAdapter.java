/*
 * Supplies three guide pages, each a new GuideFragment told its position through a page argument.
 */
package com.bellenor.component.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellenor.component.ui.fragment.GuideFragment;

public class GuideAdapter extends FragmentStatePagerAdapter {
    public GuideAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The state pager adapter calls getItem only when it needs a fragment it does not already
        // hold.
        Fragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
