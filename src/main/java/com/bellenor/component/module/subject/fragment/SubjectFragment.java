/*
 * Hosts a tab strip tied to a paged view, and hands the bound LinearLayout to the base class
 * through getTransferView. Once the activity is created, it builds the pager adapter from two
 * empty lists, so the pager starts with no pages and no tabs. The two network callbacks only pass
 * their arguments on to the base class.
 */
package com.bellenor.component.module.subject.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseExpandFragment;
import com.bellenor.component.module.subject.adapter.SubjectPagerAdapter;

import java.util.ArrayList;

public class SubjectFragment extends BaseExpandFragment {

    @BindView(R.id.parentLL)
    LinearLayout mParentLL;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private SubjectPagerAdapter pagerAdapter;

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.fragment_subject;
    }

    @Override
    protected View getTransferView() {
        return mParentLL;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View contentView, BaseActivity activity) {
        // The child fragment manager keeps the page fragments nested under this fragment rather
        // than the activity.
        pagerAdapter = new SubjectPagerAdapter(getChildFragmentManager(), new ArrayList<>(),
                new ArrayList<>());
        mViewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the tabs take their labels from the adapter's getPageTitle.
        // With both lists empty, no tabs are made yet.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onNetDataFailed(String action, String message) {
        super.onNetDataFailed(action, message);
    }

    @Override
    public void onNetDataSuccess(String action, Object data) {
        super.onNetDataSuccess(action, data);
    }
}
