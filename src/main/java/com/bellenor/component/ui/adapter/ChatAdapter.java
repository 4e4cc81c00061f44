/*
 * Binds each chat message to its row: the sender name, the message date as 24-hour hour and
 * minute, and the message text.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;

import com.bellenor.app.R;
import com.bellenor.bean.MessageModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class ChatAdapter extends CommonAdapter<MessageModel> {

    public ChatAdapter(Context context, List<MessageModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, MessageModel model, int position) {
        // HH gives hours 0 to 23, so a message at half past two in the afternoon shows as 14:30.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");

        holder.setText(R.id.tvName, model.getContent().getName()).setText(R.id.tvTime, time.format(model.getDate()))
                .setText(R.id.tvContent, model.getContent().getMessage());
    }
}
