/*
 * Binds exam cards in a recycler list and routes taps on a card or on its answer button to the
 * result or exam screens. examMode defaults to 3 and is read both while binding, to show or hide
 * the answer button, and on every tap, to choose the destination. For that reason setExamMode
 * should be called before the list is bound.
 */
package com.bellenor.component.module.testify.paper.adapter;

import android.view.View;

import com.bellenor.app.R;
import com.bellenor.app.router.RouterCenter;
import com.bellenor.bean.testify.Exam;
import com.bellenor.utils.ToastUtils;
import com.bellenor.widget.xrecyclerview.OnItemChildClickListener;
import com.bellenor.widget.xrecyclerview.adapter.BaseRecyclerAdapter;
import com.bellenor.widget.xrecyclerview.adapter.RecyclerViewHolder;

import java.util.List;

public class ExamRecyclerAdapter extends BaseRecyclerAdapter<Exam, RecyclerViewHolder> implements OnItemChildClickListener {

    //考试模式
    private int examMode = 3;

    public ExamRecyclerAdapter(List<Exam> list)
    {
        super(R.layout.item_testify_rv_layout, list);
    }

    /**
     * Only stores the value; rows that are already bound keep their button visibility until they
     * are rebound.
     */
    public void setExamMode(int examMode)
    {
        this.examMode = examMode;
    }

    @Override
    protected void convert(RecyclerViewHolder viewHolder, Exam item) {
        viewHolder.setImageUrl(R.id.coverImgIv, item.getCover_url());
        viewHolder.setText(R.id.subjectTitleTv, item.getName());
        viewHolder.setText(R.id.detailTv, item.getCourse_name());
        // The adapter itself is the child click listener, and each registration carries the exam
        // and its layout position into onItemChildClick.
        viewHolder.setOnChildClickListener(R.id.answerTv, item,viewHolder.getLayoutPosition(),this);
        viewHolder.setOnChildClickListener(R.id.parentRL, item,viewHolder.getLayoutPosition(),this);
        viewHolder.setText(R.id.answerTv, "考试");
        // Mode 4 hides the answer button and mode 3 shows it; any other mode, such as 10, leaves
        // the visibility as it was.
        if(examMode==4){
            viewHolder.setVisibility(R.id.answerTv,View.GONE);
        }else if(examMode==3){
            viewHolder.setVisibility(R.id.answerTv,View.VISIBLE);
        }
        viewHolder.setVisibility(R.id.tvLL,View.GONE);
        viewHolder.setVisibility(R.id.examTypeTv,View.VISIBLE);
        //设置考试类型的名称
        viewHolder.setText(R.id.examTypeTv,item.getType_names());

    }

    @Override
    public void onItemChildClick(View view, Object data, int position) {
        switch (view.getId()) {
            case R.id.parentRL:
                // instanceof is also false for null, so a tap that carries no exam does nothing.
                if (!(data instanceof Exam)) {
                    return;
                }
                Exam exam = (Exam) data;

                // Card taps: mode 10 opens the results only once getLearning() returns 1, mode 3
                // always opens the results, and mode 4 opens the exam screen in mode 4. Any other
                // mode ignores the tap.
                switch (examMode)
                {
                    case 10:
                        // 未作答时不能查看结果
                        if (exam.getLearning() != 1) {
                            ToastUtils.showToast(context, "作答后才可查看");
                            return;
                        }
                        RouterCenter.navigateToPaperResultActivity(exam.getCourse_id(), exam.getProfession_course_id(), exam.getId(), exam.getCourse_name());
                        break;

                    case 3:
                        //考试结果页
                        RouterCenter.navigateToPaperResultActivity(exam.getCourse_id(), exam.getProfession_course_id(), exam.getId(), exam.getCourse_name());
                        break;

                    case 4:
                        RouterCenter.navigateToPaperExamActivity(exam.getCourse_id(), exam.getProfession_course_id(), exam.getId(), 4, exam.getCourse_name());
                        break;
                }
                break;

            case R.id.answerTv:
                if (!(data instanceof Exam)) {
                    return;
                }
                Exam exam1 = (Exam) data;

                // The answer button opens the exam screen and passes the current mode through. In
                // mode 4 the button is hidden, and a tap would do nothing here anyway.
                switch (examMode)
                {

                    case 3:
                    case 10:
                        RouterCenter.navigateToPaperExamActivity(exam1.getCourse_id(), exam1.getProfession_course_id(), exam1.getId(), examMode, exam1.getCourse_name());
                        break;
                }
                break;
        }
    }
}
