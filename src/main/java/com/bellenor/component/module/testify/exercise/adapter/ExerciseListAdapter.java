/*
 * Binds exercise rows in a list and routes taps on a row or its answer button to either the result
 * screen or the reply screen. statusMode, set by the host, picks both the routes and whether the
 * answer button shows, so it should be set before rows are bound. testifyIds, when set, supplies
 * course ids for mode 9 in place of the exercise's own. Each row shows how many questions were
 * answered and how many were wrong, with label and number coloured separately.
 */
package com.bellenor.component.module.testify.exercise.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bellenor.app.R;
import com.bellenor.app.router.RouterCenter;
import com.bellenor.bean.testify.Exercise;
import com.bellenor.bean.testify.Profession;
import com.bellenor.bean.testify.TestifyIds;
import com.bellenor.utils.DimenUtil;
import com.bellenor.utils.ToastUtils;
import com.bellenor.widget.xrecyclerview.OnItemChildClickListener;
import com.bellenor.widget.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.bellenor.widget.xrecyclerview.adapter.RecyclerViewHolder;

import java.util.List;

public class ExerciseListAdapter extends BaseRecyclerAdapter<Exercise, RecyclerViewHolder> implements OnItemChildClickListener {
    /**
     * Only checked for null: modes 1 and 2 on the row, and mode 0 on the answer button, do nothing
     * without it.
     */
    private Profession profession;
    /**
     * Optional; when set it overrides ids from the exercise in mode 9.
     */
    private TestifyIds testifyIds;
    //练习列表状态Mode
    private int statusMode = 0;

    public ExerciseListAdapter(List<Exercise> data, Profession profession) {
        super(R.layout.item_testify_rv_layout, data);
        this.profession = profession;
    }


    /**
     * The prefix is grey and the value uses colorString, both at the px32 size in pixels. Example:
     * "已答 " and "5" give spans 0–3 and 3–4.
     */
    private void setSpannedText(RecyclerViewHolder helper, String prefix, String value, String colorString, int viewID) {
        SpannableStringBuilder styledText = new SpannableStringBuilder(prefix);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#73849B")), 0, prefix.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new AbsoluteSizeSpan(DimenUtil.getDimenFromApp(R.dimen.px32), false), 0, prefix.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledText.append(value);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor(colorString)), prefix.length(), prefix.length() + value.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        styledText.setSpan(new AbsoluteSizeSpan(DimenUtil.getDimenFromApp(R.dimen.px32), false), prefix.length(), prefix.length() + value.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setStyledText(viewID, styledText);
    }

    /**
     * Values other than 0, 1, 2 and 9 route no taps and leave the answer button's visibility as it
     * was.
     */
    public void setStatusMode(int mode) {
        this.statusMode = mode;
    }

    @Override
    public void onItemChildClick(View childView, Object data, int position) {

        switch (childView.getId()) {
            case R.id.parentRL:
                // The tap data is the Exercise passed in convert; anything else is ignored.
                if (!(data instanceof Exercise))
                    return;
                Exercise exercise = (Exercise) data;
                switch (statusMode) {
                    case 9:
                        // Mode 9 opens results only once the exercise has been answered (learning
                        // == 1); the course id always comes from the exercise, and only the
                        // profession course id switches to testifyIds when that is set.
                        if (testifyIds != null) {
                            if (exercise.getLearning() == 1) {
                                RouterCenter.navigateToExercisesResultActivity(exercise.getCourse_id(),
                                        testifyIds.getProfession_course_id(), exercise.getId());
                            } else
                                ToastUtils.showToast(context, "作答后才可查看");
                        } else {
                            if (exercise.getLearning() == 1) {
                                RouterCenter.navigateToExercisesResultActivity(exercise.getCourse_id(),
                                        exercise.getProfession_course_id(), exercise.getId());
                            } else
                                ToastUtils.showToast(context, "作答后才可查看");
                        }
                        break;
                    // Mode 0 opens results without checking learning.
                    case 0:
                        RouterCenter.navigateToExercisesResultActivity(exercise.getCourse_id(),
                                exercise.getProfession_course_id(), exercise.getId());
                        break;
                    case 1:
                    case 2:
                        if (profession == null)
                            return;
                        // Modes 1 and 2 open the reply screen and pass the mode along.
                        RouterCenter.navigateToExercisesReplyActivity(exercise.getCourse_id(),
                                exercise.getProfession_course_id(),
                                exercise.getId(), statusMode, true);
                        break;
                }
                break;
            case R.id.answerTv:
                if (!(data instanceof Exercise))
                    return;
                exercise = (Exercise) data;
                switch (statusMode) {
                    case 9:
                        // Here both course ids come from testifyIds when it is set.
                        if (testifyIds != null) {
                            RouterCenter.navigateToExercisesReplyActivity(testifyIds.getCourse_id(),
                                    testifyIds.getProfession_course_id(),
                                    exercise.getId(), statusMode, true);
                        } else {
                            RouterCenter.navigateToExercisesReplyActivity(exercise.getCourse_id(),
                                    exercise.getProfession_course_id(),
                                    exercise.getId(), statusMode, true);
                        }
                        break;
                    case 0:
                        if (profession == null)
                            return;
                        RouterCenter.navigateToExercisesReplyActivity(exercise.getCourse_id(),
                                exercise.getProfession_course_id(),
                                exercise.getId(), statusMode, true);
                        break;

                }
                break;
        }

    }

    public void setTestifyIds(TestifyIds testifyIds) {
        this.testifyIds = testifyIds;
    }

    @Override
    protected void convert(RecyclerViewHolder helper, Exercise item) {
        helper.setImageUrl(R.id.coverImgIv, item.getImage());
        helper.setText(R.id.subjectTitleTv, item.getName());
        helper.setText(R.id.detailTv, item.getCourse_name());
        helper.setText(R.id.totalTv, "共" + item.getExercise_total() + "题");


        setSpannedText(helper, "已答 ", String.valueOf(item.getExercise_finish()), "#3292FD", R.id.hasTv);
        setSpannedText(helper, "错答 ", String.valueOf(item.getExercise_wrong()), "#FF5A5A", R.id.noTv);

        // Listeners are reattached on each bind with the current item and position, so taps report
        // this row.
        helper.setOnChildClickListener(R.id.answerTv, item, helper.getLayoutPosition(), this);
        helper.setOnChildClickListener(R.id.parentRL, item, helper.getLayoutPosition(), this);


        int visibility;
        // The default case returns before setVisibility, so the button keeps whatever visibility
        // the view last had.
        switch (statusMode) {
            case 1:
            case 2:
                visibility = View.GONE;
                break;
            case 0:
            case 9:
                visibility = View.VISIBLE;
                break;
            default:
                return;
        }

        helper.setVisibility(R.id.answerTv, visibility);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so no two rows share one.
        return position;
    }
}
