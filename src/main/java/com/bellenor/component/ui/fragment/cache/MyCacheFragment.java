/*
 * Lists cached subjects under a toolbar, reading them from a DownloadServiceImpl.
 * onActivityCreated finds the views, creates an empty subject list, binds it to
 * SubjectCacheAdapter and sets the empty-view content. onResume then refills that same list from
 * getDownloadSubjects() and notifies the adapter, so the list is reloaded each time the fragment
 * resumes.
 */
package com.bellenor.component.ui.fragment.cache;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.api.DownloadService;
import com.bellenor.api.impl.DownloadServiceImpl;
import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseFragment;
import com.bellenor.bean.DownloadSubjectInfo;
import com.bellenor.component.ui.adapter.SubjectCacheAdapter;
import com.bellenor.component.ui.widget.recycler.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyCacheFragment extends BaseFragment {
    SuperRecyclerView recyclerView;

    private SubjectCacheAdapter adapter;
    private List<DownloadSubjectInfo> subjects;
    private DownloadService cacheManager;

    /**
     * The recycler's empty view must contain ivMiddleIcon and tvHintText, or the lookups return
     * null and the setters throw.
     */
    private void showEmptyView() {
        ImageView imageView = (ImageView) recyclerView.getEmptyView().findViewById(R.id.ivMiddleIcon);
        TextView textView = (TextView) recyclerView.getEmptyView().findViewById(R.id.tvHintText);
        imageView.setImageResource(R.drawable.cache_icon);
        textView.setText("当前没有缓存课程");
    }

    /**
     * 初始化Toolbar内容
     */
    private void initViews() {
        initToolbar((Toolbar) getRootView().findViewById(R.id.toolbar), "我的缓存");
        // recyclerView has to be assigned here, because onActivityCreated configures it right
        // after initViews.
        recyclerView = (SuperRecyclerView) getRootView().findViewById(R.id.RecyclerView);
    }

    @Override
    protected int getContentViewLayoutResID()
    {
        return R.layout.cache_main_fragment;
    }
    @Override protected void onActivityCreated(Bundle savedInstanceState, View rootView, final BaseActivity activity)
    {
        initViews();
        cacheManager = new DownloadServiceImpl();
        subjects = new ArrayList<DownloadSubjectInfo>();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity() ) );
        //添加Item装饰器类
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            // Gives every item, the first included, a top gap of the px32 dimension; the dimension
            // is read again on each call.
            @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {
                outRect.top = (int) activity.getResources().getDimension(R.dimen.px32);
            }
        });
        // The adapter holds the subjects list itself, which is why onResume clears and fills that
        // list instead of replacing it.
        adapter = new SubjectCacheAdapter(activity,subjects);
        recyclerView.setAdapter(adapter);
        showEmptyView();
    }

    @Override
    public void onResume() {
        // Clearing before addAll keeps repeated resumes from adding the same subjects twice.
        if(!subjects.isEmpty())
        {
            subjects.clear();
        }
        subjects.addAll(cacheManager.getDownloadSubjects());
        adapter.notifyDataSetChanged();
        super.onResume();
    }
}
