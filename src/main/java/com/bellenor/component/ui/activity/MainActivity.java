/*
 * The main screen: a two-page ViewPager with tabs, a left drawer opened from the avatar, and a
 * popup for choosing a profession. onCreate clears the exercise cache and starts or reloads the
 * application's download service. It then builds the tabs and does one of two things: it asks for
 * storage permission through PermissionsActivity, or it goes straight to the remote version check.
 * When that check finds a newer build, it shows an update dialog that can start UpdateService or,
 * for a forced update, end the process. Each page change hides the popup, shows or hides the
 * filter icon, and passes the position to every registered fragment.
 */
package com.bellenor.component.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bellenor.api.VersionService;
import com.bellenor.api.impl.VersionServiceImpl;
import com.bellenor.app.R;
import com.bellenor.app.BellenorApplication;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseFragment;
import com.bellenor.bean.VersionModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.component.module.testify.cache.ExerciseCache;
import com.bellenor.component.service.UpdateService;
import com.bellenor.component.ui.adapter.TitledFragmentPagerAdapter;
import com.bellenor.component.ui.fragment.LiveFragment;
import com.bellenor.component.ui.fragment.Profession.SelectProfessionView;
import com.bellenor.component.ui.fragment.SubjectFragment;
import com.bellenor.component.ui.widget.CircleImageView;
import com.bellenor.component.ui.widget.CommonDialog2;
import com.bellenor.component.ui.widget.CustomDrawerLayout;
import com.bellenor.component.ui.widget.PopupHelper;
import com.bellenor.permission.PermissionChecker;
import com.bellenor.utils.AppVersionUtils;
import com.bellenor.utils.ImageLoaderManager;
import com.bellenor.utils.InjectView;
import com.bellenor.utils.Logger;
import com.bellenor.utils.PrefsHelper;
import com.bellenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The bound on T lets the fragments list hold objects that are both a BaseFragment and a
 * PageSelectedListener, so onPageSelected can be called on them directly.
 */
