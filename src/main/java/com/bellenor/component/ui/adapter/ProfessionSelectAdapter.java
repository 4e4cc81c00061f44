/*
 * Backs an ExpandableListView of professions, with one group per map entry in iteration order;
 * each group shows a logo, a name and an expand arrow. A profession's children are its optional
 * free course, which always takes child 0, followed by its packages, and getChild, getChildView
 * and getChildrenCount all apply this same offset. Tapping a package saves the profession and
 * package choice through PrefsHelper and goes to MainActivity. Tapping the free course saves only
 * the profession id and opens the live subject detail screen with its last flag set to true.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.bean.FreeCourseModel;
import com.bellenor.bean.ProfessionModel;
import com.bellenor.bean.ProfessionPackageModel;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.utils.JsonUtils;
import com.bellenor.utils.PrefsHelper;

import java.util.Map;

public class ProfessionSelectAdapter extends BaseExpandableListAdapter {

    public Context context;
    /**
     * The map is keyed by Integer, but groups are addressed by their place in the iteration order,
     * not by key.
     */
    Map<Integer, ProfessionModel> groups;


    public ProfessionSelectAdapter(Context context, Map<Integer, ProfessionModel> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public Object getChild(final int groupPosition, int childPosition) {
        ProfessionModel professionModel = ((Map.Entry<Integer, ProfessionModel>) getGroup(groupPosition)).getValue();
        // This returns a FreeCourseModel for child 0 when one exists and a ProfessionPackageModel
        // otherwise, so callers must check the type.
        if (professionModel.getFreeCourse() != null && childPosition == 0) {
            return professionModel.getFreeCourse();
        } else {
            // the free course, when present, takes the first child slot
            int index = professionModel.getFreeCourse() != null ? childPosition - 1 : childPosition;
            return professionModel.getProfessionPackageModelList().get(index);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, R.layout.item_course_select, childPosition);
        Map.Entry<Integer, ProfessionModel> stringProfessionModelMap = (Map.Entry<Integer, ProfessionModel>) getGroup(groupPosition);

        if (stringProfessionModelMap.getValue() != null) {
            // When a free course exists, child 0 is that course and package i sits at child i+1.
            // For example, one free course and 3 packages give 4 children.
            if (stringProfessionModelMap.getValue().getFreeCourse() != null) {//freecourse单独

                if (stringProfessionModelMap.getValue().getFreeCourse() != null && childPosition == 0) {
                    // Free course children are bound with the profession id so that a tap can
                    // store it.
                    bindFreeCourse(stringProfessionModelMap.getValue().getFreeCourse(), holder, stringProfessionModelMap.getValue().getId());

                } else {
                    ProfessionPackageModel pac = stringProfessionModelMap.getValue().getProfessionPackageModelList().get(childPosition - 1);
                    bindProfessionPackage(pac, holder, stringProfessionModelMap.getValue().getId());
                }
            } else {
                // Without a free course, child positions map straight onto package indexes.
                ProfessionPackageModel pac = stringProfessionModelMap.getValue().getProfessionPackageModelList().get(childPosition);
                bindProfessionPackage(pac, holder, stringProfessionModelMap.getValue().getId());
            }


            return holder.getConvertView();
        }
        // A group entry with a null value yields no child row.
        return null;
    }

    /**
     * Shows the package name and its signed-up badge, and sets a click handler that stores the
     * choice and moves on to MainActivity.
     */
    private void bindProfessionPackage(final ProfessionPackageModel pac, CommonViewHolder holder, final int professionId) {
        ImageView ivSign = (ImageView) holder.findView(R.id.ivSign);
        if (pac.getBought() == null) {
            ivSign.setVisibility(View.GONE);
        } else {
            ivSign.setVisibility(View.VISIBLE);
            ivSign.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_signup));
        }
        holder.setText(R.id.tvName, pac.getName());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four values are written before gotoActivity is called, so the stored choice
                // is complete before the next screen opens.
                PrefsHelper.getInstance(context).putValue("ProfessionId", professionId);
                PrefsHelper.getInstance(context).putValue("ProfessionCourseId", pac.getId());
                PrefsHelper.getInstance(context).putValue("professionPackageName", (Object) pac.getName());
                // Stored as a boolean that is true when the package has any bought value.
                PrefsHelper.getInstance(context).putValue("pacakgeisbought", (pac.getBought() != null));
                ((BaseActivity) context).gotoActivity(MainActivity.class, null);
            }
        });
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        Map.Entry<Integer, ProfessionModel> stringProfessionModelMap = (Map.Entry<Integer, ProfessionModel>) getGroup(groupPosition);
        // A null package list counts as zero. For instance, a null list plus a free course gives 1
        // child, and a null list without one gives 0.
        int count = (stringProfessionModelMap.getValue().getProfessionPackageModelList() != null ? stringProfessionModelMap.getValue().getProfessionPackageModelList().size() : 0);
        return stringProfessionModelMap.getValue().getFreeCourse() == null ? count : count + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Walks the entry set from the start on every call, so the cost grows with the position.
        // Position 2 returns the third entry, and any position past the end gives null.
        int i = 0;
        for (Map.Entry<Integer, ProfessionModel> professionModel : groups.entrySet()) {
            if (groupPosition == i) {
                return professionModel;
            }
            i++;
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, R.layout.item_profession_select, groupPosition);
        final Map.Entry<Integer, ProfessionModel> stringProfessionModelMap = (Map.Entry<Integer, ProfessionModel>) getGroup(groupPosition);
        holder.setImageResource(R.id.ivStatusIcon, isExpanded ? R.drawable.ic_select_up : R.drawable.ic_select_down);
        if (stringProfessionModelMap.getValue() != null) {
            // Only the first logo URL is used, and no logo is loaded when the array is null.
            if (stringProfessionModelMap.getValue().getApp_logo_220() != null) {
                holder.setImageUrl(R.id.ivLogo, stringProfessionModelMap.getValue().getApp_logo_220()[0]);
            }
            holder.setText(R.id.tvName, stringProfessionModelMap.getValue().getName());
            return holder.getConvertView();
        }
        // An entry with a null profession returns no group row.
        return null;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Always shows the audition icon and the free course name. A tap stores the profession id and
     * opens the course detail with its last argument set to true.
     */
    private void bindFreeCourse(final FreeCourseModel freeCourseModel, CommonViewHolder holder, final int professionId) {
        ImageView ivSign = (ImageView) holder.findView(R.id.ivSign);
        ivSign.setVisibility(View.VISIBLE);
        ivSign.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_audition));
        holder.setText(R.id.tvName, freeCourseModel.getName());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsHelper.getInstance(context).putValue("ProfessionId", professionId);
                Log.e("----prfessionselectada>", JsonUtils.toJson(freeCourseModel));
                LiveSubjectDetailActivity.startLivingDetailActivity((BaseActivity) context,
                        freeCourseModel.getCourse_id(), freeCourseModel.getName(), freeCourseModel.getId(), true);

            }
        });
    }
}
