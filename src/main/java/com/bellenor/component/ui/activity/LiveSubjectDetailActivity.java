/*
 * Shows one course subject: loads it by its profession course id, fills a rotating header with
 * stats, description and store links, builds three content tabs, and lets the user pick cached
 * videos and delete them. onCreate registers with EventBus, builds the repository, wires the
 * views, reads the bundle and then calls loadSubject, whose callback fills the views. The delete
 * list and the selectable list are shared with the tab fragments through public getters.
 * QualityOption events carry a page index and the edit flag to the tabs whenever the page, the
 * edit mode, the selection or the access period changes.
 */
package com.bellenor.component.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellenor.api.impl.CourseLearningRepository;
import com.bellenor.api.impl.ProfessionStore;
import com.bellenor.app.Downloader;
import com.bellenor.app.R;
import com.bellenor.app.BellenorApplication;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.app.base.BaseFragment;
import com.bellenor.app.router.NavigatorConstants;
import com.bellenor.app.router.RouterCenter;
import com.bellenor.bean.CourseClass;
import com.bellenor.bean.CourseModel;
import com.bellenor.bean.FreeLearningModel;
import com.bellenor.bean.SubjectModel;
import com.bellenor.bean.SubjectStatsModel;
import com.bellenor.bean.TeacherModel;
import com.bellenor.common.DownloadList;
import com.bellenor.common.ErrorCallback;
import com.bellenor.common.ObservableCollection;
import com.bellenor.common.event.Marker;
import com.bellenor.common.event.QualityOption;
import com.bellenor.component.service.DownLoadService;
import com.bellenor.component.ui.adapter.BaseFragmentPagerAdapter;
import com.bellenor.component.ui.fragment.LivingSubjectCasebasFragment;
import com.bellenor.component.ui.fragment.LivingSubjectKnowledgePointFragment;
import com.bellenor.component.ui.fragment.LivingSubjectListFragment;
import com.bellenor.component.ui.widget.AutoViewPager;
import com.bellenor.component.ui.widget.CommonDialog2;
import com.bellenor.component.ui.widget.ListPagerAdapter;
import com.bellenor.component.ui.widget.SimpleMessageDialog;
import com.bellenor.indicator.CirclePageIndicator;
import com.bellenor.utils.ImageLoaderManager;
import com.bellenor.utils.PrefsHelper;
import com.bellenor.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under a router path. It can also be opened with startLivingDetailActivity, whose
 * bundle keys are the ones onCreate reads back.
 */
