/*
 * A base fragment for a recycler list of living-subject entries; subclasses supply the list type,
 * the data loading and the model list. It reads its repository and the shared delete and select
 * lists from the host activity, which must be a LiveSubjectDetailActivity, and passes them to one
 * common adapter. Because all of these are handed to the adapter's constructor, onActivityCreated
 * must fetch them before initViews, and initDatas runs last. The fragment registers on the default
 * EventBus on creation and unregisters in onDestroy.
 */
package com.bellenor.component.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bellenor.api.SubjectLivingService;
import com.bellenor.api.impl.CourseLearningRepository;
import com.bellenor.app.Downloader;
import com.bellenor.app.R;
import com.bellenor.app.SuperBaseRefreshFragment;
import com.bellenor.app.BellenorApplication;
import com.bellenor.bean.SubjectLivingBoundModel;
import com.bellenor.common.DownloadList;
import com.bellenor.common.ObservableCollection;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.adapter.LivingSubjectCommonAdapter;
import com.bellenor.component.ui.widget.recycler.SuperRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class SubjectLivingBoundBaseFragment extends SuperBaseRefreshFragment {

	@SuppressWarnings("unused")
	private static final String tag = "SubjectLivingBoundBaseFragment";

	private LivingSubjectCommonAdapter mLivingSubjectCommonAdapter;
	private SuperRecyclerView mListView;
	private DownLoadService mDownLoadService;
	private CourseLearningRepository service;
	/**
	 * Owned by the host activity and shared with the adapter; the fragment only passes it on.
	 */
	private ObservableCollection<Downloader> deleteList;
	private DownloadList<Downloader> selectList;

	// 返回当前列表类型
	public abstract int getSubjectType();

	// 初始化数据
	public abstract void initDatas();

	// 直播列表
	public abstract List<SubjectLivingBoundModel> getSubjectLivingBoundModels();

	private void initViews() {
		mListView = (SuperRecyclerView) getRootView().findViewById(
				R.id.list);
		mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Type 1 lists the repository's cached bounds; any other type lists its live bounds.
		if (getSubjectType() == 1) {
			mLivingSubjectCommonAdapter = new LivingSubjectCommonAdapter(getActivity(),
					service.getCachedLivingBounds(),
					getSubjectType(), mDownLoadService, deleteList, selectList,
					service);
		} else {
			mLivingSubjectCommonAdapter = new LivingSubjectCommonAdapter(getActivity(),
					service.getLivingBounds(),
					getSubjectType(), mDownLoadService, deleteList, selectList,
					service);

		}
		mListView.setAdapter(mLivingSubjectCommonAdapter);
	}

	@Override
	protected int getContentViewLayoutResID() {
		return R.layout.living_subject_list_fragment;
	}

	@Override
	public void onActivityCreated() {
		service = ((LiveSubjectDetailActivity) getActivity()).getService();
		// Paired with the unregister in onDestroy, so the default bus drops this fragment when it
		// is destroyed.
		EventBus.getDefault().register(this);
		mDownLoadService = BellenorApplication.getInstance().getDownLoadService();
		deleteList = ((LiveSubjectDetailActivity) getActivity()).getDeleteList();
		selectList = ((LiveSubjectDetailActivity) getActivity()).getSelectList();
		// The views and adapter must exist before initDatas, which the subclass uses to fill the
		// data.
		initViews();
		initDatas();
	}

	@Override
	public RecyclerView.LayoutManager getLayoutManager() {
		// Returns a new manager on each call, separate from the one set on mListView in initViews.
		return new LinearLayoutManager(getActivity());
	}

	@Override
	public LivingSubjectCommonAdapter getAdapter() {
		return mLivingSubjectCommonAdapter;
	}

	@Override
	public SuperRecyclerView getSuperRecyclerView() {
		return mListView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected boolean isSwipeToDismissEnabled() {
		return true;
	}

	public SubjectLivingService getService() {
		return service;
	}

	public int getSubjectId() {
		return service.getSubjectId();
	}

}
