/*
 * Shows the user's subjects in a RecyclerView, one row per MySubjectModel, and opens the live
 * subject detail screen when a row is tapped. Rows are built by onCreateSubjectHolder and filled
 * by bindHolder, which reads the subject's course for the title, the cover image and the teacher
 * name. The context must be a BaseActivity, because the click handler casts it to one.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.bean.MySubjectModel;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.utils.ImageLoaderManager;
import com.bellenor.utils.JsonUtils;

import java.util.List;

public class MySubjectAdapter extends RecyclerView.Adapter {

    private final List<MySubjectModel> subjects;
    private LayoutInflater inflater;
    private final Context context;

    public MySubjectAdapter(Context context,List<MySubjectModel> subjects) {
        this.context=context;
        this.subjects = subjects;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Only one kind of holder is ever created, so this cast always matches.
        SubjectViewHolder holder = (SubjectViewHolder) viewHolder;
        bindHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The second argument is the view type that RecyclerView passes in, not a row position. It
        // is forwarded but does not change the layout.
        return onCreateSubjectHolder(viewGroup, position);
    }

    public SubjectViewHolder onCreateSubjectHolder(final ViewGroup parent, final int position) {
        // Inflated against the list, so the row keeps the width its layout asks for.
        View rootView = inflater.inflate(R.layout.main_subject_unlock_list_item, parent, false);
        SubjectViewHolder viewHolder = new SubjectViewHolder(rootView);
        return viewHolder;
    }

    public void bindHolder(SubjectViewHolder holder, int position) {
        final MySubjectModel subject = subjects.get(position);
        // A subject without a course clears the title and hands null to the image loader instead
        // of a cover URL.
        if (subject.getCourse()!=null){
            holder.titleText.setText(subject.getCourse().getName());

            ImageLoaderManager.getInstance().loadInto(subject.getCourse().getCoverImageUrl(), holder.coverImage);
            // A course with no teacher shows an empty teacher name.
            holder.teacherText.setText(subject.getCourse().getTeacher()!=null?subject.getCourse().getTeacher().getName():"");
        }else{
            holder.titleText.setText("");

            ImageLoaderManager.getInstance().loadInto(null, holder.coverImage);
        }


        // The listener is set on each bind so it captures the subject now at this position, not
        // the one a recycled row showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on a row whose subject has no course do nothing.
                if (subject.getCourse()!=null) {
                        Log.e("----mySubjectadapter>", JsonUtils.toJson(subject));
                        LiveSubjectDetailActivity.startLivingDetailActivity((BaseActivity) context,
                                subject.getCourse_id(), subject.getCourse().getName(), subject.getId(), false);

                }
            }
        });
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private ImageView coverImage;
        private TextView titleText;
        private TextView teacherText;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            coverImage = (ImageView) itemView.findViewById(R.id.coverImg);
            titleText = (TextView) itemView.findViewById(R.id.subjectTitle);
            teacherText = (TextView) itemView.findViewById(R.id.teacherName);

        }
    }

}
