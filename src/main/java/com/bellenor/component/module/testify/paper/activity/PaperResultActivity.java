/*
 * Shows the result of a finished exam paper. On each resume it asks the presenter for the paper's
 * analysis, and the reply, handled in onNetDataSuccess, fills the question-number grid, the score
 * rows for each question type and the score gauge. Scores come from ExamAnswerCache once loadItems
 * has been given the reply's item list. bindScores adds each shown score into the totalScore
 * field, which onResume resets to zero before every request. Ids from the intent and values from
 * the reply (itemCount, paperTime, versionId, selfMark) are passed to RouterCenter when the grid
 * or a button opens the paper again.
 */
package com.bellenor.component.module.testify.paper.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellenor.app.R;
import com.bellenor.app.router.NavigatorConstants;
import com.bellenor.app.base.BaseExpandActivity;
import com.bellenor.app.router.RouterCenter;
import com.bellenor.bean.netbase.ResponseData;
import com.bellenor.bean.testify.ExamAnalysis;
import com.bellenor.bean.testify.ExamItem;
import com.bellenor.bean.testify.Exam;
import com.bellenor.component.module.testify.cache.ExamAnswerCache;
import com.bellenor.component.module.testify.paper.adapter.ExamNumberAdapter;
import com.bellenor.component.module.testify.paper.fragment.PapersFragment;
import com.bellenor.component.module.testify.presenter.ExamAnalysisPresenter;
import com.bellenor.component.module.testify.widget.PercentView;
import com.bellenor.utils.DateUtil;
import com.bellenor.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷解析结果页面
 */
