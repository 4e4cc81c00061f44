/*
 * Shows the outcome of a finished exercise set: the totals, the right and wrong counts, the time
 * taken, a correct-rate gauge and a grid of question numbers. Each resume calls loadAnalysis,
 * which asks the presenter for the analysis of courseId, professionCourseId and storeId. The reply
 * arrives in onNetDataSuccess under the "learning/exercise-analysis" url, which fills the views,
 * gives the question list to the grid adapter and stores it in ExerciseCache. Values saved there
 * (courseId, courseName, exerciseSum) are read later by the click handlers that route to the
 * review, retry and study screens. Both the back key and the close button go through handleBack.
 */
package com.bellenor.component.module.testify.exercise.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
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
import com.bellenor.bean.testify.ExerciseAnalysis;
import com.bellenor.bean.testify.ExerciseList;
import com.bellenor.bean.testify.Version;
import com.bellenor.component.module.testify.cache.ExerciseCache;
import com.bellenor.component.module.testify.exercise.adapter.ExerciseNumAdapter;
import com.bellenor.component.module.testify.exercise.fragment.ExercisesFragment;
import com.bellenor.component.module.testify.presenter.ExercisePresenter;
import com.bellenor.component.module.testify.presenter.ExercisePresenterImpl;
import com.bellenor.component.module.testify.widget.PercentView;
import com.bellenor.utils.DateUtil;
import com.bellenor.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 练习结果
 */
