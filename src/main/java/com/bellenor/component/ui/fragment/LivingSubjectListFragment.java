/*
 * Shows the periods of one live subject in a refreshable list. It uses the repository, download
 * service, delete list and select list that it takes from the hosting LiveSubjectDetailActivity.
 * onActivityCreated collects those objects, registers on the EventBus, builds the adapter in init
 * and then starts the first load, so the fields must be set before init runs. Each load goes
 * through the repository with an ErrorCallback whose onError redraws the adapter without looking
 * at the error string, then tells the list through isPeriodsEnd whether more pages remain.
 * QualityOption events switch the adapter's select mode.
 */
package com.bellenor.component.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bellenor.app.Downloader;
import com.bellenor.app.R;
import com.bellenor.app.SuperBaseRefreshFragment;
import com.bellenor.bean.LivingSubjectModel;
import com.bellenor.api.impl.CourseLearningRepository;
import com.bellenor.common.DownloadList;
import com.bellenor.common.ObservableCollection;
import com.bellenor.common.ErrorCallback;
import com.bellenor.common.event.QualityOption;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.adapter.LivingSubjectAdapter;
import com.bellenor.component.ui.widget.recycler.SuperRecyclerView;
import com.bellenor.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Objects;

public class LivingSubjectListFragment extends SuperBaseRefreshFragment {
    private SuperRecyclerView mListView=null;
    private LivingSubjectAdapter mLivingSubjectListAdapter=null;
    private CourseLearningRepository mLiveSubjectDetailService;
    /**
     * The adapter is given this same list reference, and the load callbacks only call
     * notifyDataSetChanged, so what the list shows is whatever this list object holds at that
     * moment; it is read from getPeriodItems only while still null.
     */
    private List<LivingSubjectModel> mLivingSubjects;
    private DownLoadService mDownLoadService;
    /**
     * Both collections are owned by the hosting activity and handed on to the adapter; this
     * fragment never creates them.
     */
    private ObservableCollection<Downloader> mDeleteList;
    private DownloadList<Downloader> mSelectList;

    private void init() {

        mListView= (SuperRecyclerView) getRootView().findViewById(R.id.list);
        // mLiveSubjectDetailService must already be set by onActivityCreated, since getPeriodItems
        // is called on it here.
        if (mLivingSubjects==null){
            mLivingSubjects=mLiveSubjectDetailService.getPeriodItems();
        }
        // The adapter is created only here, so getAdapter returns null and the callbacks below
        // would fail if they ran before init.
        mLivingSubjectListAdapter=new LivingSubjectAdapter(getActivity(),mLivingSubjects,mLiveSubjectDetailService
                , mDownLoadService, mDeleteList, mSelectList);
    }

    /**
     * isRefresh is passed straight to loadPeriods for the current subject id; this callback
     * differs from the other two in also clearing the busy status.
     */
    private void initData(boolean isRefresh) {
        mLiveSubjectDetailService.loadPeriods(mLiveSubjectDetailService.getSubjectId(), new ErrorCallback() {
            @Override
            public void onError(String error) {
                cancelBusyStatus();
                mLivingSubjectListAdapter.notifyDataSetChanged();
                // Passing isPeriodsEnd lets the list stop asking for more pages once the
                // repository reports the last page.
                mListView.setLoadComplete(mLiveSubjectDetailService.isPeriodsEnd());
            }
        },isRefresh);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mLivingSubjectListAdapter;
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.living_subject_list_fragment;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public SuperRecyclerView getSuperRecyclerView() {
        return mListView;
    }

    @Override
    protected boolean isSwipeToDismissEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated() {
        // requireNonNull throws at once if the fragment has no activity, and the casts on this and
        // the next lines assume the host is a LiveSubjectDetailActivity; any other host throws
        // ClassCastException.
        mLiveSubjectDetailService = ((LiveSubjectDetailActivity) Objects.requireNonNull(getActivity())).getService();
        mDownLoadService=((LiveSubjectDetailActivity)getActivity()).getDownLoadService();
        // Paired with the unregister call in onDestroy, so events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().register(this);
        mDeleteList=((LiveSubjectDetailActivity)getActivity()).getDeleteList();
        mSelectList=((LiveSubjectDetailActivity)getActivity()).getSelectList();
        // init must come before initData because the load callback uses the adapter and list view
        // that init assigns.
        init();
        initData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Appends the next page; the trailing false contrasts with the true that onRefresh passes
        // to loadPeriods.
        mLiveSubjectDetailService.loadMorePeriods(new ErrorCallback() {
            @Override
            public void onError(String error) {
                mLivingSubjectListAdapter.notifyDataSetChanged();
                mListView.setLoadComplete(mLiveSubjectDetailService.isPeriodsEnd());

            }
        },false);
    }

    @Override
    public void onRefresh() {
        // Reloads the current subject from the start with true as the refresh flag, but unlike
        // initData does not clear a busy status.
        mLiveSubjectDetailService.loadPeriods(mLiveSubjectDetailService.getSubjectId(), new ErrorCallback() {
            @Override
            public void onError(String error) {
                mLivingSubjectListAdapter.notifyDataSetChanged();
                mListView.setLoadComplete(mLiveSubjectDetailService.isPeriodsEnd());
            }
        },true);
    }

    //事件总线回调：index为0时更新列表的选择状态
    public void onEventMainThread(QualityOption qualityOption) {
        // Other index values are ignored here; getSelected is passed straight to the adapter, and
        // the full redraw applies the new mode to every row.
        if (qualityOption.getIndex() == 0) {
            Logger.logDebug("onEventMainThread", "0被选中了");
            mLivingSubjectListAdapter.setSelectMode(qualityOption.getSelected());
            mLivingSubjectListAdapter.notifyDataSetChanged();

        }
    }

}
