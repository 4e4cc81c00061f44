package com.bellenor.component.ui.adapter;

import android.support.v4.app.FragmentManager;

/**
 * The intro pager under the name the guide screen uses; its pages come from GuideAdapter.
 */
public class GuidePagerAdapter extends GuideAdapter {

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
