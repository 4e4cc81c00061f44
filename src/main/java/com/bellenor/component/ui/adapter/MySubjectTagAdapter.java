/*
 * Shows a row of subject tags in a RecyclerView and tracks one selected tag, which it highlights
 * through the view's selected state. A tap moves the selection and rebinds every row so only the
 * new tag looks selected. It then reports the position and tag to an optional OnTagClickListener.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.bean.MySubjectTagModel;

import java.util.List;

public class MySubjectTagAdapter extends RecyclerView.Adapter {

    private List<MySubjectTagModel> tags;
    private LayoutInflater inflater;
    /**
     * Starts at the first tag, so position 0 is highlighted before any tap or setSelectedPosition
     * call.
     */
    private int selectedPosition = 0;
    private Context context;

    public MySubjectTagAdapter(List<MySubjectTagModel> tags, Context context) {
        this.tags = tags;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TagViewHolder holder = (TagViewHolder) viewHolder;
        bindTagHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return onCreateTagHolder(viewGroup, position);
    }

    public TagViewHolder onCreateTagHolder(final ViewGroup parent, final int position) {
        View rootView = inflater.inflate(R.layout.mysubject_tag_view, null, false);
        TagViewHolder viewHolder = new TagViewHolder(rootView);
        return viewHolder;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full rebind is needed so the previously selected row also loses its highlight, not
        // only the new row gaining one.
        notifyDataSetChanged();
    }

    public interface OnTagClickListener {

        public void onTagSelected(int position, MySubjectTagModel tag);

    }

    private OnTagClickListener listener;

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void bindTagHolder(TagViewHolder holder, final int position) {
        final MySubjectTagModel tag = tags.get(position);
        holder.titleText.setText(tag.getName());
        // This is set on every bind, because a recycled holder may still carry the selected state
        // of another tag.
        holder.setSelectedState(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight moves before the listener is told. The listener is skipped when
                // none was set.
                setSelectedPosition(position);
                if (listener != null) {
                    listener.onTagSelected(position, tag);
                }
            }
        });
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        public TextView titleText;

        public TagViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.titleText);
        }

        /**
         * Both the row and its title text are marked, so drawables or colours keyed on the
         * selected state can change on either view.
         */
        public void setSelectedState(boolean isSeleted) {
            itemView.setSelected(isSeleted);
            titleText.setSelected(isSeleted);
        }
    }
}
