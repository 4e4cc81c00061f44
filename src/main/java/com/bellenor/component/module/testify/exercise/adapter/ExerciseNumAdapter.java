/*
 * Feeds a grid of numbered question cells, one per exercise, labelled from 1 in list order.
 * displayMode sets each cell's state. In modes 0, 6 and 9 the state depends on whether
 * ExerciseCache holds any answer for the exercise id; in modes 5 and 14 it is the exercise's own
 * mark. Cell taps go to the listener set through setItemClickListener, along with the position and
 * exercise.
 */
package com.bellenor.component.module.testify.exercise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellenor.app.R;
import com.bellenor.bean.testify.ExerciseList;
import com.bellenor.component.module.testify.cache.ExerciseCache;
import com.bellenor.component.module.testify.widget.NumItemView;

import java.util.List;

/**
 * 练习题目的题号列表
 */

public class ExerciseNumAdapter extends BaseAdapter {
    private List<ExerciseList> exercises;
    private Context context;
    private ItemClickListener listener;
    //显示标记
    private int displayMode;

    /**
     * displayMode is fixed here; there is no setter.
     */
    public ExerciseNumAdapter(List<ExerciseList> exerciseLists, Context context, int displayMode) {
        this.exercises = exerciseLists;
        this.context = context;
        this.displayMode = displayMode;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public void setExercises(List<ExerciseList> exercises) {
        this.exercises = exercises;
        // The list is replaced, not copied, and the grid is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    @Override
    public Object getItem(int position) {
        return exercises.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is stored in the view's tag when inflated and read back when the view is
        // reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_testify_gridview_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ExerciseList exercise = exercises.get(position);

        if (exercise != null) {
            switch (displayMode) {
                case 0:
                case 6:
                case 9:
                    int id = exercise.getId();
                    List<String> answers = ExerciseCache.getInstance().getAnswersByExercise().get(id);
                    // Example: position 2 shows "3" in state 6 when answered, or "3" in state 0
                    // when not.
                    if (answers != null && answers.size() > 0) {
                        viewHolder.numItemView.setItemValue(6, String.valueOf(position + 1));
                    } else {
                        viewHolder.numItemView.setItemValue(0, String.valueOf(position + 1));
                    }
                    break;
                case 5:
                case 14:
                    viewHolder.numItemView.setItemValue(exercise.getMark(),String.valueOf(position + 1));
                    break;
                // Other modes set no value, so a reused cell shows whatever it was last given.
                default:
                    break;
            }
            // A new handler per bind ties the tap to this position; a null entry skips this step,
            // leaving a reused cell's old handler in place.
            viewHolder.numItemView.setOnClickListener(new ItemClickHandler(exercise, position));
        }
        return convertView;
    }

    private class ViewHolder {
        NumItemView numItemView;

        private ViewHolder(View view) {
            numItemView = (NumItemView) view.findViewById(R.id.itemView);
        }

    }

    private class ItemClickHandler implements View.OnClickListener {
        private ExerciseList exercise;
        private int position;

        public ItemClickHandler(ExerciseList exercise, int position) {
            this.exercise = exercise;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Taps made before a listener is set are dropped.
            if (listener != null) {
                listener.onItemClick(position, exercise);
            }
        }
    }

    public interface ItemClickListener {
        public void onItemClick(int position, ExerciseList exercise);
    }
}
