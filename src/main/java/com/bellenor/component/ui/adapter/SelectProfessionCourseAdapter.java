/*
 * Feeds an ExpandableListView with one group per ProfessionPackageModel, whose children are that
 * package's SubjectModel list. A tap on a group's arrow icon is reported to the listener set
 * through setListener, with the group position and the expanded state at the time the view was
 * built, so the caller decides whether to expand or collapse. Clicking a child opens
 * LiveSubjectDetailActivity for that subject, so the context must be a BaseActivity.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.R;
import com.bellenor.bean.ProfessionPackageModel;
import com.bellenor.bean.SubjectModel;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;

import java.util.List;

public class SelectProfessionCourseAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    List<ProfessionPackageModel> mList;
    onDownClickListener mListener;

    public void setListener(onDownClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the group position and whether that group was expanded when its view was last
     * built.
     */
    public interface onDownClickListener {
        void onClick(int position, boolean isDown);
    }

    public SelectProfessionCourseAdapter(Context context, List<ProfessionPackageModel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SubjectModel> modelList = mList.get(groupPosition).getSubjectModelList();
        // A null subject list counts as zero children, so the group shows no rows.
        return modelList == null? 0 : modelList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<SubjectModel> modelList = mList.get(groupPosition).getSubjectModelList();
        // A null subject list gives a null child.
        return modelList == null? null : modelList.get(childPosition);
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
        // Ids are only positions, so they are reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final ProfessionPackageModel model = mList.get(groupPosition);
        CommonViewHolder viewHolder = CommonViewHolder.get(mContext, convertView, parent,
                R.layout.item_select_profession_package, groupPosition);
        ImageView imageView = (ImageView) viewHolder.findView(R.id.ivStatusIcon);
        if (isExpanded)
            imageView.setImageResource(R.drawable.ic_status_up);
        else
            imageView.setImageResource(R.drawable.ic_status_down);
        // isExpanded is captured when the view is built; a tap with no listener set does nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onClick(groupPosition, isExpanded);
            }
        });
        viewHolder.setText(R.id.tvName, model.getName());
        ImageView ivIcon = (ImageView) viewHolder.findView(R.id.ivSign);
        // A null bought value hides the sign icon; any other value shows the signup drawable.
        if (model.getBought() == null) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_signup));
        }
        return viewHolder.getConvertView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ProfessionPackageModel professionPackageModel = mList.get(groupPosition);
        CommonViewHolder viewHolder = CommonViewHolder.get(mContext, convertView, parent,
                R.layout.item_select_profession_course, childPosition);
        final SubjectModel subject = (SubjectModel) getChild(groupPosition, childPosition);
        if (subject != null) {
            // The displayed name comes from the subject's course, not from the subject itself.
            viewHolder.setText(R.id.tvName, subject.getCourse().getName());
            ImageView imageView = (ImageView) viewHolder.findView(R.id.ivSign);
            // The sign icon shows only when bought is non-null; its drawable here is left as the
            // layout provides it.
            if (subject.getBought() != null) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the course detail with its last flag false, unlike the free-course
                    // path in ProfessionSelectorAdapter, which passes true.
                    LiveSubjectDetailActivity.startLivingDetailActivity((BaseActivity) mContext, subject.getCourse_id(), subject.getCourse().getName(), subject.getId(), false);
                }
            });
            return viewHolder.getConvertView();
        }
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
