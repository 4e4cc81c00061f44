/*
 * Lists profession packages in a plain adapter view, one row each, showing the package name in the
 * tag colour and a signed-up icon when the package has a bought value. Rows are obtained from
 * CommonViewHolder with the recycled convertView, and item ids are simply positions.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.bean.ProfessionPackageModel;

import java.util.List;

public class ProfessionPackageAdapter extends BaseAdapter {

    private Context context;
    private List<ProfessionPackageModel> packages;

    public ProfessionPackageAdapter(Context context, List<ProfessionPackageModel> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int i) {
        return packages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(context,convertView,parent, R.layout.item_select_package,i);
        TextView tvName = (TextView) holder.findView(R.id.tvName);
        // In this layout, the sign icon is the view with id ivStatusIcon.
        ImageView ivSign = (ImageView) holder.findView(R.id.ivStatusIcon);
        ProfessionPackageModel packageModel = packages.get(i);
        tvName.setText(packageModel.getName());
        tvName.setTextColor(context.getResources().getColor(R.color.tag_color));
        // Both branches set the visibility, so the icon's state never depends on what the row
        // showed before.
        if (packageModel.getBought() == null) {
            ivSign.setVisibility(View.GONE);
        } else {
            ivSign.setVisibility(View.VISIBLE);
            ivSign.setImageResource(R.drawable.ic_signup);

        }
        return holder.getConvertView();
    }
}
