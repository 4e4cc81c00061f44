/*
 * A refreshing list fragment whose hooks all return empty values: layout id 0, no
 * SwipeRefreshLayout, no transfer view, and no work once the activity is created.
 */
package com.bellenor.component.module.subject.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.RefreshFragment;

public class SubjectListFragment extends RefreshFragment {
    @Override
    protected int getContentViewLayoutResID() {
        return 0;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View contentView, BaseActivity activity) {

    }

    @Override
    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return null;
    }

    @Override
    protected View getTransferView() {
        return null;
    }
}
