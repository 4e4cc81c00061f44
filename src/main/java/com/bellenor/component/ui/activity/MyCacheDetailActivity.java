/*
 * Shows the cached downloads for one course id across three CacheDetailFragment pages, each set up
 * with its own type value. The delete button toggles edit mode, and every change of page or mode
 * is sent to the pages over EventBus as a QualityOption holding the current page and the edit
 * flag. deleteList holds the downloaders chosen for removal, and its change hook refreshes the
 * count text and the select-all label. selectList is what select-all copies from. After a deletion
 * is confirmed, the items are removed on a background thread; the UI is then reset on the main
 * thread and the storage-usage text is reloaded.
 */
package com.bellenor.component.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenor.api.impl.CourseLearningRepository;
import com.bellenor.app.Downloader;
import com.bellenor.app.R;
import com.bellenor.app.BellenorApplication;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseFragment;
import com.bellenor.common.DownloadList;
import com.bellenor.common.ErrorCallback;
import com.bellenor.common.ObservableCollection;
import com.bellenor.common.event.Marker;
import com.bellenor.common.event.QualityOption;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.component.ui.adapter.BaseFragmentPagerAdapter;
import com.bellenor.component.ui.fragment.cache.CacheDetailFragment;
import com.bellenor.component.ui.widget.SimpleMessageDialog;
import com.bellenor.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCacheDetailActivity extends BaseActivity {
    private TextView cancelAll;
    private View deleteBtn; // 删除按钮
    private ImageView deleteImg; // 删除图片按钮
    private View deleteLayout; // 删除布局
    private TextView deleteAll; // 删除全部按钮
    private ViewPager mViewPager;
    /**
     * Sent with every QualityOption so the pages know whether to show selection controls.
     */
    private boolean isEdit = false; // 是否在编辑状态
    /**
     * The change hook formats the selected count into deleteAll and switches cancelAll's label.
     * With 5 downloads for the course and 5 selected it offers deselect; with 0 selected, or an
     * empty course, it offers select-all, because size() > 0 is required. It does nothing while
     * the download service is null.
     */
    private ObservableCollection<Downloader> deleteList = new ObservableCollection<Downloader>() {

        private static final long serialVersionUID = -5634748814880888438L;

        @Override
        public void OnDatasetChanged() {
            if (mDownLoadService == null) {
                return;
            }
            String deleteAllInfo = String.format(deleteInfoStr, size());
            deleteAll.setText(deleteAllInfo);
            if (size() > 0 && size() == mDownLoadService.getOrCreateDownloadMap(id).size()) {
                cancelAll.setText("取消全选");
            } else {
                cancelAll.setText("全部选择");
            }
        }
    };
    /**
     * The full set that select-all copies into deleteList; it is cleared after a deletion and
     * handed out through getSelectList.
     */
    private DownloadList<Downloader> selectList = new DownloadList<>();
    /**
     * Course id read from the launch bundle; it is the key used for every getOrCreateDownloadMap
     * call.
     */
    private int id;
    private DownLoadService mDownLoadService;
    private TextView useInfoText;
    private String deleteInfoStr;

    /**
     * Packs the id and title into a bundle; onCreate reads them back from the intent's
     * "FRAGMENT_BUNDLE" extra.
     */
    public static void startActivity(BaseActivity baseActivity, int id, String title) {
        Bundle sBundle = new Bundle();
        sBundle.putInt("id", id);
        sBundle.putString("name", title);
        baseActivity.gotoActivity(MyCacheDetailActivity.class, sBundle);
    }

    private void initCacheSizeInfomation() {
        // Whatever string the task hands to the callback is shown as the usage text; the task is
        // given the single argument 0.
        new CourseLearningRepository.UseInfoTask(this, new ErrorCallback() {

            @Override
            public void onError(String error) {
                useInfoText.setText(error);
            }
        }).execute(new Integer[]{0});
    }

    private void initOthers() {
        useInfoText = (TextView) findViewById(R.id.useInfoText);
        deleteBtn = findViewById(R.id.deleteBtn);
        deleteImg = (ImageView) findViewById(R.id.deleteImg);
        deleteLayout = findViewById(R.id.deleteLayout);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null service, a null map and an empty map all show the same toast, so edit
                // mode only starts when the course has at least one download.
                if (mDownLoadService == null || mDownLoadService.getOrCreateDownloadMap(id) == null) {
                    ToastUtils.show(MyCacheDetailActivity.this, "当前课程暂时没有缓存中的视频");
                    return;
                }
                if (mDownLoadService.getOrCreateDownloadMap(id).size() <= 0) {
                    ToastUtils.show(MyCacheDetailActivity.this, "当前课程暂时没有缓存中的视频");
                    return;
                }
                isEdit = !isEdit;
                if (isEdit) {
                    deleteImg.setImageResource(R.drawable.delete_cancel_btn);
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    deleteImg.setImageResource(R.drawable.delete_icon);
                    deleteLayout.setVisibility(View.GONE);
                }
                // The selection is cleared on every toggle, so both entering and leaving edit mode
                // start with nothing selected.
                deleteList.clear();
                EventBus.getDefault().post(new QualityOption(mViewPager.getCurrentItem(), isEdit));
            }

        });
        cancelAll = (TextView) findViewById(R.id.cancelAll);
        cancelAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts as a toggle: any selection clears everything, and an empty selection takes
                // the whole selectList. With 2 of 5 selected, a click clears to 0 instead of
                // selecting all.
                if (deleteList.size() > 0) {
                    deleteList.clear();
                    cancelAll.setText("全部选择");
                    EventBus.getDefault().post(new QualityOption((mViewPager.getCurrentItem()), isEdit));
                } else {
                    deleteList.addAll(selectList);
                    cancelAll.setText("全部取消");
                    EventBus.getDefault().post(new QualityOption((mViewPager.getCurrentItem()), isEdit));
                }
            }
        });
        deleteAll = (TextView) findViewById(R.id.deleteAll);
        deleteAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected, no confirmation dialog is shown.
                if (deleteList.size() <= 0) {
                    return;
                }
                final SimpleMessageDialog dialog = new SimpleMessageDialog(MyCacheDetailActivity.this);
                dialog.setMessage("确定删除选中的缓存视频吗?");
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The busy status shown here is cleared in delete's main-thread callback
                        // after every removal has finished.
                        showBusyStatus("正在删除");
                        delete();
                    }
                });
                dialog.show();
            }
        });
        // The delete_info string receives the selected count; it starts at 0.
        deleteInfoStr = getString(R.string.delete_info);
        String deleteAllInfo = String.format(deleteInfoStr, 0);
        deleteAll.setText(deleteAllInfo);

    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // A limit of 3 keeps all three pages alive, so each one still receives QualityOption
        // events when off screen.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                EventBus.getDefault().post(new QualityOption(arg0, isEdit));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        // The titles follow the order of getContentFragment: types 3, 1 and 0.
        BaseFragmentPagerAdapter mAdapter = new BaseFragmentPagerAdapter(this, getSupportFragmentManager(),
                getContentFragment(), new String[]{"直播课程", "知识点", "案例库"});
        mViewPager.setAdapter(mAdapter);
        tabs.setupWithViewPager(mViewPager);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Marker marker) {
        initCacheSizeInfomation();
    }

    public void delete() {
        // Removes each selected downloader on a new thread, pausing 1000 ms after each one, so 3
        // items take about 3 s before the UI resets.
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (final Downloader downloader : deleteList) {
                    mDownLoadService.removeDownloader(downloader);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The view and list resets are posted to the main thread because they touch views.
                runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        deleteList.clear();
                        selectList.clear();
                        cancelBusyStatus();
                        isEdit = false;
                        deleteImg.setImageResource(R.drawable.delete_icon);
                        deleteLayout.setVisibility(View.GONE);
                        String deleteAllInfo = String.format(deleteInfoStr, 0);
                        deleteAll.setText(deleteAllInfo);
                        initCacheSizeInfomation();
                        // Posted with isEdit now false, so the current page leaves selection mode.
                        EventBus.getDefault().post(new QualityOption((mViewPager.getCurrentItem()), isEdit));
                    }
                });
            }
        }).start();
    }

    public List<BaseFragment> getContentFragment() {
        List<BaseFragment> fragmentList = new ArrayList<BaseFragment>();

        CacheDetailFragment videoWare = new CacheDetailFragment();
        // Each fragment gets its own Bundle, because setArguments keeps the Bundle it is given.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 3);
        videoWare.setArguments(bundle);
        fragmentList.add(videoWare);
        CacheDetailFragment knowledgeListFragment = new CacheDetailFragment();
        bundle = new Bundle();
        bundle.putInt("type", 1);
        knowledgeListFragment.setArguments(bundle);
        fragmentList.add(knowledgeListFragment);
        CacheDetailFragment subjectArticle = new CacheDetailFragment();
        Bundle bunlde = new Bundle();
        bunlde.putInt("type", 0);
        subjectArticle.setArguments(bunlde);
        fragmentList.add(subjectArticle);
        return fragmentList;
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.mycache_detail_activity;
    }

    public ObservableCollection<Downloader> getDeleteList() {
        return deleteList;
    }

    public DownLoadService getDownLoadService() {
        return mDownLoadService;
    }

    public List<Downloader> getDownloaderListByType(int type) {
        List<Downloader> resultList = new ArrayList<Downloader>();
        // Returns an empty list while there is no download service.
        if (mDownLoadService == null) {
            return resultList;
        }
        for (Map.Entry<String, Downloader> mEntry : mDownLoadService.getOrCreateDownloadMap(id).entrySet()) {
            // Entries with a null downloader or null download information are skipped; the rest
            // are kept when their type equals the requested one.
            if (mEntry.getValue() == null || mEntry.getValue().getDownloadInformation() == null) {
                continue;
            }
            if (mEntry.getValue().getDownloadInformation().getType().intValue() == type) {
                resultList.add(mEntry.getValue());
            }
        }
        return resultList;
    }

    public DownloadList<Downloader> getSelectList() {
        return selectList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, View contentView) {
        // Registered before any view is built so Marker events are received; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        // May be null; the change hook, getDownloaderListByType and the delete button each check
        // for that.
        mDownLoadService = BellenorApplication.getInstance().getDownLoadService();
        Bundle mBundle = getIntent().getBundleExtra("FRAGMENT_BUNDLE");
        // Bundle.getInt falls back to 0 when the key "id" is absent.
        id = mBundle.getInt("id");
        String name = mBundle.getString("name");
        initToolbar((Toolbar) findViewById(R.id.toolbar), name);
        initViewPager();
        initOthers();
        initCacheSizeInfomation();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
