/*
 * Binds each ChatEmoji to its cell by setting the cell's image to the drawable resource id the
 * emoji holds, through CommonAdapter's view holder.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;

import com.bellenor.app.R;
import com.bellenor.utils.ChatEmoji;

import java.util.List;

public class FaceAdapter extends CommonAdapter<ChatEmoji> {
    public FaceAdapter(Context context, List<ChatEmoji> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, ChatEmoji model, int position) {
        holder.setImageResource(R.id.item_iv_face, model.getId());
    }
}
