/*
 * Base adapter over a list of items plus an optional footer row, which is counted only when both
 * footer flags are true. It also holds a state value that the host view reads and sets to gate
 * load-more triggers.
 */
package com.bellenor.widget.recycleview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellenor.widget.recycleview.listener.LoadMoreHost;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<T> items;
    private boolean footerVisible;
    private boolean loadMoreEnabled;
    /**
     * Starts at 0, so the view's first trigger is allowed.
     */
    private int state=0;
    private LoadMoreHost host;

    /**
     * Rebinds all rows, so a footer-flag change takes effect in the count.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setState(int state) {
        this.state = state;
    }
    public void setHost(LoadMoreHost host) {
        this.host = host;
    }

    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
    }

    public int getState() {
        return state;
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    @Override
    public int getItemCount() {
        // The footer row is counted only when load-more is enabled and the footer is shown. Counts
        // no items if items was never set.
        int count = items == null ? 0 : items.size();
        if (loadMoreEnabled && footerVisible) {
            // Example: 10 items with both flags true gives 11.
            count = count + 1;
        }
        return count;
    }

}
