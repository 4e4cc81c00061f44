package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.utils.ImageLoaderManager;

/**
 * View holder for ListView adapters: kept in the row's tag, it caches the row's views by id.
 */
public class CommonViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        // The parent supplies layout params, but the row is not attached, because the ListView
        // attaches it itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row back to this holder, which is what get relies on to reuse it.
        this.convertView.setTag(this);
    }

    /**
     * Reuses the holder of convertView when there is one, else inflates layoutId. A convertView
     * inflated from another layout is not detected, so one adapter must not mix layouts through it.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A row whose tag is missing or not a holder gets a fresh inflation instead of a failed
        // cast.
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
            return new CommonViewHolder(context, parent, layoutId);
        }
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // Each id is searched once per row and then served from the cache. An id absent from
        // layoutId yields null, and the setters would then throw.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so the caller's expected type must match the view, or a
        // ClassCastException occurs at the caller's assignment.
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = findView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setImageUrl(int viewId, String url) {
        ImageView iv = findView(viewId);
        ImageLoaderManager.getInstance().loadInto(url, iv);
        return this;
    }
}
