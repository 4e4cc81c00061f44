/*
 * Backs an ExpandableListView with one group per profession package and one child per subject in
 * that package's subject list. Group rows show the package name, a signed-up badge when the
 * package has a bought value, and a status arrow. A tap on the arrow is handed to an
 * OnGroupToggleListener rather than expanding the group directly. Child rows show the course name
 * and a bought badge, and tapping one opens the live subject detail screen for that subject.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.bean.ProfessionPackageModel;
import com.bellenor.bean.SubjectModel;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;

import java.util.List;

public class ProfessionCourseAdapter extends BaseExpandableListAdapter {

    private Context context;
    List<ProfessionPackageModel> packages;

    public ProfessionCourseAdapter(Context context, List<ProfessionPackageModel> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<SubjectModel> subjectModelList = packages.get(groupPosition).getSubjectModelList();
        // A package whose subject list is null has no children. This matches getChildrenCount,
        // which reports zero for such a package.
        return subjectModelList == null ? null : subjectModelList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions within the group, so they do not follow a subject if the list is
        // reordered.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ProfessionPackageModel packageModel = packages.get(groupPosition);
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, R.layout.item_select_profession_course, childPosition);
        final SubjectModel subject = (SubjectModel) getChild(groupPosition, childPosition);
        // When no subject is found, this returns null instead of a row.
        if (subject != null) {
            holder.setText(R.id.tvName, subject.getCourse().getName());
            ImageView ivSign = (ImageView) holder.findView(R.id.ivSign);
            // The badge shows only when the subject has a bought value; otherwise it is removed
            // from the layout.
            ivSign.setVisibility(subject.getBought() == null ? View.GONE : View.VISIBLE);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context is cast to BaseActivity, so this adapter only works inside one.
                    LiveSubjectDetailActivity.startLivingDetailActivity((BaseActivity) context,
                            subject.getCourse_id(), subject.getCourse().getName(), subject.getId(), false);
                }
            });

            return holder.getConvertView();
        }

        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<SubjectModel> subjectModelList = packages.get(groupPosition).getSubjectModelList();
        return subjectModelList == null ? 0 : subjectModelList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return packages.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return packages.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Set through setOnGroupToggleListener; while it is null, taps on the status arrow do nothing.
     */
    OnGroupToggleListener listener;

    public interface OnGroupToggleListener {
        public void onGroupToggle(int position, boolean isExpanded);
    }

    public void setOnGroupToggleListener(OnGroupToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public View getGroupView(final int position, final boolean isExpanded, View convertView, ViewGroup parent) {
        ProfessionPackageModel packageModel = packages.get(position);
        CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, R.layout.item_select_profession_package, position);
        ImageView ivStatus = (ImageView) holder.findView(R.id.ivStatusIcon);
        // The arrow points up for an expanded group and down for a collapsed one.
        ivStatus.setImageResource(isExpanded ? R.drawable.ic_status_up : R.drawable.ic_status_down);
        ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The listener receives the state captured when this row was bound, which is
                    // true for an open group. It is left to expand or collapse the group itself.
                    listener.onGroupToggle(position, isExpanded);
                }
            }
        });
        holder.setText(R.id.tvName, packageModel.getName());
        ImageView ivSign = (ImageView) holder.findView(R.id.ivSign);
        // The signed-up badge shows only when the package has a bought value.
        if (packageModel.getBought() == null) {
            ivSign.setVisibility(View.GONE);
        } else {
            ivSign.setVisibility(View.VISIBLE);
            ivSign.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_signup));

        }
        return holder.getConvertView();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
