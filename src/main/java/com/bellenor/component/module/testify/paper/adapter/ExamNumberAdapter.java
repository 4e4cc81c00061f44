/*
 * Renders a grid of numbered question cells for an exam and reports taps on them. getView inflates
 * or reuses a cell, labels it with its 1-based position, and chooses the cell's value from the
 * mode given at construction. Modes 3, 8 and 10 derive an answered or unanswered value from
 * ExamAnswerCache, while modes 7 and 14 use each item's own mark. Each bound cell gets an
 * ItemClickHandler that passes the position and item to whichever OnItemClickListener is set when
 * the tap happens. setItems swaps the list and triggers a redraw.
 */
package com.bellenor.component.module.testify.paper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellenor.app.R;
import com.bellenor.bean.testify.ExamItem;
import com.bellenor.component.module.testify.cache.ExamAnswerCache;
import com.bellenor.component.module.testify.widget.NumItemView;

import java.util.List;

public class ExamNumberAdapter extends BaseAdapter {

    private List<ExamItem> items;
    private Context context;
    /**
     * Fixed at construction and picks the switch branch in getView; a value other than 3, 7, 8, 10
     * or 14 sets no cell value at all.
     */
    private int mode;

    private OnItemClickListener itemClickListener;

    public ExamNumberAdapter(List<ExamItem> items, Context context, int mode)
    {
        this.items = items;
        this.context = context;

        this.mode = mode;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged so the grid rebinds. The list is
     * held rather than copied, so later outside changes to it also appear on the next bind.
     */
    public void setItems(List<ExamItem> items)
    {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws if items is null, so the constructor and setItems must always be given a list.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so ids do not follow an item across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View-holder reuse: a view is inflated only when no recycled one is passed in, and its
        // holder travels with it in the view tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_testify_gridview_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExamItem item = items.get(position);

        // A null entry skips both the value and the click setup, so a recycled cell keeps whatever
        // it last showed.
        if (item != null) {

            switch (mode)
            {
                case 3:
                case 10:
                {
                    int itId = item.getId();
                    // Looks up this question's cached answers by its id; a missing entry or an
                    // empty list falls through to value 0 below.
                    List<String> answers = ExamAnswerCache.getAllAnswers().get(itId);

                    if (answers != null && answers.size() > 0)
                    {
                        // For types 3 to 8 the cell counts as answered only if at least one entry
                        // is non-empty, e.g. ["", "B"] gives 6 and ["", ""] gives 0. Any other
                        // type counts as answered as soon as the list has an entry, even an empty
                        // string.
                        switch (item.getType())
                        {
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            {
                                boolean isAnswered = false;
                                for (int i = 0; i < answers.size(); i++)
                                {
                                    String s = answers.get(i);
                                    if (!TextUtils.isEmpty(s))
                                    {
                                        isAnswered = true;
                                        break;
                                    }
                                }

                                if (isAnswered)
                                {
                                    // The label is the 1-based index, so position 0 shows "1".
                                    holder.itemView.setItemValue(6, String.valueOf(position+1));
                                }
                                else
                                {
                                    holder.itemView.setItemValue(0, String.valueOf(position+1));
                                }
                                break;
                            }
                            default:
                            {
                                holder.itemView.setItemValue(6, String.valueOf(position+1));
                                break;
                            }
                        }
                    }
                    else
                    {
                        holder.itemView.setItemValue(0, String.valueOf(position+1));
                    }
                    break;
                }
                // Applies the same answered or unanswered rule as modes 3 and 10.
                case 8:
                {
                    int itId = item.getId();
                    List<String> answers = ExamAnswerCache.getAllAnswers().get(itId);

                    if (answers != null && answers.size() > 0)
                    {
                        switch (item.getType())
                        {
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            {
                                boolean isAnswered = false;
                                for (int i = 0; i < answers.size(); i++)
                                {
                                    String s = answers.get(i);
                                    if (!TextUtils.isEmpty(s))
                                    {
                                        isAnswered = true;
                                        break;
                                    }
                                }

                                if (isAnswered)
                                {
                                    holder.itemView.setItemValue(6, String.valueOf(position+1));
                                }
                                else
                                {
                                    holder.itemView.setItemValue(0, String.valueOf(position+1));
                                }
                                break;
                            }
                            default:
                            {
                                holder.itemView.setItemValue(6, String.valueOf(position+1));
                                break;
                            }
                        }
                    }
                    else
                    {
                        holder.itemView.setItemValue(0, String.valueOf(position+1));
                    }
                    break;
                }
                case 7:
                {
                    // Passes the item's mark straight through as the cell value and does not
                    // consult the answer cache.
                    holder.itemView.setItemValue(item.getMark(), String.valueOf(position+1));
                    break;
                }
                case 14:
                {
                    holder.itemView.setItemValue(item.getMark(), String.valueOf(position+1));
                    break;
                }
            }

            // A new handler is created on every bind and captures this item and position,
            // replacing the listener left on a recycled view.
            holder.itemView.setOnClickListener(new ItemClickHandler(item, position));

        }

        return convertView;
    }

    private class ViewHolder {

        NumItemView itemView;

        private ViewHolder(View convertView) {

            itemView = (NumItemView) convertView.findViewById(R.id.itemView);

        }
    }

    /**
     * Holds the item and position from bind time. Because itemClickListener is read on each tap, a
     * listener set after binding still works, and a null listener makes taps do nothing.
     */
    private class ItemClickHandler implements View.OnClickListener
    {
        private ExamItem item;
        private int position;

        public ItemClickHandler(ExamItem item, int position)
        {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            if (itemClickListener != null)
            {
                itemClickListener.onItemClick(position, item);
            }
        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(int position, ExamItem item);
    }

}
