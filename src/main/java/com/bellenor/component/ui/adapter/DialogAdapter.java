/*
 * RecyclerView adapter for a choice list in a dialog. Each row shows a model's text with a filled
 * or empty icon, depending on whether its id equals selectSpeed, and a tap reports that id to the
 * setSpeedListener. setSelectSpeed only stores the id; rows change their icon when they are next
 * bound.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.bean.DialogModel;

import java.util.List;

public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.ViewHolder> {

    private Context mContext;
    private List<DialogModel> mList;
    private setSpeedListener listener;
    /**
     * Id of the selected row, compared with DialogModel.getId; 0 until set.
     */
    private int selectSpeed = 0;

    public DialogAdapter(Context context, List<DialogModel> list) {
        mContext = context;
        mList = list;
    }

    public void setSetSpeedListener(setSpeedListener listener) {
        this.listener = listener;
    }
    public void setSelectSpeed(int speed){
        selectSpeed = speed;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_dialog, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DialogModel model = mList.get(position);
        //设置选中状态
        if (model.getId() == selectSpeed) {
            holder.setIcon(R.drawable.ic_chose_full);
        }else {
            holder.setIcon(R.drawable.ic_chose_empty);
        }
        holder.setTextName(model.getText());
        // A new listener is attached on every bind and captures this row's model, so a recycled
        // view reports the current row's id.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setPeed(model.getId());
                }
            }
        });

        // A row is clickable only while isEnable() returns false.
        holder.v.setEnabled(!model.isEnable());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View v;
        private ImageView ivChose;
        private TextView tvName;

        public ViewHolder(View v) {
            super(v);
            this.v = v;
            ivChose = (ImageView) v.findViewById(R.id.icIcon);
            tvName = (TextView) v.findViewById(R.id.tvName);
        }

        /**
         * The null checks let the holder work with a layout that lacks either view.
         */
        public void setIcon(int resouceId) {
            if (ivChose != null) {
                ivChose.setImageResource(resouceId);
            }
        }

        public void setTextName(String txt) {
            if (tvName != null) {
                tvName.setText(txt);
            }
        }

    }

    public interface setSpeedListener {
        void setPeed(int speed);
    }
}
