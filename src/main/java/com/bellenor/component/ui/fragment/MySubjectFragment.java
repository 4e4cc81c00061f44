/*
 * Shows the user's enrolled courses in a refreshable list, filtered by a horizontal row of tags
 * and by three period tabs. The fields tagId and periodType hold the current filter. Tag clicks,
 * tab clicks and pull-to-refresh each update them and call loadSubjects, which asks the
 * CoursePresenter for data and redraws the list when the callback reports no error. Paging goes
 * through refreshMySubjects instead. onActivityCreated must build the views before the adapters,
 * because initAdapters calls selectPeriodTab on the tab TextViews and attaches the tag adapter to
 * the title list.
 */
package com.bellenor.component.ui.fragment;

import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.api.MySubjectService;
import com.bellenor.api.impl.CoursePresenter;
import com.bellenor.app.R;
import com.bellenor.app.SuperBaseRefreshFragment;
import com.bellenor.bean.MySubjectTagModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.component.ui.adapter.MySubjectAdapter;
import com.bellenor.component.ui.adapter.MySubjectTagAdapter;
import com.bellenor.component.ui.widget.recycler.SuperRecyclerView;
import com.bellenor.utils.Logger;

import java.util.Objects;

public class MySubjectFragment extends SuperBaseRefreshFragment implements View.OnClickListener{
    private static final String TAG=MySubjectFragment.class.getSimpleName();
    private SuperRecyclerView contentRecyclerView;
    private RecyclerView titleRecyclerView;
    private MySubjectService subjectRepository;
    private MySubjectAdapter subjectAdapter;
    private MySubjectTagAdapter tagAdapter;
    /**
     * -1 is the tag filter for the first load, before any tag has been picked; a tag click
     * replaces it with that model's id.
     */
    private int tagId=-1;
    private int periodType=2;//2全部，0当前期次，1往期

    private TextView allPeriodTv;
    private TextView currentPeriodTv;
    private TextView pastPeriodTv;

    /**
     * Tab position: 0 all, 1 current, 2 past. Its numbering differs from periodType, as onClick
     * maps them: tab 0 is type 2, tab 1 is type 0 and tab 2 is type 1.
     */
    private int tabIndex=0;