@Route(path = NavigatorConstants.NAV_EXERCISE_RESULT_ACTIVITY)
public class ExerciseResultActivity extends BaseExpandActivity
        implements ExerciseNumAdapter.ItemClickListener {

    @BindView(R.id.titleTv)
    TextView mTitleTv;
    @BindView(R.id.percentPv)
    PercentView mPercentPv;
    @BindView(R.id.gridView)
    GridView mGridView;
    @BindView(R.id.totalTv)
    TextView mTotalTv;
    @BindView(R.id.testifyTv)
    TextView mTestifyTv;
    @BindView(R.id.wrongCountTv)
    TextView mWrongCountTv;
    @BindView(R.id.timeTv)
    TextView mTimeTv;
    @BindView(R.id.containRL)
    RelativeLayout mContainRL;

    /**
     * Created in onCreate; loadAnalysis creates it again only if it is still null.
     */
    private ExercisePresenter presenter;
    private ExerciseNumAdapter adapter;
    /**
     * Starts as the intent extra, or -3 if the extra is missing. Once the analysis arrives it is
     * replaced by the store's course id, and that value is what the study navigation uses.
     */
    private int courseId;
    /**
     * When true, leaving the screen opens ExercisesFragment through gotoCommonActivity and passes
     * the flag on, instead of just finishing.
     */
    private boolean isResponse;
    private int professionCourseId;
    /**
     * Set from the analysis version and 0 until the first reply, so a click before that routes
     * with a sum of 0.
     */
    private int exerciseSum;
    /**
     * An empty string rather than null until the analysis supplies the course name.
     */
    private String courseName = "";
    private int storeId;


    /**
     * Called on every resume and after a network-error refresh, so the analysis is fetched again
     * each time the screen returns to the foreground.
     */
    private void loadAnalysis() {
        if (presenter == null) {
            presenter = new ExercisePresenterImpl(this);
        }
        presenter.loadAnalysis(courseId, professionCourseId, storeId);
    }


    /**
     * Find and retry both open the reply screen at question 0 and differ only in the last
     * argument, 5 versus 6. onItemClick also passes 5, but with the tapped position.
     */
    @OnClick({R.id.btnClose, R.id.findTv, R.id.againTv, R.id.studyTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose:
                handleBack();
                break;
            case R.id.findTv:
                //查找错题->做全部
                RouterCenter.navigateFromCardToExercisesReplyActivity(professionCourseId, exerciseSum, 0, storeId, 5);
                break;
            //重新练习
            case R.id.againTv:
                //重新练习->做全部
                RouterCenter.navigateFromCardToExercisesReplyActivity(professionCourseId, exerciseSum, 0, storeId, 6);
                break;
            case R.id.studyTv:
                // 去学习
                RouterCenter.navigateToLiveSubjectDetailActivity(courseId, professionCourseId, courseName);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, View contentView) {
        super.onCreate(savedInstanceState, contentView);
        // Missing extras default to false and -3. loadAnalysis sends these ids unchanged.
        isResponse = getIntent().getBooleanExtra("is_response", false);
        courseId = getIntent().getIntExtra("course_id", -3);
        professionCourseId = getIntent().getIntExtra("profession_course_id", -3);
        storeId = getIntent().getIntExtra("store_id", -3);
        presenter = new ExercisePresenterImpl(this);
        // The grid starts with an empty list, which onNetDataSuccess fills through setExercises.
        // The 14 is passed to the adapter as it is.
        adapter = new ExerciseNumAdapter(new ArrayList(), this, 14);
        adapter.setItemClickListener(this);
        // Lets the grid take part in nested scrolling with its scrolling parent.
        ViewCompat.setNestedScrollingEnabled(mGridView, true);
        mGridView.setAdapter(adapter);
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_exercise_result;
    }


    @Override
    protected String getEmptyData() {
        return super.getEmptyData();
    }

    @Override
    protected View getTransferView() {
        return mContainRL;
    }

    @Override
    public void onNetDataSuccess(String url, Object data) {
        // The base class handles the reply first, then this method dispatches on the url.
        super.onNetDataSuccess(url, data);
        switch (url) {
            case "learning/exercise-analysis":
                // The anonymous TypeToken subclass keeps the full generic type
                // ResponseData<ExerciseAnalysis>, so JsonUtils can parse the nested data object.
                Type type = new TypeToken<ResponseData<ExerciseAnalysis>>() {
                }.getType();
                ResponseData<ExerciseAnalysis> responseData = JsonUtils.fromJson(data, type);
                // If the response or its data is null, every view keeps its current content.
                if (responseData != null) {
                    ExerciseAnalysis analysis = responseData.getData();
                    if (analysis != null) {
                        // Replaces the course id taken from the intent, so the later study
                        // navigation uses the store's course.
                        courseId = analysis.getStore().getCourse_id();
                        String name = analysis.getStore().getName();
                        mTitleTv.setText(name);
                        // 做题得分的课程名
                        courseName = analysis.getCourse_name();
                        Version version = analysis.getVersion();
                        // 总数
                        exerciseSum = version.getExercise_sum();
                        mTotalTv.setText(String.valueOf(exerciseSum));
                        mTestifyTv.setText(String.valueOf(version.getRight()));
                        mWrongCountTv.setText(String.valueOf(version.getWrong()));
                        mTimeTv.setText(DateUtil.formatDuration(version.getDuring()));
                        // 设置正确率
                        mPercentPv.setCurPercent(version.getTrue_rate() * 100, "正确率");
                        // 绑定数据
                        adapter.setExercises(analysis.getExercise_list());
                        // The same list is also kept in the ExerciseCache singleton, which
                        // outlives this activity.
                        ExerciseCache.getInstance().setExerciseLists(analysis.getExercise_list());
                    }

                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onNetErrorRefresh(View btnRefresh) {
        super.onNetErrorRefresh(btnRefresh);
        // After the base refresh handling, the analysis request is made again.
        loadAnalysis();
    }


    @Override
    public void onItemClick(int position, ExerciseList exerciseList) {
        // 去做全部题目
        RouterCenter.navigateFromCardToExercisesReplyActivity(professionCourseId, exerciseSum, position, storeId, 5);
    }


    private void handleBack() {
        if (isResponse) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_response", isResponse);
            gotoCommonActivity(ExercisesFragment.class, bundle);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key is routed through handleBack and consumed by returning true, so the default
        // back handling does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the results whenever the screen is shown
        // again.
        loadAnalysis();
    }
}
