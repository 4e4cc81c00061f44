package com.bellenor.widget.xrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list that RefreshFragment fills page by page: addData replaces the list (first
 * page), addAll appends (next pages).
 */
public abstract class XRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mData;
    private boolean loadMoreEnd = false;

    public XRecyclerAdapter(List<T> data) {
        // A null list becomes an empty ArrayList. A caller's list is used in place, so addData and
        // addAll change it, and it must allow clear and addAll.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the list with the given page.
     */
    public void addData(List<T> data) {
        // Clearing comes first, so passing getData() itself leaves the list empty.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page.
     */
    public void addAll(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        // Notifies even when data is null, so a null page still redraws the rows.
        notifyDataSetChanged();
    }

    /**
     * Clears the load state before a new response is applied.
     */
    public void reset() {
        loadMoreEnd = false;
    }

    /**
     * Marks that the last page has been loaded.
     */
    public void loadMoreEnd() {
        loadMoreEnd = true;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
