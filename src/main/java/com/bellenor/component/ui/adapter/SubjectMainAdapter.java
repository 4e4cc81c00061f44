/*
 * Binds a list of SubjectModel entries to list rows, choosing one of three row layouts per entry
 * from its free flag and whether it has a bought value. getView picks and inflates the layout,
 * fills the shared cover, title and teacher fields through setData, and attaches a click handler
 * that opens LiveSubjectDetailActivity for the entry. The list passed to the constructor is held
 * as given, so getCount and getItem always reflect its current contents.
 */
package com.bellenor.component.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.R;
import com.bellenor.app.BellenorApplication;
import com.bellenor.bean.SubjectModel;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.utils.ViewHolder;

import java.util.List;

/**
 * 首页 课程列表 适配器
 *
 */
public class SubjectMainAdapter extends BaseAdapter {

    /**
     * Backing entries; getCount, getItem and getView all index into it by position, so valid
     * positions run from 0 to size minus 1.
     */
    private List<SubjectModel> datas;

    private LayoutInflater inflater;
    /**
     * Kept for the click handler, which casts it to BaseActivity, so the adapter must be built
     * with a BaseActivity context or a row click throws ClassCastException.
     */
    private Context context;

    public SubjectMainAdapter(Context context, List<SubjectModel> datas) {
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
        this.context = context;

    }

    @Override
    public int getCount() {
        return this.datas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes when entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectModel model = this.datas.get(position);
        View view;
        // An is_free value of 1 selects the free layout; any other value falls through to the
        // unlocked or locked layouts.
        if (model.getIs_free() == 1) {
            view = this.inflater.inflate(R.layout.main_subject_free_list_item, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.dayText);
            // The remaining free days come from the logged-in user rather than from the entry, so
            // every free row shows the same count.
            int day = BellenorApplication.getInstance().getLoginModel().getRestFreeDays();
            // A non-null bought value hides the whole deadline block, so the day count only
            // appears on free entries not yet bought.
            if (model.getBought() != null) {
                view.findViewById(R.id.deadlineLayout).setVisibility(View.GONE);
            } else {
                // For example, 3 remaining days shows "3"; 0 or a negative count hides both day
                // labels and rewrites the first label to an expiry message.
                if (day > 0) {
                    tv.setText("" + day);
                } else {
                    tv.setVisibility(View.GONE);
                    view.findViewById(R.id.dayText2).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.dayText1)).setText("当前试听课程已过期");
                }
            }
        } else {
            // Paid entries get the unlocked layout when bought is non-null and the locked layout
            // otherwise.
            if (model.getBought() != null) {
                view = this.inflater.inflate(R.layout.main_subject_unlock_list_item, parent, false);
            } else {
                view = this.inflater.inflate(R.layout.main_subject_lock_list_item, parent, false);
            }
        }
        // Every one of the three layouts must contain coverImg, subjectTitle and teacherName,
        // since these lookups run after whichever branch was taken.
        ImageView image = (ImageView) ViewHolder.get(view, R.id.coverImg);
        TextView name = (TextView) ViewHolder.get(view, R.id.subjectTitle);
        TextView teacher = (TextView) ViewHolder.get(view, R.id.teacherName);
        setData(model, image, name, teacher);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (model != null) {
                    // Opens the detail screen with the course id, the course name and the entry's
                    // own id, passing false as the last flag.
                    LiveSubjectDetailActivity.startLivingDetailActivity((BaseActivity) context, model.getCourse_id(), model.getCourse().getName(), model.getId(), false);
                }
            }
        });
        return view;
    }

    /**
     * 赋值
     *
     * @param model
     * @param image
     * @param name
     * @param teacher
     */
    private void setData(SubjectModel model, ImageView image, TextView name, TextView teacher) {
        // Expects the entry to carry a course, as only the teacher is checked for null; the cover
        // image is loaded through the shared ImageLoader instance.
        ImageLoader.getInstance().displayImage(model.getCourse().getCoverImageUrl(), image);
        name.setText(model.getCourse().getName());
        // With no teacher, the teacher label keeps whatever text the layout gives it.
        if (model.getCourse().getTeacher() != null) {
            teacher.setText(model.getCourse().getTeacher().getName());
        }

    }

}
