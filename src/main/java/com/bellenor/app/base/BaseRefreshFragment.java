/*
 * Base for fragments whose layout holds a RefreshLayout found by id. It colors the layout and
 * listens for pulls, and each pull shows the spinner and then calls doAnyTask. Subclasses end the
 * spinner with stopRefresh and the bottom loading state with stopBottomLoading. setBottomLoad
 * turns bottom loading on or off, forwarding loads to onLoad. Every helper does nothing while no
 * layout was found.
 */
package com.bellenor.app.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.bellenor.app.R;
import com.bellenor.component.ui.widget.RefreshLayout;

public abstract class BaseRefreshFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    private RefreshLayout refreshLayout = null;

    /**
     * Runs on every pull refresh after the spinner is shown. The spinner stays until stopRefresh
     * is called.
     */
    public abstract void doAnyTask();

    /**
     * The view with this id must be a RefreshLayout, or the cast in onActivityCreated throws
     * ClassCastException. A missing view leaves every helper inert.
     */
    public abstract int getRefreshLayoutById();

    protected RefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Looks up the layout before super runs, so it is wired before onActivityCreated(Bundle,
        // View, BaseActivity) runs for subclasses. getView() must be non-null here. The layout is
        // looked up again and wired for each new view.
        RefreshLayout found = (RefreshLayout) getView().findViewById(getRefreshLayoutById());
        if (refreshLayout != found) {
            refreshLayout = found;
            if (refreshLayout != null) {
                refreshLayout.setColorScheme(R.color.setting_top_color);
                refreshLayout.setOnRefreshListener(this);
            }
        }

        super.onActivityCreated(savedInstanceState);
    }

    protected void onLoad() {

    }

    /**
     * These overrides do not call super, whose bodies in BaseFragment are empty.
     */
    @Override
    public void onNetDataFailed(String url, String result) {

    }

    @Override
    public void onNetDataSuccess(String url, Object data) {

    }

    @Override
    public void onRefresh() {
        if (refreshLayout == null) {
            return;
        }

        refreshLayout.setRefreshing(true);
        doAnyTask();
    }

    /**
     * true installs a listener that calls onLoad; false calls disableLoad. A later
     * setOnLoadListener call replaces the listener set here.
     */
    protected void setBottomLoad(boolean isLoad) {
        if (refreshLayout == null) {
            return;
        }
        if (isLoad) {

            refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
                @Override
                public void onLoad() {
                    BaseRefreshFragment.this.onLoad();
                }
            });
        } else {
            refreshLayout.disableLoad();
        }
    }

    protected void setOnLoadListener(RefreshLayout.OnLoadListener onLoadListener) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setOnLoadListener(onLoadListener);
    }

    protected void stopBottomLoading() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setLoading(false);
    }

    protected void stopRefresh() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
    }
}