@SuppressLint("SetTextI18n")
@Route(path = NavigatorConstants.NAV_PAPER_RESULT_ACTIVITY)
public class PaperResultActivity extends BaseExpandActivity implements ExamNumberAdapter.OnItemClickListener {
    @BindView(R.id.scoreLL)
    LinearLayout mScoreLL;
    @BindView(R.id.titleTv)
    TextView mTitleTv;
    @BindView(R.id.percentPv)
    PercentView mPercentPv;
    @BindView(R.id.gridView)
    GridView mGridView;
    @BindView(R.id.totalTv)
    TextView mTotalTv;
    @BindView(R.id.againTv)
    TextView againTv;
    /**
     * Ids read from the intent in onCreate fall back to -5 when an extra is missing; versionId is
     * not read from the intent but is set from each analysis reply.
     */
    private int paperId, versionId, courseId, professionCourseId;
    private boolean fromResponse;
    private ExamNumberAdapter adapter;
    @BindView(R.id.wrongCountTv)
    TextView mWrongCountTv;
    @BindView(R.id.timeTv)
    TextView mTimeTv;
    @BindView(R.id.wrongLL)
    LinearLayout mWrongLL;
    @BindView(R.id.totalTxTv)
    TextView mTotalTxTv;
    @BindView(R.id.ownEvaluateTv)
    TextView mOwnEvaluateTv;
    @BindView(R.id.testifyTv)
    TextView mTestifyTv;
    @BindView(R.id.testifyTxTv)
    TextView mTestifyTxTv;
    @BindView(R.id.testifyIv)
    ImageView mTestifyIv;
    @BindView(R.id.wrongTv)
    TextView mWrongTv;
    @BindView(R.id.nonScoreLL)
    LinearLayout mNonScoreLL;
    @BindView(R.id.singleScoreTotalTv)
    TextView mSingleScoreTotalTv;
    @BindView(R.id.singleScoreTv)
    TextView mSingleScoreTv;
    @BindView(R.id.multiScoreTotalTv)
    TextView mMultiScoreTotalTv;
    @BindView(R.id.multiScoreTv)
    TextView mMultiScoreTv;
    @BindView(R.id.judgeScoreTotalTv)
    TextView mJudgeScoreTotalTv;
    @BindView(R.id.judgeScoreTv)
    TextView mJudgeScoreTv;
    @BindView(R.id.explainScoreTotalTv)
    TextView mExplainScoreTotalTv;
    @BindView(R.id.explainScoreTv)
    TextView mExplainScoreTv;
    @BindView(R.id.simpleScoreTotalTv)
    TextView mSimpleScoreTotalTv;
    @BindView(R.id.simpleScoreTv)
    TextView mSimpleScoreTv;
    @BindView(R.id.discussScoreTotalTv)
    TextView mDiscussScoreTotalTv;
    @BindView(R.id.discussScoreTv)
    TextView mDiscussScoreTv;
    @BindView(R.id.datumScoreTotalTv)
    TextView mDatumScoreTotalTv;
    @BindView(R.id.datumScoreTv)
    TextView mDatumScoreTv;
    @BindView(R.id.caseScoreTotalTv)
    TextView mCaseScoreTotalTv;
    @BindView(R.id.caseScoreTv)
    TextView mCaseScoreTv;
    /**
     * paperTime comes from the paper in the reply; totalScore is the running sum of the scores
     * that bindScores shows, and it feeds the gauge.
     */
    private int paperTime, totalScore;
    private String courseName;
    /**
     * Both stay 0 until the first reply arrives, so a click before then navigates with zero
     * questions and a selfMark of 0.
     */
    private int itemCount = 0;
    private int selfMark = 0;

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_exercise_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, View rootView) {
        super.onCreate(savedInstanceState, rootView);
        // Sets fixed labels for the exam layout before any data arrives: the wrong-count block is
        // hidden and both score blocks are shown.
        showSettingTestelse();
        paperId = getIntent().getIntExtra("paper_id", -5);
        courseId = getIntent().getIntExtra("course_id", -5);
        professionCourseId = getIntent().getIntExtra("profession_course_id", -5);
        courseName = getIntent().getStringExtra("course_name");
        fromResponse = getIntent().getBooleanExtra("is_response", false);
        // The grid starts empty and is filled by setItems once the analysis reply is parsed; this
        // activity handles taps on its numbers itself.
        adapter = new ExamNumberAdapter(new ArrayList<ExamItem>(), this, 14);
        adapter.setItemClickListener(this);
        ViewCompat.setNestedScrollingEnabled(mGridView, true);
        mGridView.setAdapter(adapter);
    }

    private void showSettingTestelse() {
        mScoreLL.setVisibility(View.VISIBLE);
        mNonScoreLL.setVisibility(View.VISIBLE);
        mTestifyIv.setImageResource(R.drawable.ic_testify_total_time);
        mWrongLL.setVisibility(View.GONE);
        mTestifyTxTv.setText("考试时间");
        mTotalTxTv.setText("试卷总分");
        mWrongTv.setText("答错或扣分");
        againTv.setText("重新考试");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it takes the same path as the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // When the activity was opened with is_response set, the flag is passed on to a page
        // hosting PapersFragment instead of only finishing.
        if (fromResponse) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_response", fromResponse);
            gotoCommonActivity(PapersFragment.class, bundle);
        } else {
            finish();
        }
    }


    @Override
    public void onItemClick(int position, ExamItem item) {
        // Opens the paper at the tapped question, passing the same mode value 7 that the items
        // were loaded with and the selfMark from the reply.
        RouterCenter.navigateFromCardToPaperExamActivity(courseId, professionCourseId, paperId, itemCount, position, 7, paperTime, versionId, courseName, selfMark);
    }

    @OnClick({R.id.btnClose, R.id.findTv, R.id.studyTv, R.id.againTv, R.id.ownEvaluateTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                goBack();
                break;
            case R.id.findTv:
                RouterCenter.navigateFromCardToPaperExamActivity(courseId, professionCourseId, paperId, itemCount, 0, 7, paperTime, versionId, courseName, selfMark);
                break;
            case R.id.studyTv:
                RouterCenter.navigateToLiveSubjectDetailActivity(courseId, professionCourseId, courseName);
                break;
            case R.id.againTv:
                // Starts the paper again with mode 8 and a fixed 2 in place of selfMark.
                RouterCenter.navigateFromCardToPaperExamActivity(courseId, professionCourseId, paperId, itemCount, 0, 8, paperTime, versionId, courseName, 2);
                break;
            case R.id.ownEvaluateTv:
                // The self-evaluation view (mode 11) opens only when the cache holds marked items;
                // otherwise a message is shown and nothing navigates.
                if (!ExamAnswerCache.getInstance().hasMarkedItems()) {/** 判断自评题数 */
                    showMessage("没有需要自评的题目");
                    return;
                }
                RouterCenter.navigateFromCardToPaperExamActivity(courseId, professionCourseId, paperId, itemCount, 0, 11, paperTime, versionId, courseName, 2);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before each request because bindScores only adds to it; without the reset, every
        // return to the page would add the scores again.
        totalScore = 0;
        new ExamAnalysisPresenter(this).loadAnalysis(courseId, paperId);
    }

    @Override
    public void onNetDataSuccess(String tag, Object data) {
        super.onNetDataSuccess(tag, data);
        switch (tag) {
            case "learning/exam-analysis":
                ResponseData<ExamAnalysis> response = JsonUtils.fromJson(data, new TypeToken<ResponseData<ExamAnalysis>>() {
                }.getType());
                // A null parse result leaves every view as it was.
                if (response != null) {
                    ExamAnalysis pojo = response.getData();
                    Exam exam = pojo.getPaper();
                    // loadItems must run before bindScores, because bindScores reads its score and
                    // type lists from the same cache.
                    List<ExamItem> items = ExamAnswerCache.getInstance().loadItems(response.getData().getItem_list(), 7);
                    itemCount = items.size();
                    adapter.setItems(items);
                    selfMark = pojo.getSelf_mark();
                    // The self-evaluate button shows only while selfMark is 0; the same value
                    // decides in bindScoreRow whether an empty score reads 未评 or 0.
                    if (selfMark == 0) {
                        mOwnEvaluateTv.setVisibility(View.VISIBLE);
                    } else {
                        mOwnEvaluateTv.setVisibility(View.GONE);
                    }
                    bindScores(selfMark);
                    mTitleTv.setText((exam.getName()));
                    paperTime = exam.getTime();
                    versionId = pojo.getVersion_id();
                    mTestifyTv.setText(String.valueOf(paperTime));
                    mTimeTv.setText(DateUtil.formatDuration(pojo.getDuring()));
                    mTotalTv.setText(String.valueOf(exam.getTotal_points()));
                    // Runs after bindScores so the gauge gets the summed score, e.g. total points
                    // 100 against a summed score of 16.
                    mPercentPv.setTotalPercent(exam.getTotal_points(), totalScore, "得分", false);
                }
                break;
        }
    }

    /**
     * Walks the cached lists by index, each taken to be at least as long as totalScores. For each
     * entry it registers the type's mark in the cache with setMark and fills the row for that type
     * code. Types 1 and 2 always show the value and add it to the sum; types 3 to 8 go through
     * bindScoreRow; any other code is only registered. Example: types [1,5], totals [20,30], my
     * scores [16,0] and selfMark 0 give 单选(20分) 16, 简答(30分) 未评 in grey, and a sum of 16.
     */
    private void bindScores(int self_mark) {
        /** 分数显示逻辑 */
        List<Integer> myScores = ExamAnswerCache.getInstance().getMyScores();
        List<Integer> totalScores = ExamAnswerCache.getInstance().getTotalScores();
        List<Integer> types = ExamAnswerCache.getInstance().getTypes();
        LOGE("types",types);
        List<Integer> scores = ExamAnswerCache.getInstance().getScores();
        String typeScore;
        TextView label, type;
        for (int i = 0; i < totalScores.size(); i++) {
            int typeInt = types.get(i);
            // This local shadows the field, so the sum is updated through this.totalScore.
            int totalScore = totalScores.get(i);
            int valueScore = myScores.get(i);
            ExamAnswerCache.getInstance().setMark(typeInt, scores.get(i));
            switch (typeInt) {/** 1：单选，2：多选，3：判断，4：名词解释，5：简答，6：论述，7：材料，8：案例分析 */
                case 1:
                    mSingleScoreTotalTv.setText("单选(" + totalScore + "分)");
                    mSingleScoreTv.setText(String.valueOf(valueScore));
                    this.totalScore += valueScore;
                    break;
                case 2:
                    mMultiScoreTotalTv.setText("多选" + "(" + totalScore + "分)");
                    mMultiScoreTv.setText(String.valueOf(valueScore));
                    this.totalScore += valueScore;
                    break;
                case 3:
                    label = mJudgeScoreTotalTv;
                    type = mJudgeScoreTv;
                    typeScore = "判断";
                    bindScoreRow(totalScore, valueScore, typeScore, label, type, self_mark);
                    break;
                case 4:
                    label = mExplainScoreTotalTv;
                    type = mExplainScoreTv;
                    typeScore = "名词解释";
                    bindScoreRow(totalScore, valueScore, typeScore, label, type, self_mark);
                    break;
                case 5:
                    label = mSimpleScoreTotalTv;
                    type = mSimpleScoreTv;
                    typeScore = "简答";
                    bindScoreRow(totalScore, valueScore, typeScore, label, type, self_mark);
                    break;
                case 6:
                    label = mDiscussScoreTotalTv;
                    type = mDiscussScoreTv;
                    typeScore = "论述";
                    bindScoreRow(totalScore, valueScore, typeScore, label, type, self_mark);
                    break;
                case 7:
                    label = mDatumScoreTotalTv;
                    type = mDatumScoreTv;
                    typeScore = "材料";
                    bindScoreRow(totalScore, valueScore, typeScore, label, type, self_mark);
                    break;
                case 8:
                    label = mCaseScoreTotalTv;
                    type = mCaseScoreTv;
                    typeScore = "案例分析";
                    bindScoreRow(totalScore, valueScore, typeScore, label, type, self_mark);
                    break;
            }
        }
    }

    /**
     * Writes the label with the type's full score and fills the value view. Only a positive value
     * is shown as a number and added to the sum. A zero or negative value is greyed and shows 未评
     * when isOwn is 0, or 0 otherwise, and it is never added. Nothing changes when label is null.
     */
    private void bindScoreRow(int totalScore, int valueScore, String typeScore, TextView label, TextView type, int isOwn) {
        if (label != null) {
            label.setText(typeScore + "(" + totalScore + "分)");
            if (valueScore <= 0) {
                type.setTextColor(ContextCompat.getColor(this, R.color.color_73849B));
                if (isOwn == 0) {
                    type.setText("未评");
                } else {
                    type.setText("0");
                }
            } else {
                type.setText(String.valueOf(valueScore));
                this.totalScore += valueScore;
            }
        }
    }
}
