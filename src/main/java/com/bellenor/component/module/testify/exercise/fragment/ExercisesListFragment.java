/*
 * Shows one paged list of exercises for a single profession and list type. The host sets the
 * profession and list type, and for type 9 the course ids; requestExercises turns them into one
 * loader call with a page size of 10. Responses come back through onNetDataSuccess, which picks
 * the adapter's display mode from the request tag and hands the parsed page to the base class
 * through loadPageData. The base class's mCurrentPage decides which page is requested, and
 * reloadFirstPage resets it to 1.
 */
package com.bellenor.component.module.testify.exercise.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.RefreshFragment;
import com.bellenor.bean.netbase.DateForPage;
import com.bellenor.bean.netbase.ResponseData;
import com.bellenor.bean.testify.Exercise;
import com.bellenor.bean.testify.Profession;
import com.bellenor.bean.testify.TestifyIds;
import com.bellenor.component.module.testify.exercise.adapter.ExerciseListAdapter;
import com.bellenor.component.module.testify.presenter.ListPresenter;
import com.bellenor.component.module.testify.presenter.ListPresenterImpl;
import com.bellenor.utils.JsonUtils;
import com.bellenor.widget.xrecyclerview.SmoothScrollLayoutManager;
import com.bellenor.widget.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ExercisesListFragment extends RefreshFragment {
    @BindView(R.id.refreshLL)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;

    private ListPresenter loader;
    private Profession profession;
    private ExerciseListAdapter adapter;

    private int listType = 0;
    private TestifyIds testifyIds;

    @SuppressWarnings("unchecked")
    private void loadPageData(Object data) {
        // Parses a paged response. The page metadata carries the item list into setBaseDataStatus,
        // which receives null when the response has no page metadata.
        ResponseData<DateForPage<Exercise>> temp = JsonUtils.fromJson(data,
                new TypeToken<ResponseData<DateForPage<Exercise>>>() {
                }.getType());
        if (temp != null) {
            List<Exercise> list = temp.getData().getList();
            mBaseMeta = temp.getData().getPage();
            if (mBaseMeta != null) {
                mBaseMeta.setData(list);
            }
            setBaseDataStatus(mBaseMeta);
        }
    }

    private void requestExercises(boolean isReloadFirst) {
        int professionId;
        // Without a profession the id is 0, the same id as the host's all page.
        if (profession != null) {
            professionId = profession.getId();
        } else {
            professionId = 0;
        }
        switch (listType) {
            case 1:
                loader.loadErrorExercises(professionId, mCurrentPage, 10, isReloadFirst);//错题
                break;
            case 2:
                loader.loadFavouriteExercises(professionId, mCurrentPage, 10, isReloadFirst);//收藏
                break;
            case 0:
                loader.loadExercises(professionId, mCurrentPage, 10, isReloadFirst);
                break;
            // Type 9 uses course ids instead of a profession and sends nothing until setTestifyIds
            // has been called; unknown types also send nothing.
            case 9:
                if (testifyIds != null) {
                    loader.loadExerciseStore(testifyIds.getCourse_id(), testifyIds.getProfession_course_id(), mCurrentPage, 10, isReloadFirst);//题库
                }
                break;
            default:
        }
    }

    /**
     * Used by the host after a type change; the true flag marks the request as a first-page
     * reload.
     */
    public void reloadFirstPage() {
        mCurrentPage = 1;
        requestExercises(true);
    }

    /**
     * Only stores the type; no request is made until the next load.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setProfession(Profession profession) {
        this.profession = profession;
    }

    public void setTestifyIds(TestifyIds testifyIds) {
        this.testifyIds = testifyIds;
    }

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View rootView, BaseActivity hostActivity) {

    }

    @Override
    protected void onCreatedView(View rootView) {
        super.onCreatedView(rootView);
        mXRecyclerView.setLayoutManager(new SmoothScrollLayoutManager(getActivity()));
        // The adapter captures profession at this point, so setProfession must be called before
        // the view is created for the adapter to see it.
        adapter = new ExerciseListAdapter(new ArrayList<>(), profession);
        loader = new ListPresenterImpl(this);
        setRefreshLayoutStatus(mXRecyclerView, mRefreshLayout, adapter, "没有更多了...", true);
        mXRecyclerView.setAdapter(adapter);
        // Pull refresh on the recycler is disabled, while its loading callbacks still come to this
        // fragment.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingListener(this);
        // The first request uses whatever mCurrentPage the base class holds at this point.
        requestExercises(true);
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.fragment_testify_list;
    }

    @Override
    protected View getTransferView() {
        return mXRecyclerView;
    }

    @Override
    protected String getEmptyData() {
        String data;
        // Types 0, 9 and any unknown type share the same text.
        switch (listType) {
            case 1:
                data = "当前课程没有错题";
                break;
            case 2:
                data = "当前课程没有收藏的题";
                break;
            case 0:
                data = "当前课程没有题库";
                break;
            case 9:
                data = "当前课程没有题库";
                break;
            default:
                data = "当前课程没有题库";
        }
        return data;
    }

    @Override
    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public void registerForContextMenu(View view) {
        super.registerForContextMenu(view);
    }

    @Override
    protected void onNetErrorRefresh(View view) {
        super.onNetErrorRefresh(view);
        reloadFirstPage();
    }

    @Override
    public void onNetDataFailed(String tag, String error) {
        super.onNetDataFailed(tag, error);
    }

    @Override
    public void onNetDataSuccess(String tag, Object data) {
        super.onNetDataSuccess(tag, data);
        LOGE(tag, data);
        switch (tag) {
            case "user/exercise"://答题记录
                // The display mode follows the tag of the response, using the same numbers as
                // listType.
                adapter.setStatusMode(0);
                loadPageData(data);
                break;
            case "user/error-exercise"://学生错误试题列表
                adapter.setStatusMode(1);
                loadPageData(data);
                break;
            case "user/favourite-exercise"://学生收藏试题列表
                adapter.setStatusMode(2);
                loadPageData(data);
                break;
            case "learning/exercise-store"://答题仓库
                adapter.setStatusMode(9);
                // Store items also need the course ids.
                adapter.setTestifyIds(testifyIds);
                loadPageData(data);
                break;
            default:
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Unlike reloadFirstPage, these requests keep mCurrentPage as the base class leaves it and
        // pass false.
        requestExercises(false);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        requestExercises(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
