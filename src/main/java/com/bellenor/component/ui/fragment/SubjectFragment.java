/*
 * Shows a course-outline list under a header that holds the package cover, name, intro and two
 * period tabs. onActivityCreated builds the header, adapter and intro dialog, then starts the
 * first subject load behind a busy indicator and loads the package info. The first load, the
 * refresh task (doAnyTask) and bottom loading (onLoad) all report to handleLoadResult with a code
 * that picks the indicator to stop. handleLoadResult then either shows a no-network row or refills
 * the subjects list from the loader. The subjects list is shared with the adapter, so it is
 * changed in place and followed by notifyDataSetChanged.
 */
package com.bellenor.component.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenor.api.SubjectService;
import com.bellenor.api.impl.PackageCourseRepository;
import com.bellenor.api.impl.ProfessionStore;
import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseRefreshFragment;
import com.bellenor.bean.ProfessionPackageModel;
import com.bellenor.bean.SubjectModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.component.ui.adapter.SubjectListAdapter;
import com.bellenor.utils.ImageLoaderManager;
import com.bellenor.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubjectFragment extends BaseRefreshFragment implements View.OnClickListener, SubjectListAdapter.OnRetryListener {

    @SuppressWarnings("unused")
    private static final String TAG = "SubjectFragment";

    /**
     * Created in onActivityCreated; it runs the loads and keeps the fetched subjects, which
     * loadSubjects reads back through getSubjects.
     */
    private SubjectService dataLoader;
    /**
     * The same list object is handed to the adapter, so it is only cleared and refilled, never
     * replaced. It is created once thanks to the null check in onActivityCreated.
     */
    private List<SubjectModel> subjects;
    private ListView listView;
    private SubjectListAdapter subjectAdapter;

    private TextView courseNameView, introView, dialogContentView, dialogHeaderView, currentPeriodView, pastPeriodView;
    private ImageView coverView;
    private ProfessionStore packagePresenter;
    private Dialog detailDialog;
    /**
     * 0 means the current period and 1 the past period; it is sent with each loadSubjects call and
     * restored by createHeaderView.
     */
    private int periodType = 0;


    /**
     * 选择某一个条目
     *
     * @param position 当前位置
     */
    private void selectPeriod(int position) {
        // Position 0 marks the current tab as selected with white text and greys the past tab; 1
        // does the reverse; any other value changes nothing. Each branch needs an attached
        // activity, since requireNonNull throws otherwise.
        switch (position) {
            case 0:
                currentPeriodView.setSelected(true);
                currentPeriodView.setTextColor(
                        ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.white));
                pastPeriodView.setSelected(false);
                pastPeriodView.setTextColor(
                        ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.color_73849B));
                break;
            case 1:
                currentPeriodView.setSelected(false);
                currentPeriodView.setTextColor(
                        ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.color_73849B));
                pastPeriodView.setSelected(true);
                pastPeriodView.setTextColor(
                        ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.white));
                break;
            default:
                break;
        }
    }

    /**
     * 处理业务数据的加载
     *
     * @param errorMsg     错误内容
     * @param loadCallback 加载方式
     */
    private void handleLoadResult(final String errorMsg, final int loadCallback) {
        // 0 ends the busy status from onActivityCreated, 1 ends bottom loading from onLoad, and 2
        // ends the refresh started by doAnyTask; any other code stops nothing.
        switch (loadCallback) {
            case 0:
                cancelBusyStatus();
                break;
            case 1:
                stopBottomLoading();
                break;
            case 2:
                stopRefresh();
                break;
            default:
                break;
        }
        // Only the exact "not_net" error replaces the rows with one placeholder of show type 2.
        // Null or any other string, for example "timeout", falls through to loadSubjects, which
        // shows whatever the loader holds.
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("not_net")) {
            subjects.clear();
            if (subjects == null || subjects.size() <= 0) {
                SubjectModel noSubject = new SubjectModel();
                noSubject.setShowType(2);
                subjects.add(noSubject);
            }
            refreshAdapter();
        } else {
            loadSubjects();
        }
    }

    /**
     * 创建课程大纲列表头部
     *
     * @return View 头部View
     */
    @SuppressLint("InflateParams")
    private View createHeaderView() {
        // Inflated without a parent because the view is attached later as a ListView header, not
        // as a child of a layout.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.subject_main_headview,
                null, false);

        courseNameView = (TextView) headerView.findViewById(R.id.tvCourseName);

        currentPeriodView = (TextView) headerView.findViewById(R.id.current_period_tv);
        currentPeriodView.setOnClickListener(this);

        pastPeriodView = (TextView) headerView.findViewById(R.id.past_period_tv);
        pastPeriodView.setOnClickListener(this);

        introView = (TextView) headerView.findViewById(R.id.tvIntro);
        coverView = (ImageView) headerView.findViewById(R.id.ivHeaderCover);
        TextView fullTextBtn = (TextView) headerView.findViewById(R.id.tvCheckFullText);
        fullTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detailDialog is created in onActivityCreated, which finishes before the user can
                // tap this button.
                detailDialog.show();
            }
        });
        // Selects the tab of periodType: 0 at first, the last chosen tab when the pager rebuilds
        // this view.
        selectPeriod(periodType);
        return headerView;
    }

    /**
     * 初始化简介弹出框
     */
    private void initDetailDialog() {
        // The dialog stays empty until the package callback in loadPackageInfo fills its header
        // and content views.
        detailDialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.CustomDialog);
        detailDialog.setCanceledOnTouchOutside(true);
        detailDialog.setCancelable(true);
        detailDialog.setContentView(R.layout.live_subejct_detail_dialog);

        dialogContentView = (TextView) detailDialog.findViewById(R.id.textContent);
        dialogHeaderView = (TextView) detailDialog.findViewById(R.id.tvHeader);
        detailDialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });
    }

    /**
     * 加载课程大纲数据
     */
    private void loadSubjects() {
        // If the loader returns no subjects, one row of show type 1 is added, so the adapter
        // always has at least one row. Show type 1 marks "no data"; show type 2 marks "no
        // network".
        subjects.clear();
        subjects.addAll(dataLoader.getSubjects());
        if (subjects == null || subjects.size() <= 0) {
            SubjectModel noSubject = new SubjectModel();
            noSubject.setShowType(1);
            subjects.add(noSubject);
        }
        refreshAdapter();
    }

    /**
     * 加载套餐信息数据
     */
    private void loadPackageInfo() {
        // A new store is made on each call, and the callback reads the package back from that same
        // instance.
        packagePresenter = new ProfessionStore();
        packagePresenter.loadPackage(
                PrefsHelper.getInstance(getActivity())
                        .getInt("ProfessionCourseId", 0),
                new ErrorCallback() {
                    @TargetApi(16)
                    @Override
                    public void onError(String err) {
                        // A null err means success; any non-null error leaves the header and
                        // dialog as they are.
                        if (err != null) {
                            return;
                        }
                        ProfessionPackageModel packageModel = packagePresenter
                                .getProfessionPackage();
                        if (packageModel != null) {
                            // An empty cover URL skips the image load and leaves coverView showing
                            // its current image.
                            if (!TextUtils.isEmpty(packageModel.getCoverImageUrl())) {
                                ImageLoaderManager.getInstance()
                                        .loadInto(packageModel.getCoverImageUrl(), coverView);
                            }
                            courseNameView.setText(packageModel.getName());
                            introView.setText(packageModel.getIntro());
                            dialogContentView.setText(packageModel.getIntro());
                            dialogHeaderView.setText(packageModel.getName());
                        }
                    }
                });
    }

    /**
     * 刷新视图适配器
     */
    protected void refreshAdapter() {
        subjectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRetry(View v) {
        // A retry tapped on an adapter row restarts the refresh.
        onRefresh();
    }

    @Override
    public void doAnyTask() {
        // The course id is read from prefs key "ProfessionCourseId" (default 0). The result is
        // routed with code 2 so the refresh indicator stops.
        dataLoader.loadSubjects(
                PrefsHelper.getInstance(getActivity()).
                        getInt("ProfessionCourseId", 0),
                periodType,
                new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        handleLoadResult(err, 2);
                    }
                },
                true);
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.subject_fragment;
    }

    @Override
    public int getRefreshLayoutById() {
        return R.id.swipeRefreshLayout;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View rootView,
                                     BaseActivity activity) {
        dataLoader = new PackageCourseRepository();
        listView = (ListView) getRootView().findViewById(R.id.listview);
        // The null checks keep the list and adapter when the view is rebuilt for the same fragment
        // instance, while the header and ListView are created afresh.
        if (subjects == null) {
            subjects = new ArrayList<>();
        }
        if (subjectAdapter == null) {
            subjectAdapter = new SubjectListAdapter(getActivity(), subjects);
        }

        subjectAdapter.setOnRetryListener(this);
        // The header is added before setAdapter; older ListView versions reject addHeaderView once
        // an adapter is set.
        listView.addHeaderView(createHeaderView());
        listView.setAdapter(subjectAdapter);

        // Stays visible until handleLoadResult receives code 0 from the callback below.
        showBusyStatus("");
        dataLoader.loadSubjects(
                PrefsHelper.getInstance(getActivity()).
                        getInt("ProfessionCourseId", 0),
                periodType,
                new ErrorCallback() {
                    @Override
                    public void onError(String err) {
                        handleLoadResult(err, 0);
                    }
                },
                true);
        // initDetailDialog must run before loadPackageInfo, because the package callback writes
        // into the dialog's text views.
        initDetailDialog();
        loadPackageInfo();
        setBottomLoad(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.current_period_tv:
                selectPeriod(0);
                // periodType is updated before onRefresh, so the reload asks for the newly chosen
                // period.
                periodType = 0;
                onRefresh();
                break;
            case R.id.past_period_tv:
                selectPeriod(1);
                periodType = 1;
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreatedView(View v) {
        super.onCreatedView(v);
    }

    @Override
    protected void onLoad() {
        // Paging uses refreshSubjects without a course id or period, and code 1 stops the
        // bottom-loading indicator.
        dataLoader.refreshSubjects(new ErrorCallback() {
            @Override
            public void onError(String err) {
                handleLoadResult(err, 1);
            }
        });
    }
}
