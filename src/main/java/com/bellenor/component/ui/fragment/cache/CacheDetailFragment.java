/*
 * Shows the downloads of one type from the hosting MyCacheDetailActivity as a list. The type comes
 * from the fragment's "type" argument, and the fragment shares the activity's download service,
 * delete list and select list with MyCacheAdapter. The adapter holds a private copy of the
 * activity's downloaders for that type. While the fragment is started it listens on the default
 * EventBus, and each QualityOption event refills that copy in place, switches the adapter's select
 * mode and redraws the list.
 */
package com.bellenor.component.ui.fragment.cache;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.app.Downloader;
import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseFragment;
import com.bellenor.common.DownloadList;
import com.bellenor.common.ObservableCollection;
import com.bellenor.common.event.QualityOption;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.component.ui.activity.MyCacheDetailActivity;
import com.bellenor.component.ui.adapter.MyCacheAdapter;
import com.bellenor.component.ui.widget.recycler.SuperRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CacheDetailFragment extends BaseFragment
{
    MyCacheDetailActivity myCacheDetailActivity;

    private SuperRecyclerView recyclerView;
    private int type;
    private List<Downloader> downloaders;
    private MyCacheAdapter adapter;
    private DownLoadService mDownLoadService;

    @Override protected int getContentViewLayoutResID()
    {
        return R.layout.cache_detail_fragment;
    }


    @Override
    protected void onActivityCreated(Bundle savedInstanceState, View rootView, BaseActivity activity) {
        // Requires fragment arguments to be set; Bundle.getInt gives 0 when the "type" key is
        // absent.
        type = getArguments().getInt("type");
        // The fragment must be hosted by MyCacheDetailActivity, or this cast throws
        // ClassCastException.
        myCacheDetailActivity = (MyCacheDetailActivity) getActivity();
        // The layout's root view is itself the SuperRecyclerView, so no findViewById lookup is
        // needed.
        recyclerView = (SuperRecyclerView) this.getRootView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mDownLoadService =  myCacheDetailActivity.getDownLoadService();
        // The adapter receives this new list, so onEventMainThread must mutate it with clear and
        // addAll rather than assign a new list.
        downloaders = new ArrayList<Downloader>(myCacheDetailActivity.getDownloaderListByType(type));
        ObservableCollection<Downloader> deleteList = myCacheDetailActivity.getDeleteList();
        DownloadList<Downloader> selectList = myCacheDetailActivity.getSelectList();
        adapter = new MyCacheAdapter(activity, downloaders, mDownLoadService,type,deleteList, selectList);
        recyclerView.setAdapter(adapter);

        iniEmptyView();

    }

    private void iniEmptyView() {
        ImageView ivMiddleIcon = (ImageView) recyclerView.getEmptyView().findViewById(R.id.ivMiddleIcon);
        TextView tvHintText = (TextView) recyclerView.getEmptyView().findViewById(R.id.tvHintText);
        ivMiddleIcon.setImageResource(R.drawable.cache_icon);
        tvHintText.setText("当面没有缓存课程");
    }

    @Override
    public void onStart() {
        // Registering here and unregistering in onStop limits event delivery to the started state,
        // so QualityOption events sent while stopped are not seen.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus runs this on the main thread. Reloading before setSelectMode and
     * notifyDataSetChanged means the redraw uses both the fresh list and the new mode.
     */
    public void onEventMainThread(QualityOption event) {
        downloaders.clear();
        downloaders.addAll(myCacheDetailActivity.getDownloaderListByType(type));
        adapter.setSelectMode(event.getSelected());
        adapter.notifyDataSetChanged();
    }
}
