package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bellenor.api.impl.LivingListRepository;
import com.bellenor.app.R;
import com.bellenor.service.impl.MainSubjectLivingServiceImpl;

import java.util.AbstractList;
import java.util.List;

/**
 * The live tab's list: LivingMainAdapter over the repository's date groups, one row per day (date key
 * yyyyMMdd) holding that day's lessons.
 */
public class CourseListAdapter extends LivingMainAdapter {

    private Context mContext;

    public CourseListAdapter(Context mContext, final List<LivingListRepository.LivingDateGroup> datas, View anchorView) {
        // A live view of the groups, so rows the fragment adds later are shown on notifyDataSetChanged.
        super(mContext, new AbstractList<MainSubjectLivingServiceImpl.PageModel>() {
            @Override
            public MainSubjectLivingServiceImpl.PageModel get(int position) {
                MainSubjectLivingServiceImpl.PageModel pageModel = new MainSubjectLivingServiceImpl.PageModel();
                pageModel.setKey(datas.get(position).getDate());
                pageModel.setDatas(datas.get(position).getItems());
                return pageModel;
            }

            @Override
            public int size() {
                return datas.size();
            }
        }, anchorView);
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        fitHeightToItems((ListView) view.findViewById(R.id.listView));
        return view;
    }

    /**
     * A ListView inside a list row is measured with an unspecified height and would show only its
     * first lesson, so its height is set to the sum of all its rows.
     */
    private void fitHeightToItems(ListView listView) {
        ListAdapter itemAdapter = listView.getAdapter();
        int width = View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < itemAdapter.getCount(); i++) {
            View item = itemAdapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, itemAdapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
