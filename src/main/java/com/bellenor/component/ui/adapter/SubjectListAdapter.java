/*
 * Builds the rows of a subject list, where each SubjectModel's showType picks the row: 0 for a
 * course row, 1 for an empty-list tip and 2 for a load-failed tip with a retry button. Course rows
 * pick one of three layouts from the free and bought fields, fill in the cover, title and teacher,
 * and open the live subject detail screen on tap. The two tip rows are sized to the screen height
 * minus the px828 dimension and the status bar, and the retry button forwards to an optional
 * OnRetryListener.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.app.BellenorApplication;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.bean.SubjectModel;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.utils.DimenUtil;
import com.bellenor.utils.ImageLoaderManager;
import com.bellenor.utils.ScreenUtils;
import com.bellenor.utils.ViewUtils;

import java.util.List;

public class SubjectListAdapter extends BaseAdapter {

    private List<SubjectModel> subjects;
    private LayoutInflater inflater;
    private Context context;

    public interface OnRetryListener {

        public void onRetry(View view);

    }

    private OnRetryListener listener;

    public void setOnRetryListener(OnRetryListener listener) {
        this.listener = listener;
    }

    public SubjectListAdapter(Context context, List<SubjectModel> subjects) {
        this.subjects = subjects;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int i) {
        return subjects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Each view type is the model's showType, so the values must lie from 0 to 2 to fit
        // getViewTypeCount.
        return subjects.get(i).getShowType();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    private void bindSubject(SubjectModel subject, ImageView subjectImg, TextView subjectTitle, TextView teacherName) {
        // The last loaded cover URL is kept as teacherName's tag, and the image is loaded only
        // when the view has no tag or a different URL.
        if (teacherName.getTag() == null || !teacherName.getTag().equals(subject.getCourse().getCoverImageUrl())) {
            ImageLoaderManager.getInstance().loadInto(subject.getCourse().getCoverImageUrl(), subjectImg);
        }
        teacherName.setTag(subject.getCourse().getCoverImageUrl());
        subjectTitle.setText(subject.getCourse().getName());
        // Without a teacher, the name text keeps whatever the layout gives it.
        if (subject.getCourse().getTeacher() == null){
            return;
        }
        teacherName.setText(subject.getCourse().getTeacher().getName());
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final SubjectModel subject = subjects.get(i);
        switch (subject.getShowType()) {
            case 0:
                // Each call inflates a new row instead of reusing convertView. The layout is
                // chosen from is_free first and then from bought.
                View subjectView = null;
                if (subject.getIs_free() == 1) {
                    subjectView = inflater.inflate(R.layout.main_subject_free_list_item, viewGroup, false);
                    TextView dayText1 = (TextView) subjectView.findViewById(R.id.dayText1);
                    TextView dayText2 = (TextView) subjectView.findViewById(R.id.dayText2);
                    TextView dayText = (TextView) subjectView.findViewById(R.id.dayText);
                    // Read from the logged-in user's model, so getLoginModel must not return null
                    // here.
                    int restFreeDays = BellenorApplication.getInstance().getLoginModel().getRestFreeDays();

                    // Bought free courses hide the deadline block. Unbought ones show the days
                    // left when that number is positive; otherwise they show the expiry message
                    // and hide the count and its trailing text.
                    if (subject.getBought() != null) {
                        subjectView.findViewById(R.id.deadlineLayout).setVisibility(View.GONE);
                    } else if (restFreeDays > 0) {
                        dayText.setText("" + restFreeDays);
                    } else {
                        dayText1.setText("当前试听课程已过期");
                        dayText.setVisibility(View.GONE);
                        dayText2.setVisibility(View.GONE);
                    }

                } else if (subject.getBought() != null) {
                    subjectView = inflater.inflate(R.layout.main_subject_unlock_list_item, viewGroup, false);
                } else {
                    subjectView = inflater.inflate(R.layout.main_subject_lock_list_item, viewGroup, false);
                }
                ImageView subjectImg = (ImageView) ViewUtils.findView(subjectView, R.id.coverImg);
                TextView subjectTitle = (TextView) ViewUtils.findView(subjectView, R.id.subjectTitle);
                TextView teacherName = (TextView) ViewUtils.findView(subjectView, R.id.teacherName);
                bindSubject(subject, subjectImg, subjectTitle, teacherName);
                subjectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LiveSubjectDetailActivity.startLivingDetailActivity((BaseActivity) context,
                                subject.getCourse_id(), subject.getCourse().getName(), subject.getId(), false);
                    }
                });
                return subjectView;
            case 1:
                View emptyView = inflater.inflate(R.layout.tips_empty, viewGroup, false);
                // The height is the screen height minus the px828 dimension minus the status bar.
                // For example, a 1920 px screen, a 900 px dimension and a 60 px status bar give
                // 960 px.
                int emptyHeight = ScreenUtils.getScreenHeight(context)
                        - DimenUtil.getDimenFromApp(R.dimen.px828)
                        - ScreenUtils.getStatusBarHeight(context);
                // -1 is MATCH_PARENT, so the tip spans the full width of the list.
                AbsListView.LayoutParams emptyLayoutParams = new AbsListView.LayoutParams(-1, emptyHeight);
                emptyView.setLayoutParams(emptyLayoutParams);
                return emptyView;
            case 2:
                View failedView = inflater.inflate(R.layout.tips_loading_failed, viewGroup, false);
                failedView.findViewById(R.id.btn_tip_helper_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing happens on retry when no listener was set.
                        if (listener != null) {
                            listener.onRetry(view);
                        }
                    }
                });
                int failedHeight = ScreenUtils.getScreenHeight(context)
                        - DimenUtil.getDimenFromApp(R.dimen.px828)
                        - ScreenUtils.getStatusBarHeight(context);
                AbsListView.LayoutParams failedLayoutParams = new AbsListView.LayoutParams(-1, failedHeight);
                failedView.setLayoutParams(failedLayoutParams);
                return failedView;
            default:
                // Any other showType returns convertView unchanged, and that may be null.
                return convertView;
        }
    }


}