    /**
     * 获取我的课程列表内容
     * */
    private void loadSubjects(int tagId, int periodType, final boolean fromFirst) {
        // The busy status shown here is cancelled in the callback whether or not an error comes
        // back.
        showBusyStatus("");
        subjectRepository.loadMySubjects(tagId, periodType, new ErrorCallback() {
            @Override
            public void onError(String error) {
                cancelBusyStatus();
                // TextUtils.isEmpty treats both null and empty as success, which redraws the list;
                // any other text is only logged and the list is left as it was.
                if(TextUtils.isEmpty(error)){
                    onLoadFinished();
                }else {
                    Logger.logWarn(TAG, error);
                }
            }
        },fromFirst);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return subjectAdapter;
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.mysubject_fragment;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public SuperRecyclerView getSuperRecyclerView() {
        return contentRecyclerView;
    }

    @Override
    protected boolean isSwipeToDismissEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated() {
        initViews();
        initAdapters();
        // The first load passes false for fromFirst, while refresh, tab changes and tag changes
        // all pass true.
        loadSubjects(tagId,periodType,false);
        // Highlights the first tag right after the load starts; the tag row itself is redrawn
        // later, when loadLiving calls back.
        tagAdapter.setSelectedPosition(0);

    }

    private void initViews() {
         allPeriodTv= (TextView) getRootView().findViewById(R.id.all_period_tv);
        allPeriodTv.setOnClickListener(this);
        currentPeriodTv= (TextView) getRootView().findViewById(R.id.current_period_tv);
        currentPeriodTv.setOnClickListener(this);
        pastPeriodTv= (TextView) getRootView().findViewById(R.id.past_period_tv);
        pastPeriodTv.setOnClickListener(this);
        initToolbar((Toolbar)getRootView().findViewById(R.id.toolbar), "我的课程");
        contentRecyclerView = (SuperRecyclerView) getRootView().findViewById(R.id.cotentRecyclerView);
        // Adds a px32 gap above every content item, the first one included, since the offset
        // ignores the position.
        contentRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = (int) Objects.requireNonNull(getActivity()).getResources().getDimension(R.dimen.px32);
            }
        });
        titleRecyclerView = (RecyclerView) getRootView().findViewById(R.id.titleRecyclerView);
        LinearLayoutManager titleLayoutManager = new LinearLayoutManager(getActivity());
        titleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecyclerView.setLayoutManager(titleLayoutManager);
        // Adds a px20 gap to the left of every tag in the horizontal row.
        titleRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = (int) Objects.requireNonNull(getActivity()).getResources().getDimension(R.dimen.px20);
            }
        });

        // initEmptyView reads the empty view of contentRecyclerView, so it must follow the lookup
        // of that list above.
        initEmptyView();
    }

    private void initAdapters() {
        // Runs before the presenter exists; it only touches the tab TextViews, which initViews has
        // already found.
        selectPeriodTab(tabIndex);
        // The presenter is created here, so nothing that uses subjectRepository may run before
        // initAdapters.
        subjectRepository = new CoursePresenter();
        // Both adapters receive the lists returned by the presenter, and later callbacks only
        // notify them, so they show whatever those lists hold then.
        subjectAdapter = new MySubjectAdapter(getActivity(), subjectRepository.getMySubjects());
        tagAdapter = new MySubjectTagAdapter(subjectRepository.getMySubjectTags(), getActivity());
        tagAdapter.setOnTagClickListener(new MySubjectTagAdapter.OnTagClickListener() {
            @Override
            public void onTagSelected(int position, MySubjectTagModel model) {
                // Picking a tag sets the tab highlight back to "all".
                tagId = model.getId();
                // Type 2 matches tab 0 set just below, keeping the filter and the highlight in
                // step.
                periodType = 2;
                loadSubjects(tagId, periodType, true);
                tabIndex = 0;
                selectPeriodTab(tabIndex);
            }
        });
        titleRecyclerView.setAdapter(tagAdapter);
        // Loads the tags; the tag adapter is redrawn in the callback whatever the error value.
        subjectRepository.loadLiving(new ErrorCallback() {
            @Override
            public void onError(String error) {
                tagAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Unlike loadSubjects, no busy status is shown, and the list updates only when error is
     * exactly null; an empty string leaves it untouched here.
     */
    private void loadNextPage() {
        subjectRepository.refreshMySubjects(new ErrorCallback() {
            @Override
            public void onError(String error) {
                if(error==null){
                    // hasLiving decides whether paging stops, the same test onLoadFinished uses.
                    contentRecyclerView.setLoadComplete(subjectRepository.hasLiving());
                    subjectAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void onLoadFinished() {
        contentRecyclerView.setLoadComplete(subjectRepository.hasLiving());
        subjectAdapter.notifyDataSetChanged();
    }

    /**
     * Selects exactly one tab and colours it white, giving the other two the color_73849B
     * resource; an index outside 0 to 2 changes nothing.
     */
    private void selectPeriodTab(int index) {
        switch (index) {
            case 0:
                allPeriodTv.setSelected(true);
                allPeriodTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.white));
                currentPeriodTv.setSelected(false);
                currentPeriodTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.color_73849B));
                pastPeriodTv.setSelected(false);
                pastPeriodTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.color_73849B));

                break;
            case 1:
                allPeriodTv.setSelected(false);
                allPeriodTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.color_73849B));
                currentPeriodTv.setSelected(true);
                currentPeriodTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.white));
                pastPeriodTv.setSelected(false);
                pastPeriodTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.color_73849B));
                break;
            case 2:
                allPeriodTv.setSelected(false);
                allPeriodTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.color_73849B));
                currentPeriodTv.setSelected(false);
                currentPeriodTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.color_73849B));
                pastPeriodTv.setSelected(true);
                pastPeriodTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.white));
                break;
            default:
                break;
        }
    }

    private void initEmptyView() {
        // Both ids are looked up inside the list's empty view; if that layout lacked them,
        // findViewById would return null and the next lines would throw.
        ImageView ivMiddleIcon = (ImageView) contentRecyclerView.getEmptyView().findViewById(R.id.ivMiddleIcon);
        TextView tvHintText = (TextView) contentRecyclerView.getEmptyView().findViewById(R.id.tvHintText);
        ivMiddleIcon.setImageResource(R.drawable.cache_icon);
        tvHintText.setText("暂时没有已报名的课程");
    }

    /**
     * 下拉刷新
     * */
    @Override
    public void onRefresh() {
        // Reloads from the first page, keeping the current tag and period filter.
        loadSubjects(tagId,periodType,true);

    }

    /**
     * 上拉加载更多
     * */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        loadNextPage();
    }

    @Override
    public void onClick(View view) {
        // Each branch moves tabIndex and periodType together so the highlight matches the filter
        // sent by the reload below.
        switch (view.getId()){
            case R.id.all_period_tv:
                tabIndex = 0;
                periodType = 2;
                selectPeriodTab(tabIndex);
                break;
            case R.id.current_period_tv:
                tabIndex = 1;
                periodType = 0;
                selectPeriodTab(tabIndex);
                break;
            case R.id.past_period_tv:
                tabIndex = 2;
                periodType = 1;
                selectPeriodTab(tabIndex);
                break;
        }
        // Runs after every click, so an id not listed in the switch still reloads with the
        // unchanged filter.
        loadSubjects(tagId,periodType,true);
    }
}
