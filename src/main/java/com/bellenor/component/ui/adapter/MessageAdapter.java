package com.bellenor.component.ui.adapter;

import android.content.Context;

import com.bellenor.bean.MessageModel;

import java.util.List;

/**
 * The live-lesson chat list under the name the live screen uses; the rows are bound by
 * ChatAdapter.
 */
public class MessageAdapter extends ChatAdapter {

    public MessageAdapter(Context context, List<MessageModel> datas, int layoutId) {
        // Adds nothing to ChatAdapter; layoutId is passed through as given.
        super(context, datas, layoutId);
    }
}
