/*
 * Base for list adapters whose rows all inflate one layout. onCreateViewHolder inflates that
 * layout and wraps it in a RecyclerViewHolder, and onBindViewHolder passes the holder and the item
 * at that position in the shared data list to the subclass's convert.
 */
package com.bellenor.widget.xrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter with one row layout; subclasses fill each row in convert.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerViewHolder> extends XRecyclerAdapter<T, VH> {

    protected Context context;
    private final int layoutResId;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        super(data);
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(VH holder, T item);

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept from the parent so that subclasses can use it in convert. It stays null until the
        // first holder is created.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return (VH) new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // position is an index into mData, whose size getItemCount reports, so each bound position
        // has an item.
        convert(holder, mData.get(position));
    }
}
