/*
 * Holder for one row. getView looks up a child by id once and caches it in a SparseArray. The
 * setters each go through getView and return the holder, so calls can be chained. Images are
 * handed to the app's ImageLoaderManager singleton, and child clicks are forwarded to an
 * OnItemChildClickListener along with the item and position given at bind time.
 */
package com.bellenor.widget.xrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.utils.ImageLoaderManager;
import com.bellenor.widget.xrecyclerview.OnItemChildClickListener;

/**
 * Row holder that finds its child views by id once and sets text, images, visibility and clicks
 * on them.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of children keyed by view id. It is filled lazily by getView, so each id is searched
     * in the row at most once while it is found.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A miss also stores a null for an absent id, so that id is searched again on every later
        // call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the caller assigns the result.
        return (V) view;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setStyledText(int viewId, CharSequence styledText) {
        TextView view = getView(viewId);
        // SPANNABLE keeps the spans of the passed text so they can still be changed after it is
        // set.
        view.setText(styledText, TextView.BufferType.SPANNABLE);
        return this;
    }

    public RecyclerViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public RecyclerViewHolder setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoaderManager.getInstance().loadInto(url, view);
        return this;
    }

    /**
     * Clicks on the child view report the row's item and position to the listener.
     */
    public RecyclerViewHolder setOnChildClickListener(int viewId, final Object data, final int position,
                                                      final OnItemChildClickListener listener) {
        // data and position are captured when this is called, so rebinding the row must call it
        // again or clicks report the old item.
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click is accepted and ignored.
                if (listener != null) {
                    listener.onItemChildClick(v, data, position);
                }
            }
        });
        return this;
    }
}
