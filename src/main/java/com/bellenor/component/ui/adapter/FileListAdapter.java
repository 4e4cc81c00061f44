package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row per file or folder name in the file manager. The list is the caller's, so the caller
 * refills it and notifies.
 */
public class FileListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<String> names;

    public FileListAdapter(Context context, List<String> names) {
        this.inflater = LayoutInflater.from(context);
        this.names = names;
    }

    @Override
    public int getCount() {
        // names must not be null. The caller changes it and then calls notifyDataSetChanged.
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_list_item_1's root is a TextView and every row comes from
        // that layout.
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(names.get(position));
        return view;
    }
}
