/*
 * Builds the live tab's day list. For each date group, getView inflates a fresh row and styles its
 * date header from the yyyyMMdd key. It fills a nested ListView with that day's lessons through
 * LivingMainItemAdapter, then sets the nested list's height so all lessons show. The anchorView
 * given to the constructor is only passed on to each nested adapter.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenor.api.impl.LivingListRepository;
import com.bellenor.app.R;
import com.bellenor.utils.CustomDate;
import com.bellenor.utils.DateUtil;

import java.util.List;

/**
 * The live tab's list: one row per day (date key yyyyMMdd), each holding a nested list of that
 * day's lessons (LivingMainItemAdapter). Today, past and future days get their own header style.
 */
public class CourseListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private View anchorView;

    private List<LivingListRepository.LivingDateGroup> datas;

    public CourseListAdapter(Context mContext, List<LivingListRepository.LivingDateGroup> datas, View anchorView) {
        this.mContext = mContext;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.anchorView = anchorView;
    }

    @Override
    public int getCount() {
        // Unlike CommonAdapter there is no null check, so datas must not be null.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated on every call and convertView is not used, so each row gets its own
        // nested ListView and adapter.
        View view = layoutInflater.inflate(R.layout.live_main_list_item, parent, false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        TextView textView = (TextView) view.findViewById(R.id.dateInfoText);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivHeaderStatus);
        LivingListRepository.LivingDateGroup group = datas.get(position);
        setDateDetail(textView, imageView, group.getDate());
        listView.setAdapter(new LivingMainItemAdapter(mContext, group.getItems(), anchorView));
        // Must run after setAdapter, because fitHeightToItems measures the rows of the adapter
        // just set.
        fitHeightToItems(listView);
        // The first day's upper timeline line is hidden.
        if (position == 0) {
            view.findViewById(R.id.line1).setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * A ListView inside a list row is measured with an unspecified height and would show only its
     * first lesson, so its height is set to the sum of all its rows.
     */
    private void fitHeightToItems(ListView listView) {
        android.widget.ListAdapter itemAdapter = listView.getAdapter();
        // Each lesson row may be as wide as the screen; the height spec below is UNSPECIFIED so
        // each row reports its full content height.
        int width = View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < itemAdapter.getCount(); i++) {
            View item = itemAdapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 100px, a 1px divider and 8px padding top and bottom give 300 + 2 + 16
        // = 318px; with no rows, max(0, -1) leaves only the padding.
        params.height = height + listView.getDividerHeight() * Math.max(0, itemAdapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    private void setDateDetail(TextView tv, ImageView iv, String key) {
        // Characters 0-3 are the year, 4-5 the month and 6-7 the day; a key shorter than 8
        // characters throws StringIndexOutOfBoundsException and non-digits throw
        // NumberFormatException.
        CustomDate date = new CustomDate(Integer.valueOf(key.substring(0, 4)), Integer.valueOf(key.substring(4, 6)),
                Integer.valueOf(key.substring(6, 8)));
        // Packs the date into one yyyyMMdd integer so days compare as plain ints; month and day
        // stay below 100, so integer order is calendar order, e.g. month 3 day 5 adds 305 to
        // year*10000.
        int day = date.year * 10000 + date.month * 100 + date.day;
        int today = DateUtil.getCurrentYear() * 10000 + DateUtil.getCurrentMonth() * 100 + DateUtil.getCurrentDay();
        if (day == today) {
            tv.setSelected(true);
            tv.setTextColor(0xffffffff);
            tv.setText("今天  " + DateUtil.getWeekName(date));
            iv.setImageResource(R.drawable.time_point_living);
        } else {
            tv.setSelected(false);
            tv.setTextColor(0xff000000);
            tv.setText(date.year + "." + date.month + "." + date.day + "    " + DateUtil.getWeekName(date));
            // Earlier days get the past dot and later days the other dot; today was handled above.
            iv.setImageResource(day < today ? R.drawable.time_point_past : R.drawable.time_point_last);
        }
    }
}
