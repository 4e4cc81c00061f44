/*
 * Shows a paged, refreshable list of exams whose source is chosen by listType: 3 and 4 fetch by
 * profession id, and 10 fetches by the course id in testifyIds. The parent sets profession,
 * listType and testifyIds through setters. onCreatedView sets up the recycler and makes the first
 * load, and load-more, refresh, error retry and reloadFirstPage all go through loadPapers. Replies
 * reach onNetDataSuccess, which sets the adapter mode from the path and hands the page data to the
 * base class.
 */
package com.bellenor.component.module.testify.paper.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.RefreshFragment;
import com.bellenor.bean.netbase.DateForPage;
import com.bellenor.bean.netbase.ResponseData;
import com.bellenor.bean.testify.Exam;
import com.bellenor.bean.testify.Profession;
import com.bellenor.bean.testify.TestifyIds;
import com.bellenor.component.module.testify.paper.adapter.ExamRecyclerAdapter;
import com.bellenor.component.module.testify.presenter.ListPresenter;
import com.bellenor.component.module.testify.presenter.ListPresenterImpl;
import com.bellenor.utils.JsonUtils;
import com.bellenor.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷列表
 */

public class PapersListFragment extends RefreshFragment
        implements XRecyclerView.LoadingListener {
    @BindView(R.id.refreshLL)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;

    private ExamRecyclerAdapter adapter;
    private Profession profession;

    /**
     * Created with the fragment itself, so reloadFirstPage can make requests even before the view
     * is built.
     */
    private ListPresenter presenter = new ListPresenterImpl(this);

    /**
     * A value other than 3, 4 or 10 makes loadPapers send no request.
     */
    private int listType = 3;//3考试记录，4收藏试卷，10.理论考试和技能练习

    private TestifyIds testifyIds;

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.fragment_testify_list;
    }

    @Override
    protected View getTransferView() {
        return mXRecyclerView;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View contentView, BaseActivity mActivity) {

    }

    @Override
    protected void onCreatedView(View contentView) {
        super.onCreatedView(contentView);

        // Starts empty; rows arrive through setBaseDataStatus after each parsed reply.
        adapter = new ExamRecyclerAdapter(new ArrayList<>());

        //设置刷新样式
        setRefreshLayoutStatus(mXRecyclerView, mRefreshLayout, adapter, "没有更多了...", true);

        mXRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh on the recycler is off; onRefresh still reloads through loadPapers.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.setLoadingListener(this);

        loadPapers(true);
    }

    @Override
    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    protected String getEmptyData() {
        return "当前课程没有试卷";
    }

    @Override
    protected void onNetErrorRefresh(View errorView) {
        super.onNetErrorRefresh(errorView);
        // A retry after an error always restarts from page 1.
        reloadFirstPage();
    }

    @Override
    public void onNetDataSuccess(String resultUrl, Object result) {
        super.onNetDataSuccess(resultUrl, result);
        switch (resultUrl) {
            // Each path sets the adapter mode to the listType value that requests it, so rows
            // follow the kind of data that actually arrived.
            case "user/exam"://我的考试记录
                adapter.setExamMode(3);
                parseResponse(result);
                break;
            case "user/favourite-exam"://收藏的考试
                adapter.setExamMode(4);
                parseResponse(result);
                break;
            case "learning/exam-paper":
                adapter.setExamMode(10);
                parseResponse(result);
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Both pass the current mCurrentPage with isRefresh false; any change to mCurrentPage is
        // left to the base class.
        loadPapers(false);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadPapers(false);
    }

    /**
     * 处理返回数据
     */
    private void parseResponse(Object result) {
        ResponseData<DateForPage<Exam>> data = JsonUtils.fromJson(result,
                new TypeToken<ResponseData<DateForPage<Exam>>>() {
                }.getType());

        if (null != data) {
            // getData() is dereferenced once the parse is non-null; if the page block is missing,
            // setBaseDataStatus still receives null.
            List<Exam> dataList = data.getData().getList();
            mBaseMeta = data.getData().getPage();
            if (null != mBaseMeta)
                mBaseMeta.setData(dataList);
            setBaseDataStatus(mBaseMeta);
        }
    }

    /**
     * 加载试卷列表
     */
    private void loadPapers(boolean isRefresh) {
        // Stays 0 when no profession was set, the same id the parent gives its catch-all tab.
        int profession_id = 0;
        if (null != profession)
            profession_id = profession.getId();

        switch (listType) {
            case 3:
                // Every request asks for pages of 10 items.
                presenter.loadExams(profession_id, mCurrentPage, 10, isRefresh);
                break;
            case 4:
                presenter.loadFavouriteExams(profession_id, mCurrentPage, 10, isRefresh);
                break;
            case 10:
                // Type 10 without testifyIds sends no request.
                if (null != testifyIds)
                    presenter.loadExamPapers(testifyIds.getCourse_id(), mCurrentPage, 10, isRefresh);
                break;
        }
    }

    public void setProfession(Profession profession) {
        this.profession = profession;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setTestifyIds(TestifyIds ids) {
        this.testifyIds = ids;
    }

    /**
     * 刷新第一页
     */
    public void reloadFirstPage() {
        // Resetting to page 1 before loading with isRefresh true is what PapersFragment relies on
        // after a type change.
        this.mCurrentPage = 1;
        loadPapers(true);
    }

    @Override
    public void registerForContextMenu(View view) {
        super.registerForContextMenu(view);
    }
}