public class MainActivity<T extends BaseFragment & MainActivity.PageSelectedListener> extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Static, so all instances share it; the first back press sets it and a timer clears it 2000
     * ms later.
     */
    private static Boolean backPressedOnce = false;
    @InjectView(value = R.id.tabLayout)
    private TabLayout tabLayout;
    @InjectView(value = R.id.viewPager)
    private ViewPager viewPager;
    @InjectView(value = R.id.drawerLayout)
    private CustomDrawerLayout drawerLayout;
    /**
     * Created in onCreate before any checkVersion call; checkVersion reads getVersion from this
     * same instance once loadVersion reports success.
     */
    private VersionService versionDataSource = null;
    private PermissionChecker permissionChecker;
    @InjectView(value = R.id.ivLeftHeader)
    private CircleImageView leftHeaderImage;
    @InjectView(value = R.id.ivScreen)
    private ImageView screenImage;
    /**
     * Filled through registerPageListener; every entry is told the new position on each page
     * change, and the list is cleared in onDestroy.
     */
    private List<T> fragments = new ArrayList<>();
    /**
     * Assigned in onCreate; professionListener and the page listener call hide on it, so they rely
     * on onCreate having set it first.
     */
    PopupHelper professionSelector;

    SelectProfessionView.ProfessionSelectListener professionListener = new SelectProfessionView.ProfessionSelectListener() {

        @Override
        public boolean onPackageGroupClick(int courseId, int childPosition) {
            // Saves the chosen course id under "ProfessionCourseId", closes the popup, then asks
            // the pager adapter to refresh its pages.
            PrefsHelper.getInstance(MainActivity.this).putValue("ProfessionCourseId", courseId);
            professionSelector.hide();
            viewPager.getAdapter().notifyDataSetChanged();
            return true;
        }

        @Override
        public void onClose() {
            professionSelector.hide();
        }
    };

    @Override
    public int getContentViewLayoutResID() {
        return R.layout.main;
    }

    /**
     * Adding order fixes the positions: 0 is SubjectFragment and 1 is LiveFragment, and
     * onPageSelected depends on position 1 being the live page.
     */
    private void initPagerAdapter(ViewPager viewPager) {
        TitledFragmentPagerAdapter mAdapter = new TitledFragmentPagerAdapter(getSupportFragmentManager());
        mAdapter.addFragment(new SubjectFragment(),"课程");
        mAdapter.addFragment(new LiveFragment(),"直播");
        viewPager.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 255 comes from requestStoragePermission. PERMISSIONS_DENIED means storage was
        // refused, so the version check is skipped. PERMISSIONS_GRANTED means it was granted, so
        // the check that onCreate put off runs now.
        if (requestCode == 255
                && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            ToastUtils.show(this, "您拒绝了读写SD卡权限");
        } else if (requestCode == 255
                && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            checkVersion();
        }
    }

    /**
     * Request code 255 must match the value that onActivityResult tests.
     */
    private void requestStoragePermission() {
        PermissionsActivity.startForResult(MainActivity.this, 255,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * loadVersion reports back through onError, and a null message means success. On success the
     * model is always stored in the application. The dialog appears only when the remote code is
     * higher: a remote 12 against an installed 10 shows it, while 10 against 10 does nothing more.
     */
    private void checkVersion() {
        versionDataSource.loadVersion(new ErrorCallback() {
            @Override
            public void onError(String errorMsg) {
                if (errorMsg == null) {
                    final VersionModel versionModel = versionDataSource.getVersion();
                    int latestVersion = versionModel.getVersionCode();
                    BellenorApplication.getInstance().setVersionModel(versionModel);
                    if (latestVersion > AppVersionUtils.getVersionCode(MainActivity.this)) {
                        String updateInfo = versionModel.getUpdateCon();
                        final CommonDialog2 dialog = new CommonDialog2(MainActivity.this);
                        // The dialog cannot be closed by tapping outside, so the user has to
                        // choose confirm or cancel.
                        dialog.setOutsideCancelable(false);
                        dialog.setTitle("更新提示");
                        dialog.setMessage(updateInfo);
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Intent intent = new Intent(MainActivity.this, UpdateService.class);
                                // The URL is trimmed of surrounding whitespace before it is passed
                                // to UpdateService as "updateUrl".
                                intent.putExtra("updateUrl", versionModel.getUrl().trim());
                                startService(intent);
                            }
                        });
                        dialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (versionModel.getForce_update()) {    //强制更新标记，如果用户点击取消 直接退出
                                    System.exit(0);
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                } else {
                    Logger.logErrorTagged(TAG, errorMsg);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeftHeader:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        // 清空test科目缓存工具
        ExerciseCache.getInstance().clearAll();
        // If the application has no download service yet, one is loaded; if it has one, that
        // service reloads its downloads, so coming back to this screen refreshes them.
        if (BellenorApplication.getInstance().getDownLoadService() == null) {
            BellenorApplication.getInstance().loadDownloadService();
        } else {
            BellenorApplication.getInstance().getDownLoadService().reloadDownloads();
        }
        setupTabs();
        drawerLayout.setDrawerLockMode(CustomDrawerLayout.LOCK_MODE_UNLOCKED);
        leftHeaderImage.setOnClickListener(this);
        permissionChecker = new PermissionChecker(this);
        versionDataSource = new VersionServiceImpl();
        // If either storage permission is missing, the version check waits until
        // PermissionsActivity returns a grant to onActivityResult.
        boolean anyPermissionDenied = permissionChecker.anyPermissionDenied(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        if (anyPermissionDenied) {
            requestStoragePermission();
        } else {
            checkVersion();
        }
        loadAvatar();

        professionSelector = new PopupHelper(this, new SelectProfessionView(this, professionListener));

        screenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (professionSelector.isShowing()) {
                    professionSelector.hide();
                } else {
                    professionSelector.show(v);
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Position 1 is the live page; INVISIBLE hides the filter icon but keeps its
                // layout space.
                if (i == 1) {
                    screenImage.setVisibility(View.INVISIBLE);
                } else {
                    screenImage.setVisibility(View.VISIBLE);
                }
                // The popup is closed on every page change so it never stays open over another
                // page.
                professionSelector.hide();
                for (int j = 0; j<fragments.size(); j++){
                    fragments.get(j).onPageSelected(i);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // An open drawer consumes the back key and closes; only when it is shut does the
            // double-press exit logic run.
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawers();
                return true;
            }
            handleBackPressed();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The drawer is closed on pause so the screen comes back with it shut.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * First press sets the flag, shows a toast and schedules a reset 2000 ms later on a Timer
     * thread; a second press before that calls finishAll and System.exit(0). Presses at 0 ms and
     * 1500 ms exit; presses at 0 ms and 2500 ms just start a new window.
     */
    private void handleBackPressed() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            ToastUtils.show(this, "再按一次退出程序");
            Timer timerBackPressed = new Timer();
            timerBackPressed.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        } else {
            finishAll();
            System.exit(0);
        }
    }

    private void setupTabs() {
        if (viewPager != null) {
            initPagerAdapter(viewPager);
        }
        // setupWithViewPager takes each tab's title from the adapter, which gives the two titles
        // added in initPagerAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Loads the logged-in user's avatar into the drawer header image; the same default portrait
     * resource is passed for all three image arguments.
     */
    public void loadAvatar() {
        ImageLoaderManager.getInstance().loadWithSize(this,
                BellenorApplication.getInstance().getLoginModel().getAvatarUrl(), leftHeaderImage,
                R.drawable.ic_default_portrait, R.drawable.ic_default_portrait, R.drawable.ic_default_portrait);
    }

    public void registerPageListener(T frag) {
        // Duplicate registration is ignored, so a fragment gets each page event only once.
        if (fragments.contains(frag)) {
            return;
        }
        fragments.add(frag);

    }


    /**
     * 页面切换时通知已注册的 fragment 当前选中的页面
     */
    public interface PageSelectedListener{
        void onPageSelected(int position);
    }

}
