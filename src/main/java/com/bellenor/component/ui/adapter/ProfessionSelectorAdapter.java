/*
 * Feeds an ExpandableListView from a map of ProfessionModel values, with one group per map entry
 * in the map's iteration order. Each group's children are an optional free course followed by the
 * profession's package list. A position is mapped to its entry by walking the entry set, so group
 * order depends on the Map implementation the caller passes. Clicking a child stores the
 * profession (and, for a package, its details) in PreferencesUtil, then opens
 * LiveSubjectDetailActivity for the free course or MainActivity for a package; the context must
 * therefore be a BaseActivity.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.R;
import com.bellenor.bean.FreeCourseModel;
import com.bellenor.bean.ProfessionModel;
import com.bellenor.bean.ProfessionPackageModel;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.utils.PreferencesUtil;

import java.util.Map;

public class ProfessionSelectorAdapter extends BaseExpandableListAdapter {
    public Context mContext;
    Map<Integer, ProfessionModel> mList;

    public ProfessionSelectorAdapter(Context context,
                                     Map<Integer, ProfessionModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the packages plus one for a free course; for example, 3 packages and a free
        // course give 4, and no list with a free course gives 1.
        int size = 0;
        Map.Entry<Integer, ProfessionModel> item = (Map.Entry) getGroup(groupPosition);
        if (item.getValue().getProfessionPackageModelList() != null)
            size = item.getValue().getProfessionPackageModelList().size();
        if (item.getValue().getFreeCourse() != null)
            size++;
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Counts along the entry set until it reaches the requested position; a position past the
        // end returns null.
        int index = 0;
        for (Map.Entry<Integer, ProfessionModel> item : mList.entrySet()) {
            if (groupPosition == index)
                return item;
            index++;
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Map.Entry<Integer, ProfessionModel> item = (Map.Entry) getGroup(groupPosition);
        ProfessionModel model = item.getValue();

        // For example, with a free course, child 2 reads package index 1; without one, child 2
        // reads package index 2.
        if (model.getFreeCourse() != null && childPosition == 0)
            return model.getFreeCourse();

        // the free course, when present, takes the first child slot
        return model.getProfessionPackageModelList().get(childPosition - (model.getFreeCourse() != null ? 1 : 0));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.get(mContext, convertView, parent,
                R.layout.item_profession_select, groupPosition);
        final Map.Entry<Integer, ProfessionModel> model = (Map.Entry) getGroup(groupPosition);
        // The arrow icon follows the group's expanded state on every redraw.
        if (isExpanded)
            viewHolder.setImageResource(R.id.ivStatusIcon, R.drawable.ic_select_up);
        else
            viewHolder.setImageResource(R.id.ivStatusIcon, R.drawable.ic_select_down);

        if (model.getValue() != null) {
            // Only the first logo URL in the array is shown.
            if (model.getValue().getApp_logo_220() != null)
                viewHolder.setImageUrl(R.id.ivLogo, model.getValue().getApp_logo_220()[0]);
            viewHolder.setText(R.id.tvName, model.getValue().getName());
            return viewHolder.getConvertView();
        }
        return null;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = CommonViewHolder.get(mContext, convertView, parent,
                R.layout.item_course_select, childPosition);
        Map.Entry<Integer, ProfessionModel> item = (Map.Entry) getGroup(groupPosition);
        if (item.getValue() != null) {
            final ProfessionModel model = item.getValue();
            final ImageView ivIcon = (ImageView) viewHolder.findView(R.id.ivSign);
            // Uses the same free-course-first slot rule as getChild.
            if (model.getFreeCourse() != null && childPosition == 0) {
                final FreeCourseModel freeCourseModel = model.getFreeCourse();

                viewHolder.setText(R.id.tvName, freeCourseModel.getName());
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_audition));
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the profession id is stored before the course detail opens, with
                        // its last flag true.
                        PreferencesUtil.getInstance(mContext).setValue("ProfessionId", model.getId());
                        LiveSubjectDetailActivity.startLivingDetailActivity((BaseActivity) mContext, freeCourseModel.getCourse_id(), freeCourseModel.getName(), freeCourseModel.getId(), true);
                    }
                });
                return viewHolder.getConvertView();
            } else {
                final ProfessionPackageModel packageModel = (ProfessionPackageModel) model.getProfessionPackageModelList()
                        .get(childPosition - (model.getFreeCourse() != null ? 1 : 0));
                // A null bought value hides the sign icon; any other value shows the signup
                // drawable.
                if (packageModel.getBought() == null) {
                    ivIcon.setVisibility(View.GONE);
                } else {
                    ivIcon.setVisibility(View.VISIBLE);
                    ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_signup));
                }
                viewHolder.setText(R.id.tvName, packageModel.getName());
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Writes four preference keys, including whether the package is bought,
                        // before MainActivity opens with no extras; code that reads these values
                        // depends on the key names exactly as written here.
                        PreferencesUtil.getInstance(mContext).setValue("ProfessionId", model.getId());
                        PreferencesUtil.getInstance(mContext).setValue("ProfessionCourseId", packageModel.getId());
                        PreferencesUtil.getInstance(mContext).setValue("professionPackageName", packageModel.getName());
                        PreferencesUtil.getInstance(mContext).setValue("pacakgeisbought", packageModel.getBought() != null);
                        ((BaseActivity) mContext).gotoActivity(MainActivity.class, null);
                    }
                });
                return viewHolder.getConvertView();
            }
        }
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
