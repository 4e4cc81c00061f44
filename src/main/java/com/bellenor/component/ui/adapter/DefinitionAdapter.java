package com.bellenor.component.ui.adapter;

import android.content.Context;

import com.bellenor.bean.DialogModel;

import java.util.List;

/**
 * The settings choice list (definition, cache path) addressed by list position; rows, check icon
 * and the disabled rule come from DialogAdapter, which works with model ids.
 */
public class DefinitionAdapter extends DialogAdapter {

    private final List<DialogModel> items;

    public DefinitionAdapter(Context context, List<DialogModel> list) {
        super(context, list);
        this.items = list;
    }

    /** Checks the row at position; a position outside the list checks no row. */
    public void setSelectedPosition(int position) {
        // An out-of-range position maps to Integer.MIN_VALUE, which checks no row as long as no
        // model has that id.
        setSelectSpeed(position >= 0 && position < items.size() ? items.get(position).getId() : Integer.MIN_VALUE);
    }

    public void setOnDefinitionClickListener(final OnDefinitionClickListener listener) {
        setSetSpeedListener(new setSpeedListener() {
            @Override
            public void setPeed(int id) {
                // This maps the clicked model id back to its position. With duplicate ids the
                // first match wins; an id not in the list calls nothing.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getId() == id) {
                        listener.onDefinitionClick(i);
                        return;
                    }
                }
            }
        });
    }

    public interface OnDefinitionClickListener {
        void onDefinitionClick(int position);
    }
}