@Route(path = NavigatorConstants.NAV_PAPER_SUBJECT_DETAIL_ACTIVITY)
public class LiveSubjectDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the loaded subject, course, stats and access flags such as canWatch and isInClass, so
     * these are only meaningful after loadSubject has reported success.
     */
    private CourseLearningRepository mLiveSubjectDetailService;
    private int mCourseId;
    /**
     * Key for both loadSubject and the download map. It is -1 when the bundle lacks it, and then
     * nothing is loaded.
     */
    private int mProfessionCourseId;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private TextView mContentTextTv;
    private Dialog mDialog;
    private TextView mDescriptionTv;
    private TextView mTeacherNameTv;
    private ImageView mUserHeadIv;
    private TextView mClassNameTv;
    /**
     * The same list object is handed to the pager adapter, so it is filled in place and the
     * adapter is notified, rather than being replaced.
     */
    private List<BaseFragment> mFragments;
    private TextView mLivingStatsTextTv;
    private TextView mBaseStatsTextTv;
    private TextView mCaseStatsTextTv;
    private ImageView mCoverImageIv;
    private TextView mUseInfoTextTv;
    private ImageView mDeleteIv;
    private View deleteLayout;
    private TextView mCancelAllTv;
    private TextView mDeleteAllTv;
    /**
     * Format string with one count placeholder, read in initView; OnDatasetChanged and delete both
     * format it with the current number of picked items.
     */
    private String mDeleteInfoStr;
    private DownLoadService mDownLoadService;
    private BaseFragmentPagerAdapter mTitleFragmentAdapter;
    /**
     * Edit mode for cached videos; every QualityOption carries it so the visible tab knows whether
     * to show selection controls.
     */
    private boolean isEdit = false;
    /**
     * Downloaders picked for deletion. Each change rewrites the delete button count and the
     * select-all label, which reads as "cancel all" only when the list is non-empty and as large
     * as mSelectList. For example, with 3 selectable items, picking 3 gives the cancel label and
     * picking 2 gives the select-all label.
     */
    private ObservableCollection<Downloader> mDeleteList = new ObservableCollection<Downloader>() {

        private static final long serialVersionUID = -5634748814880888438L;

        @Override
        public void OnDatasetChanged() {
            String s = String.format(mDeleteInfoStr, size());
            mDeleteAllTv.setText(s);
            if (size() > 0 && size() == mSelectList.size()) {
                mCancelAllTv.setText("取消全选");
            } else {
                mCancelAllTv.setText("全部选择");
            }
        }
    };
    private View cacheInfoView;
    private String mName;
    private boolean isAudition;
    /**
     * Every downloader that the tabs offer for selection; the select-all button copies all of it
     * into mDeleteList.
     */
    private DownloadList<Downloader> mSelectList = new DownloadList<>();

    /**
     * Runs only for trial entries. It loads the profession saved under "ProfessionId" (default 0)
     * and, on success, which is a null error, branches on the free-learning state. Start 0 asks to
     * begin the trial. Start 1 with days left sets the period to those days, redraws and shows the
     * count. Start 1 with 0 days only shows a notice. A missing free-learning model closes the
     * screen, and a load error does nothing.
     */
    private void checkIsAudition() {
        if (isAudition) {
            ProfessionStore professionStore = new ProfessionStore();
            professionStore.loadProfession(PrefsHelper.getInstance(this).getInt("ProfessionId", 0), new ErrorCallback() {
                @Override
                public void onError(String error) {
                    if (error == null) {
                        FreeLearningModel freeLearning = professionStore.getProfession().getFreeLearning();
                        if (freeLearning != null) {
                            if (freeLearning.getStart() == 0) {
                                showAuditionDialog();
                            } else if (freeLearning.getStart() == 1 && freeLearning.getRestDays() > 0) {
                                int restDays = freeLearning.getRestDays();
                                mLiveSubjectDetailService.setSelectedPeriod(restDays);
                                redrawTabs();
                                ToastUtils.show(LiveSubjectDetailActivity.this, "离试听结束还有" + restDays + "天");
                            } else if (freeLearning.getStart() == 1 && freeLearning.getRestDays() == 0) {
                                ToastUtils.show(LiveSubjectDetailActivity.this, "试听已结束");
                            }
                        } else {
                            finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes the picked downloads on a background thread, pausing one second after each, so 3
     * items take about 3 seconds. It then returns to the main thread to reset both lists, leave
     * edit mode, hide the delete bar, zero the counter, recompute the cache size and tell the
     * current tab. The busy status shown by the confirm dialog is cleared only in that final step.
     */
    private void delete() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Iterates mDeleteList off the main thread; the list is cleared only after the
                // loop, from the main-thread block.
                for (Downloader downloader : mDeleteList) {
                    mDownLoadService.removeDownloader(downloader);
                    try {
                        Thread.currentThread().sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // All view and list resets happen here because views may only be touched on the
                // main thread.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mDeleteList.clear();
                        mSelectList.clear();
                        cancelBusyStatus();
                        isEdit = false;
                        mDeleteIv.setImageResource(R.drawable.delete_icon);
                        deleteLayout.setVisibility(View.GONE);
                        String s = String.format(mDeleteInfoStr, 0);
                        mDeleteAllTv.setText(s);
                        initCacheSizeInformation();
                        // isEdit is already false, so this event makes the current tab leave
                        // selection mode.
                        EventBus.getDefault().post(new QualityOption(mViewPager.getCurrentItem(), isEdit));
                    }
                });
            }
        };
        new Thread(runnable).start();
    }

    /**
     * The tabs and the cache bar follow the access flags of the moment they were set up; after the
     * trial days change the flags, the bar follows again and each tab is told to redraw (the same
     * event edit mode uses).
     */
    private void redrawTabs() {
        cacheInfoView.setVisibility(mLiveSubjectDetailService.canWatch() ? View.VISIBLE : View.GONE);
        // Posts one event per tab index; with the three tabs this sends indexes 0, 1 and 2, each
        // with the current edit flag.
        for (int i = 0; i < mFragments.size(); i++) {
            EventBus.getDefault().post(new QualityOption(i, isEdit));
        }
    }

    /**
     * Writes the three counts as plain numbers into the stats header page.
     */
    private void disposeSubjectStats(SubjectStatsModel stats) {
        mLivingStatsTextTv.setText(String.valueOf(stats.getLives()));
        mBaseStatsTextTv.setText(String.valueOf(stats.getBases()));
        mCaseStatsTextTv.setText(String.valueOf(stats.getCases()));
    }

    /**
     * The order must match the title array in onCreate: schedule, knowledge points, then case
     * library.
     */
    private List<BaseFragment> getContentFragments() {
        List<BaseFragment> fragments = new ArrayList<>();
        LivingSubjectListFragment subjectFragment = new LivingSubjectListFragment();
        LivingSubjectCasebasFragment casebasFragment = new LivingSubjectCasebasFragment();
        LivingSubjectKnowledgePointFragment knowledgeFragment = new LivingSubjectKnowledgePointFragment();
        fragments.add(subjectFragment);
        fragments.add(knowledgeFragment);
        fragments.add(casebasFragment);
        return fragments;
    }

    /**
     * The repository reports the usage text through the onError callback, and whatever string
     * arrives is shown. It is recomputed at start, after a delete and on every Marker event.
     */
    private void initCacheSizeInformation() {
        mLiveSubjectDetailService.computeUseInfo(this, new ErrorCallback() {
            @Override
            public void onError(String error) {
                mUseInfoTextTv.setText(error);
            }
        });
    }

    /**
     * Built once; its description and teacher views are filled by the load callback, and it is
     * shown when the header description is tapped.
     */
    private void initDialog() {
        mDialog = new Dialog(this, R.style.CustomDialog);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.setContentView(R.layout.live_subejct_detail_dialog);
        mDescriptionTv = (TextView) mDialog.findViewById(R.id.textContent);
        mUserHeadIv = (ImageView) mDialog.findViewById(R.id.userHead);
        mTeacherNameTv = (TextView) mDialog.findViewById(R.id.teacherName);
        View closeIv = mDialog.findViewById(R.id.btnClose);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Must run before the load callback, because that callback writes into the views and the
     * dialog found here. It also starts the header's auto-scroll and wires every delete-mode
     * button.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        AutoViewPager headViewPager = (AutoViewPager) findViewById(R.id.headViewpager);
        View headPageView1 = LayoutInflater.from(this).inflate(R.layout.living_detail_headpage1, null, false);
        View headPageView2 = LayoutInflater.from(this).inflate(R.layout.living_detail_headpage2, null, false);
        View headPageView3 = LayoutInflater.from(this).inflate(R.layout.living_detail_headpage3, null, false);
        mContentTextTv = (TextView) headPageView2.findViewById(R.id.contentText);
        cacheInfoView = findViewById(R.id.cacheInfoView);
        initDialog();
        mClassNameTv = (TextView) findViewById(R.id.className);

        // The list order sets the header page order: store links first, stats second, description
        // third.
        List<View> viewList = new ArrayList<View>() {{
            add(headPageView3);
            add(headPageView1);
            add(headPageView2);
        }};
        ListPagerAdapter listPagerAdapter = new ListPagerAdapter(viewList);
        headViewPager.setAdapter(listPagerAdapter);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.mCirclePageIndicator);
        circlePageIndicator.setViewPager(headViewPager);
        // Header pages advance every 6000 milliseconds.
        headViewPager.setInterval(6000);
        headViewPager.startAutoScroll();
        /** 初始化统计栏 */
        mLivingStatsTextTv = (TextView) headPageView1.findViewById(R.id.livingStatsText);
        mBaseStatsTextTv = (TextView) headPageView1.findViewById(R.id.baseStatsText);
        mCaseStatsTextTv = (TextView) headPageView1.findViewById(R.id.caseStatsText);
        mCoverImageIv = (ImageView) findViewById(R.id.coverImage);
        mUseInfoTextTv = (TextView) findViewById(R.id.useInfoText);
        mDeleteIv = (ImageView) findViewById(R.id.deleteImg);
        // Called only after mUseInfoTextTv is found, since the callback writes into it.
        initCacheSizeInformation();
        deleteLayout = findViewById(R.id.deleteLayout);
        mCancelAllTv = (TextView) findViewById(R.id.cancelAll);
        // Acts as a toggle. Any selection is cleared; otherwise every selectable item is picked.
        // The event then lets the current tab redraw its checks, and OnDatasetChanged also
        // rewrites both labels.
        mCancelAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteList.size() > 0) {
                    mDeleteList.clear();
                    mCancelAllTv.setText("全部选择");
                    EventBus.getDefault().post(new QualityOption(mViewPager.getCurrentItem(), isEdit));
                } else {
                    mDeleteList.addAll(mSelectList);
                    mCancelAllTv.setText("全部取消");
                    EventBus.getDefault().post(new QualityOption(mViewPager.getCurrentItem(), isEdit));
                }
            }
        });
        mDeleteAllTv = (TextView) findViewById(R.id.deleteAll);
        // Read before its first format call just below, which shows a count of 0.
        mDeleteInfoStr = getString(R.string.delete_info);
        String s = String.format(mDeleteInfoStr, 0);
        mDeleteAllTv.setText(s);
        mDeleteAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing picked means no confirm dialog at all.
                if (mDeleteList.size() <= 0) {
                    return;
                }
                final SimpleMessageDialog dialog = new SimpleMessageDialog(LiveSubjectDetailActivity.this);
                dialog.setMessage("确定删除选中的缓存视频吗?");
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The busy status stays until delete finishes and clears it on the main
                        // thread.
                        showBusyStatus("正在删除");
                        delete();
                    }
                });
                dialog.show();
            }
        });

        // Toggles edit mode, but only when the download service exists and this course's download
        // map is non-null and non-empty; an empty map only shows a toast.
        View deleteBtn = findViewById(R.id.deleteBtn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDownLoadService == null) {
                    return;
                }
                if (mDownLoadService.getOrCreateDownloadMap(mProfessionCourseId) == null) {
                    return;
                }
                if (mDownLoadService.getOrCreateDownloadMap(mProfessionCourseId).size() <= 0) {
                    ToastUtils.show(LiveSubjectDetailActivity.this, "当前课程暂时没有缓存中的视频");
                    return;
                }
                isEdit = !isEdit;
                if (isEdit) {
                    mDeleteIv.setImageResource(R.drawable.delete_cancel_btn);
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    mDeleteIv.setImageResource(R.drawable.delete_icon);
                    deleteLayout.setVisibility(View.GONE);
                }
                // Clears any picks, so a selection never carries across entering or leaving edit
                // mode.
                mDeleteList.clear();
                EventBus.getDefault().post(new QualityOption(mViewPager.getCurrentItem(), isEdit));
            }
        });

        // Both store links go to onClick(View), which picks the store type by view id.
        headPageView3.findViewById(R.id.storeExercisesLL).setOnClickListener(this);
        headPageView3.findViewById(R.id.storePaperLL).setOnClickListener(this);
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread for each posted Marker, and each
     * one recomputes the cache usage text.
     */
    public void onEventMainThread(Marker marker) {
        initCacheSizeInformation();
    }

    /**
     * Shows class info only when the subject can be watched. A user not in a class sees the
     * not-joined text, and a non-empty class number is shown as is. No access or an empty class
     * number hides the view; for example, canWatch true, isInClass true and classNo null give a
     * hidden view.
     */
    private void setClassInfo(TextView textView, String classNo) {
        mLiveSubjectDetailService.getSubject().getBought();
        if (mLiveSubjectDetailService.canWatch()) {
            if (!mLiveSubjectDetailService.isInClass()) {
                classNo = "尚未加入班期";
                textView.setText(classNo);
                return;
            }
            if (!TextUtils.isEmpty(classNo)) {
                textView.setText(classNo);
                return;
            }
        }
        textView.setVisibility(View.GONE);

    }

    /**
     * Trims the description for the header. Empty text shows a placeholder. Text over 50
     * characters keeps its first 40 plus "...\n". Otherwise the length modulo 25 decides: 30
     * characters gives 5, below 12, so only "..." is added, while 40 characters gives 15, so
     * "...\n" is added. A blue "view all" link is always appended after non-empty text.
     */
    private void setContentDetail(String content) {
        String pointStr = "...\n";
        String pointStr2 = "...";
        if (TextUtils.isEmpty(content)) {
            mContentTextTv.setText("暂无课程介绍");
            return;
        }
        if (content.length() > 50) {
            pointStr = content.substring(0, 40) + pointStr;
            mContentTextTv.setText(pointStr);
        } else if (content.length() % 25 < 12) {
            mContentTextTv.setText(content + pointStr2);
        } else {
            mContentTextTv.setText(content + pointStr);
        }
        mContentTextTv.append(Html.fromHtml("<p><font color='#0075d5'> 查看全部></font> </p>"));
        mContentTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-text dialog opens only once a course has been loaded.
                if (mLiveSubjectDetailService.getCourse() != null) {
                    mDialog.show();
                }
            }
        });
    }

    /**
     * Asks whether to start the 7-day trial. Confirming starts learning for this profession course
     * and judges the result by isLearningStarted, not by the callback message; success sets the
     * period to 7 and redraws. Cancelling closes the screen.
     */
    private void showAuditionDialog() {
        final CommonDialog2 dialog = new CommonDialog2(this);
        dialog.setTitle("提示");
        dialog.setMessage("是否正式开始7天试听？");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mLiveSubjectDetailService.startLearning(LiveSubjectDetailActivity.this, new ErrorCallback() {
                    @Override
                    public void onError(String msg) {
                        if (mLiveSubjectDetailService.isLearningStarted()) {

                            ToastUtils.show(LiveSubjectDetailActivity.this, "试听开始");
                            mLiveSubjectDetailService.setSelectedPeriod(7);
                            redrawTabs();
                        } else {
                            ToastUtils.show(LiveSubjectDetailActivity.this, "试听失败");
                        }
                    }
                }, mProfessionCourseId);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Packs the ids, name and trial flag under the keys onCreate reads, then opens this screen
     * through the base activity.
     */
    public static void startLivingDetailActivity(BaseActivity ctx, int mId, String mName, int mProfessionCourseId, boolean isAudition) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("course_id", mId);
        mBundle.putInt("profession_course_id", mProfessionCourseId);
        mBundle.putString("course_name", mName);
        mBundle.putBoolean("audition", isAudition);
        ctx.gotoActivity(LiveSubjectDetailActivity.class, mBundle);
    }

    @Override
    public int getContentViewLayoutResID() {
        return R.layout.living_detail_activity;
    }

    /**
     * Returns the field itself, so a tab adding or removing items here triggers OnDatasetChanged
     * on this screen.
     */
    public ObservableCollection<Downloader> getDeleteList() {
        return mDeleteList;
    }

    public DownLoadService getDownLoadService() {
        return mDownLoadService;
    }

    /**
     * The tabs fill this list with what can be selected; select-all copies it.
     */
    public DownloadList<Downloader> getSelectList() {
        return mSelectList;
    }

    public CourseLearningRepository getService() {
        return mLiveSubjectDetailService;
    }

    /**
     * Store links work only when the repository has no subject status text. The paper link maps to
     * type 10 and the exercises link to 9, and any other view id is ignored. When status text
     * exists, it is shown to the user instead.
     */
    @Override
    public void onClick(View view) {
        CourseLearningRepository learningService = getService();
        String statusText = learningService.getSubjectStatusText();
        if (TextUtils.isEmpty(statusText)) {
            int type = 0;
            switch (view.getId()) {
                case R.id.storePaperLL:
                    type = 10;
                    break;
                case R.id.storeExercisesLL:
                    type = 9;
                    break;
                default:
                    return;
            }

            RouterCenter.navigateToTestifyStoreActivity(type, mCourseId, mProfessionCourseId, mName);
        } else {
            showMessage(statusText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        EventBus.getDefault().register(this);
        mLiveSubjectDetailService = new CourseLearningRepository();
        this.mDownLoadService = BellenorApplication.getInstance().getDownLoadService();
        initView();
        Bundle args = this.getIntent().getBundleExtra("FRAGMENT_BUNDLE");
        if (null == mFragments) {
            mFragments = new ArrayList<>();
        }
        // Tab titles line up by index with the fragments from getContentFragments.
        mTitleFragmentAdapter = new BaseFragmentPagerAdapter(this, getSupportFragmentManager(), mFragments, new String[]{"直播课表", "知识点", "案例库"});
        mViewPager.setAdapter(mTitleFragmentAdapter);
        // A limit of 2 with three pages keeps all three fragments alive whichever tab is selected.
        mViewPager.setOffscreenPageLimit(2);
        mProfessionCourseId = args.getInt("profession_course_id", -1);
        mCourseId = args.getInt("course_id", -1);
        isAudition = args.getBoolean("audition", false);
        mName = args.getString("course_name");
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar(myToolbar, mName);

        // A negative id, including the -1 default, skips loading and shows a failure toast.
        if (mProfessionCourseId >= 0) {
            showBusyStatus("正在加载课程信息");
            mLiveSubjectDetailService.loadSubject(mProfessionCourseId, new ErrorCallback() {
                @Override
                public void onError(String error) {
                    // A null error means the subject loaded; any other value is shown as a toast.
                    if (error == null) {
                        SubjectModel subject = mLiveSubjectDetailService.getSubject();
                        CourseModel courseModel = subject.getCourse();
                        checkIsAudition();//判断是否为试听 如果是试听注册 7天试听
                        // Fragments are added only on the first successful load, so a repeated
                        // callback cannot duplicate the tabs.
                        if (mFragments.size() == 0) {
                            List<BaseFragment> fragments = getContentFragments();
                            mFragments.addAll(fragments);
                            mTitleFragmentAdapter.notifyDataSetChanged();
                            if (!mLiveSubjectDetailService.canWatch()) {
                                cacheInfoView.setVisibility(View.GONE);
                            } else {
                                cacheInfoView.setVisibility(View.VISIBLE);
                            }
                            // Linked only after the adapter has pages, so the tabs get their
                            // titles.
                            mTabLayout.setupWithViewPager(mViewPager);
                            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Each page switch tells the newly selected tab its index and
                                    // the current edit mode.
                                    EventBus.getDefault().post(new QualityOption(position, isEdit));

                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });

                        }
                        // One description feeds both the full-text dialog and the trimmed header
                        // text.
                        if (courseModel != null) {
                            mDescriptionTv.setText(courseModel.getDescription());
                            setContentDetail(courseModel.getDescription());
                            ImageLoaderManager.getInstance().loadInto(courseModel.getCoverImageUrl(), mCoverImageIv);
                        }
                        CourseClass aClass = subject.getCourseClass();
                        if (null != aClass) {
                            TeacherModel teacherModel = aClass.getTeacherModel();
                            if (teacherModel != null) {
                                mTeacherNameTv.setVisibility(View.VISIBLE);
                                mUserHeadIv.setVisibility(View.VISIBLE);
                                ImageLoaderManager.getInstance().loadInto(teacherModel.getAvatarUrl(), mUserHeadIv);
                                String teacherText = "主讲老师：" + teacherModel.getName();
                                mTeacherNameTv.setText(teacherText);
                            } else {
                                mUserHeadIv.setVisibility(View.GONE);
                                mTeacherNameTv.setVisibility(View.GONE);
                            }
                            CourseClass.Format lastClassFormat = aClass.getFormat();
                            if (lastClassFormat != null) {
                                setClassInfo(mClassNameTv, lastClassFormat.getClassNo());
                            } else {
                                setClassInfo(mClassNameTv, null);
                            }
                        }else {
                            setClassInfo(mClassNameTv, null);
                            mUserHeadIv.setVisibility(View.GONE);
                            mTeacherNameTv.setVisibility(View.GONE);
                        }
                        SubjectStatsModel subjectStatsModel = mLiveSubjectDetailService.getStats();
                        // Without stats the header counters keep their layout defaults.
                        if (subjectStatsModel != null) {
                            disposeSubjectStats(subjectStatsModel);
                        }
                    } else {
                        ToastUtils.show(LiveSubjectDetailActivity.this, error);
                    }
                }
            });
        } else {
            ToastUtils.show(this, "获取课程失败");
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate so this screen stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
