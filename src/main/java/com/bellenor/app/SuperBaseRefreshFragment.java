package com.bellenor.app;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseFragment;
import com.bellenor.component.ui.widget.recycler.OnMoreListener;
import com.bellenor.component.ui.widget.recycler.SuperRecyclerView;

/**
 * Base of the list fragments built on a SuperRecyclerView: after the subclass's onActivityCreated()
 * has found its views and made its adapter, the list gets the layout manager and adapter, pull to
 * refresh (onRefresh) and load-more near the end (onMoreAsked).
 */
public abstract class SuperBaseRefreshFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    public abstract RecyclerView.Adapter getAdapter();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract SuperRecyclerView getSuperRecyclerView();

    /**
     * Sets up the fragment's views and data; runs when the host activity is created.
     */
    public abstract void onActivityCreated();

    protected boolean isSwipeToDismissEnabled() {
        return false;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View view, BaseActivity activity) {
        super.onActivityCreated(savedInstanceState, view, activity);
        // Runs before the list is looked up, because the subclass finds its views and makes its
        // adapter here.
        onActivityCreated();
        SuperRecyclerView list = getSuperRecyclerView();
        // A subclass without a list gets the base setup only, with no refresh or load-more.
        if (list == null) return;
        // A layout manager the subclass already set is kept.
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(getLayoutManager());
        }
        // Set only when it differs, so an adapter already on the list is not set again.
        if (getAdapter() != null && list.getAdapter() != getAdapter()) {
            list.setAdapter(getAdapter());
        }
        list.setRefreshingColorResources(R.color.setting_top_color);
        list.setRefreshListener(this);
        list.setupMoreListener(this, 1);
    }

    /**
     * Empty by default; subclasses override these to reload or to fetch the next page.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
    }
}
