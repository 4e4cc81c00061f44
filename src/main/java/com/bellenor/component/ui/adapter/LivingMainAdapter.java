/*
 * Lists schedule groups by day. Each row shows a date header styled as today, past or upcoming,
 * and a nested ListView of that day's items driven by LivingMainItemAdapter, which also receives
 * anchorView. Row data come from PageModel, whose key holds the date as digits.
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

import com.bellenor.app.R;
import com.bellenor.service.impl.MainSubjectLivingServiceImpl;
import com.bellenor.utils.CustomDate;
import com.bellenor.utils.DateUtil;

import java.util.List;

public class LivingMainAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private View anchorView;

    private List<MainSubjectLivingServiceImpl.PageModel> datas;

    public LivingMainAdapter(Context mContext, List<MainSubjectLivingServiceImpl.PageModel> datas, View anchorView) {
        this.mContext = mContext;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.anchorView = anchorView;
    }

    @Override
    public int getCount() {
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

        // A fresh row is inflated on every call and convertView is ignored, so each nested
        // ListView gets a new adapter every time.
        View view = layoutInflater.inflate(R.layout.live_main_list_item, null, false);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        TextView textView = (TextView) view.findViewById(R.id.dateInfoText);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivHeaderStatus);
        setDatas(listView, textView, imageView, position);
        // 设置第一条数据线条为消失
        int flag = -1;
        // Only the first row gets flag -1, which hides its line1 view.
        if (position == 0) {
            setDisPlay(view, flag);
        }
        return view;
    }

    private void setDatas(ListView listView, TextView textView, ImageView imageView, int position) {
        MainSubjectLivingServiceImpl.PageModel pageModel = datas.get(position);
        CustomDate data = newDateByString(pageModel.getKey());

        setDateDetail(textView, imageView, data);
        LivingMainItemAdapter livingMainItemAdapter = new LivingMainItemAdapter(mContext, pageModel.getDatas(),
                anchorView);
        listView.setAdapter(livingMainItemAdapter);
    }

    /**
     * Parses the key as four digits of year, two of month and two of day. A key shorter than eight
     * characters throws on substring, and non-digits throw NumberFormatException.
     */
    private CustomDate newDateByString(String key) {
        StringBuffer buffer = new StringBuffer(key);
        int year = Integer.valueOf(buffer.substring(0, 4));
        int month = Integer.valueOf(buffer.substring(4, 6));
        int day = Integer.valueOf(buffer.substring(6, 8));
        return new CustomDate(year, month, day);
    }

    /**
     * Styles the header against the current date from DateUtil. When no branch matches, such as
     * the same month and day in another year, the text and icon keep the layout's defaults.
     */
    private void setDateDetail(TextView tv, ImageView iv, CustomDate date) {
        int currentYear = DateUtil.getCurrentYear();
        int currentMonth = DateUtil.getCurrentMonth();
        int currentDay = DateUtil.getCurrentDay();
        // Today's row shows selected white text with a today label plus the weekday; this is the
        // only test that checks the year.
        if (currentYear == date.year && currentDay == date.day && currentMonth == date.month) { // 今天
            tv.setSelected(true);
            tv.setTextColor(0xffffffff);
            tv.setText("今天  " + DateUtil.getWeekName(date));
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.time_point_living));
        } else if ((currentDay > date.day && currentMonth == date.month) || (currentMonth > date.month)) { // 过去的数据
            tv.setSelected(false);
            tv.setTextColor(0xff000000);
            tv.setText(date.year + "." + date.month + "." + date.day + "    " + DateUtil.getWeekName(date));
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.time_point_past));
        } else if ((currentDay < date.day && currentMonth == date.month) || (currentMonth < date.month)) { // 现在时间之后的数据
            tv.setSelected(false);
            tv.setTextColor(0xff000000);
            tv.setText(date.year + "." + date.month + "." + date.day + "    " + DateUtil.getWeekName(date));
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.time_point_last));
        }
    }

    /**
     * Flag -1 hides line1 and flag 1 hides line2; getView only ever passes -1.
     */
    private void setDisPlay(View view, int flag) {
        switch (flag) {
        case -1:
            view.findViewById(R.id.line1).setVisibility(View.INVISIBLE);
            break;
        case 1:
            view.findViewById(R.id.line2).setVisibility(View.INVISIBLE);
            break;
        default:
            break;
        }
    }

}
