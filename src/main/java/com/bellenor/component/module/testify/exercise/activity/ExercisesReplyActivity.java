/*
 * Runs a question-answering screen that pages through exercises in a ViewPager, in a mode chosen
 * by the "current_tag" intent extra. onCreate reads the extras and then gets the questions in one
 * of two ways: in modes 0, 9, 1 and 2 it asks the presenter to load them from the network, and in
 * modes 5 and 6 it reuses the list already held in ExerciseCache. Network replies arrive in
 * onNetDataSuccess, which parses the JSON and passes the list to showExercises. The page-change
 * listener keeps currentPosition, the "n/total" counter, the favourite icon and the previous/next
 * backgrounds in step with the visible page. Answers live in the shared ExerciseCache singleton;
 * submitting sends them as JSON together with the seconds counted by the one-second timer, and the
 * cache is cleared after a successful submit and in onDestroy.
 */
package com.bellenor.component.module.testify.exercise.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellenor.app.R;
import com.bellenor.app.router.NavigatorConstants;
import com.bellenor.app.base.BaseExpandActivity;
import com.bellenor.app.router.RouterCenter;
import com.bellenor.bean.netbase.DateForPage;
import com.bellenor.bean.netbase.ResponseData;
import com.bellenor.bean.testify.ExerciseList;
import com.bellenor.bean.testify.ExerciseReply;
import com.bellenor.bean.testify.SubmitCallBack;
import com.bellenor.component.module.testify.cache.ExerciseCache;
import com.bellenor.component.module.testify.exercise.adapter.ExercisePagerAdapter2;
import com.bellenor.component.module.testify.presenter.ExercisePresenter;
import com.bellenor.component.module.testify.presenter.ExercisePresenterImpl;
import com.bellenor.utils.DateUtil;
import com.bellenor.utils.JsonUtils;
import com.bellenor.widget.dialog.CardDialogFragment;
import com.bellenor.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*收藏状态：
 * 0-未收藏，
 * 1-已收藏
 * */
@SuppressLint("SetTextI18n")
@Route(path = NavigatorConstants.NAV_EXERCISES_REPLY_ACTIVITY)
public class ExercisesReplyActivity extends BaseExpandActivity implements CardDialogFragment.OnCardSelectedListener {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.exerciseCountTv)
    TextView mExerciseCount;
    @BindView(R.id.timeTv)
    TextView mTimeTv;
    @BindView(R.id.commitLL)
    LinearLayout mCommitLL;
    @BindView(R.id.collectionIv)
    ImageView mCollectionIv;
    @BindView(R.id.preLL)
    LinearLayout mPreLL;
    @BindView(R.id.nextLL)
    LinearLayout mNextLL;

    // 提交成功后是否跳转结果页
    private boolean isResponse;
    /**
     * Number of questions shown in the counter and used for the first/last page checks; where it
     * comes from depends on the mode (see showExercises and onCreate).
     */
    private int totalCount = 0;
    /**
     * Zero-based index of the visible page, kept up to date by onPageSelected.
     */
    private int currentPosition = 0;
    /**
     * Screen mode from the "current_tag" extra. It picks the loading path, whether the timer runs,
     * whether the commit button and exit confirmation appear, and whether unfavouring removes the
     * page (mode 2).
     */
    private int currentTag = 0;
    /**
     * Sent with every load and submit; defaults to -2 when the extra is absent, as do courseId and
     * professionCourseId.
     */
    private int storeId = 0;
    private ExercisePagerAdapter2 adapter;
    //定义当前课时练习用时
    private int elapsedSeconds = 0;
    private ExercisePresenter presenter;
    private int courseId = 0;
    private int professionCourseId = 0;

    //定时Timer
    private Timer timer = new Timer();
    /**
     * A TimerTask can be scheduled only once, so onCreate schedules it at most once and stopTimer
     * cancels it rather than rescheduling it. The tick runs on the Timer thread and moves to the
     * UI thread before touching the view.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTimeTv != null) {
                        // Shows the current count and then increments it. The first tick has no
                        // delay and shows formatDuration(0); after three ticks elapsedSeconds is
                        // 3. When mTimeTv is null the increment is skipped too, so the count stops
                        // growing.
                        mTimeTv.setText(DateUtil.formatDuration(elapsedSeconds++));
                    }
                }
            });
        }
    };

    /**
     * 显示数据
     */
    private void showExercises(List<ExerciseList> exerciseList, int total) {
        // The cache is replaced before the empty check, so a null or empty response still
        // overwrites the cached list while leaving the pager and counter untouched.
        ExerciseCache.getInstance().setExerciseLists(exerciseList);//加入缓存
        if (exerciseList == null || exerciseList.size() <= 0) {
            return;
        }

        // Modes 1 and 2 count the returned items, and their callers pass 0 as total. Modes 0 and 9
        // use the server's total. Any other mode keeps the previous totalCount.
        switch (currentTag) {
            case 1:
            case 2:
                totalCount = exerciseList.size();
                break;
            case 0:
                totalCount = total;
                break;
            case 9:
                totalCount = total;
                break;
            default:
                break;
        }

        if (mExerciseCount != null) {
            // The counter restarts at "1/total" because fresh data is shown from page 0.
            mExerciseCount.setText(1 + "/" + totalCount);
        }
        adapter.setMode(currentTag);
        adapter.updateData(exerciseList);

        // Both refreshes read the pager's current item and currentPosition as they were before the
        // new data; on the first load that is 0.
        updateCollectionIcon();
        updateNavigationButtons();
    }

    /**
     * 更新前一题、后一题的按钮状态
     */
    private void updateNavigationButtons() {
        // Worked cases. Position 0 of 5: previous gets e0e6ec, next gets 5394ff. Position 4 of 5:
        // previous 5394ff, next e0e6ec. Position 2 of 5: both 5394ff. Position 0 with a total of 1
        // or 0: both e0e6ec, and in modes 0, 6 and 9 the commit button is shown, because the only
        // question is also the last one.
        if (currentPosition == 0) {
            mPreLL.setBackgroundResource(R.drawable.shape_color_e0e6ec_bg_radius_circle);
            if (totalCount <= 1) {
                mNextLL.setBackgroundResource(R.drawable.shape_color_e0e6ec_bg_radius_circle);
                if (currentTag == 0 || currentTag == 6 || currentTag == 9)
                    mCommitLL.setVisibility(View.VISIBLE);
                return;
            }
        } else if (currentPosition == totalCount - 1) {
            mPreLL.setBackgroundResource(R.drawable.shape_color_5394ff_bg_radius_circle);
            mNextLL.setBackgroundResource(R.drawable.shape_color_e0e6ec_bg_radius_circle);
            return;
        } else {
            mPreLL.setBackgroundResource(R.drawable.shape_color_5394ff_bg_radius_circle);
        }
        mNextLL.setBackgroundResource(R.drawable.shape_color_5394ff_bg_radius_circle);
    }

    /**
     * 更新收藏按钮icon
     */
    private void updateCollectionIcon() {
        if (mViewPager != null) {
            // The status is read from the adapter item at the pager's current page, not from
            // currentPosition. A status of 0 shows the plain icon, 1 shows the selected icon, and
            // any other value leaves the icon as it was.
            int status = adapter.getCollectionAt(mViewPager.getCurrentItem());
            switch (status) {
                case 0:
                    mCollectionIv.setImageResource(R.drawable.ic_collection_def);
                    break;
                case 1:
                    mCollectionIv.setImageResource(R.drawable.ic_collection_sel);
                    break;
                default:
            }
        }
    }

    /**
     * 提交作答信息
     */
    private void submitExercises() {
        // Submitting needs at least one cached answer; otherwise only a message is shown and the
        // timer keeps running.
        if (ExerciseCache.getInstance().hasAnswers()) {//缓存中是否有答案
            // The timer is stopped before elapsedSeconds is read, so the submitted duration does
            // not keep growing while the request is in flight.
            stopTimer();
            String answer = JsonUtils.toJson(ExerciseCache.getInstance().getAnswersByExercise());
            presenter.submit(elapsedSeconds, answer, storeId);
        } else {
            showMessage("至少作答一题才能提交");
        }
    }

    /**
     * Confirming the dialog submits, and the screen then closes from the submit success path. In
     * every other case the screen finishes at once, and onDestroy clears any cached answers.
     */
    private void handleClose() {
        // 这些模式退出前先弹出提交确认框
        if ((currentTag == 0 || currentTag == 6 || currentTag == 9) && ExerciseCache.getInstance().hasAnswers()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * 关闭计时器
     */
    public void stopTimer() {
        // TimerTask.cancel returns true when it stopped further runs of a scheduled task. It
        // returns false for a task that was never scheduled or was already cancelled, and only
        // then is the whole Timer cancelled. In modes 1, 2 and 5 the task is never scheduled, so a
        // call there cancels the Timer.
        boolean run = timerTask.cancel();
        if (!run) {
            timerTask.cancel();
            timer.cancel();
        }
    }

    /**
     * 答题卡点击选择某题
     *
     * @param type
     * @param position
     */
    @Override
    public void onCardSelected(int type, int position) {
        // The type argument is not used. position is the zero-based index picked in the card
        // dialog, and the counter shows it one-based.
        mViewPager.setCurrentItem(position);
        mExerciseCount.setText((position + 1) + "/" + totalCount);
        updateCollectionIcon();
    }

    public void showCardDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        CardDialogFragment editNameDialogFragment = new CardDialogFragment();
        // Type 0 and the current mode and page are passed to the dialog, which lists the questions
        // from ExerciseCache. Picking a card calls back onCardSelected through setListener(this).
        editNameDialogFragment.setType(0);
        editNameDialogFragment.setMode(currentTag);
        editNameDialogFragment.setSelectedPosition(currentPosition);
        editNameDialogFragment.setListener(this);
        editNameDialogFragment.setExerciseList(ExerciseCache.getInstance().getExerciseLists());
        editNameDialogFragment.show(fragmentManager, "fragment_exercise_card_dialog");
    }

    public void showExitDialog() {
        CommonDialog dialog = new CommonDialog(this);
        // Only confirming submits. Closing the dialog any other way leaves the screen open and the
        // timer running.
        dialog.setConfirmListener(new CommonDialog.OnConfirmListener() {
            @Override
            public void onConfirm(CommonDialog dialog) {
                submitExercises();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_exercise_reply;
    }

    @Override
    protected String getEmptyData() {
        return super.getEmptyData();
    }

    @Override
    protected View getTransferView() {
        return mViewPager;
    }

    @OnClick({
            R.id.btnClose
            , R.id.preLL
            , R.id.nextLL
            , R.id.cardLL
            , R.id.commitLL
            , R.id.collectionIv
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preLL:
                //上一题
                if (currentPosition > 0) {
                    mViewPager.setCurrentItem(currentPosition - 1);
                    mExerciseCount.setText((currentPosition + 1) + "/" + totalCount);
                    updateCollectionIcon();
                }
                break;
            case R.id.nextLL:
                //下一题
                if (currentPosition < totalCount) {
                    mViewPager.setCurrentItem(currentPosition + 1);
                    mExerciseCount.setText((currentPosition + 1) + "/" + totalCount);
                    updateCollectionIcon();
                }
                break;
            case R.id.cardLL:
                //答题卡
                if (currentTag != 2 && currentTag != 1) {
                    showCardDialog();
                }
                break;
            case R.id.commitLL:
                //提交
                submitExercises();
                break;
            case R.id.collectionIv:
                //收藏
                if (mViewPager != null) {
                    presenter.favour(adapter.getIdAt(mViewPager.getCurrentItem()), 4);
                }
                break;
            case R.id.btnClose:
                handleClose();
                break;
            default:
        }
    }

    // 接收参数
    @Override
    protected void onCreate(Bundle savedInstanceState, View rootView) {
        super.onCreate(savedInstanceState, rootView);
        // isResponse decides whether a successful submit opens the result screen.
        isResponse = getIntent().getBooleanExtra("is_response", false);
        currentTag = getIntent().getIntExtra("current_tag", 0);
        courseId = getIntent().getIntExtra("course_id", -2);
        professionCourseId = getIntent().getIntExtra("profession_course_id", -2);
        storeId = getIntent().getIntExtra("store_id", -2);
        // The adapter starts empty and is filled later, either by showExercises or directly from
        // the cache in modes 5 and 6.
        adapter = new ExercisePagerAdapter2(new ArrayList<ExerciseList>(), this);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every later read of currentPosition after a page change depends on this callback
                // having run.
                currentPosition = position;
                mExerciseCount.setText((currentPosition + 1) + "/" + totalCount);
                updateCollectionIcon();
                updateNavigationButtons();
                // 最后一题显示提交按钮
                if (currentTag == 0 || currentTag == 6 || currentTag == 9) {
                    // With 10 questions the button appears at position 9 and is hidden again on
                    // moving back to 8. Other modes never change its visibility here.
                    mCommitLL.setVisibility(position == totalCount - 1 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        presenter = new ExercisePresenterImpl(this);
        // Modes 1 and 2 load error or favourite items without a timer. Modes 0 and 9 start the
        // one-second timer and load the reply set. Mode 5 hides the timer and falls through into
        // mode 6's code. Any other mode loads nothing.
        switch (currentTag) {
            case 1:
                mTimeTv.setVisibility(View.GONE);
                presenter.loadErrorItem(storeId);
                break;
            case 2:
                mTimeTv.setVisibility(View.GONE);
                presenter.loadFavouriteItem(storeId);
                break;
            case 0:
            case 9:
                timer.schedule(timerTask, 0, 1000);
                presenter.loadReply(courseId, professionCourseId, storeId);
                break;
            case 5:
                mTimeTv.setVisibility(View.GONE);
                // 继续执行下面的显示逻辑
            case 6:
                // Only mode 6 runs the timer; mode 5 reaches this code by fall-through.
                if (currentTag == 6) {
                    timer.schedule(timerTask, 0, 1000);
                }
                adapter.setMode(currentTag);
                // Modes 5 and 6 expect ExerciseCache to be filled before launch. They take the
                // count and the start page from the "card_total_count" and "card_choice_position"
                // extras instead of the network.
                adapter.updateData(ExerciseCache.getInstance().getExerciseLists());
                totalCount = getIntent().getIntExtra("card_total_count", 0);
                currentPosition = getIntent().getIntExtra("card_choice_position", 0);
                mViewPager.setCurrentItem(currentPosition);
                mExerciseCount.setText((currentPosition + 1) + "/" + totalCount);

                updateCollectionIcon();
                updateNavigationButtons();
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops ticks from posting to a screen that is going away. Clearing the
        // cache afterwards means the shared question list and answers do not outlive this screen;
        // anything reading ExerciseCache later finds it empty.
        timer.cancel();
        super.onDestroy();
        ExerciseCache.getInstance().clear();//清除缓存
    }

    /**
     * 拦截返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that it takes the same close path as the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 接口回调
     *
     * @param path
     * @param msg
     */
    @Override
    public void onNetDataFailed(String path, String msg) {
        super.onNetDataFailed(path, msg);
        // Only the submit and favour paths add handling here; other failures get the base class
        // handling only. A failed submit stops the timer.
        switch (path) {
            case "learning/exercise-submit":
                stopTimer();
                showMessage("提交失败");
                break;
            case "user/favour":
                showMessage("取消收藏失败");
                break;
            default:
        }
    }

    @Override
    public void onNetDataSuccess(String path, Object data) {
        super.onNetDataSuccess(path, data);

        // Path strings are first mapped to local codes. A path not listed leaves NET_SWITCH at -1,
        // which matches no case below, so that data is ignored here.
        final int url_exercise_submit = 4;
        final int url_exercise_reply = 0;
        final int url_favour_exercise = 3;
        final int url_error_exercise = 2;
        final int url_collection_exercise = 1;
        int NET_SWITCH = -1;
        switch (path) {
            case "learning/exercise-reply":
                NET_SWITCH = url_exercise_reply;
                break;
            //收藏
            case "user/favourite-exercise-item":
                NET_SWITCH = url_collection_exercise;
                break;
            //错题
            case "user/error-exercise-item":
                NET_SWITCH = url_error_exercise;
                break;
            //收藏、取消收藏
            case "user/favour":
                NET_SWITCH = url_favour_exercise;
                break;
            //提交试卷
            case "learning/exercise-submit":
                NET_SWITCH = url_exercise_submit;
                break;
        }
        switch (NET_SWITCH) {
            case url_exercise_reply:
                ResponseData<ExerciseReply> model = JsonUtils.fromJson(data, new TypeToken<ResponseData<ExerciseReply>>() {
                }.getType());
                // Only the parsed wrapper is null-checked before its list and total are passed to
                // showExercises.
                if (model != null) {
                    ExerciseReply reply = model.getData();
                    showExercises(reply.getExercise_list(), reply.getExercise_num());
                }
                break;
            //收藏模式
            case url_collection_exercise:
                ResponseData<DateForPage<ExerciseList>> collectionModel = JsonUtils.fromJson(data, new TypeToken<ResponseData<DateForPage<ExerciseList>>>() {
                }.getType());
                if (collectionModel != null) {
                    DateForPage<ExerciseList> list = collectionModel.getData();
                    // The favourite and error lists pass 0 as total, because showExercises counts
                    // the list itself in modes 1 and 2.
                    showExercises(list.getList(),0);
                }
                break;
            //错题再做
            case url_error_exercise:
                ResponseData<DateForPage<ExerciseList>> errorModel = JsonUtils.fromJson(data, new TypeToken<ResponseData<DateForPage<ExerciseList>>>() {
                }.getType());
                if (errorModel != null) {
                    DateForPage<ExerciseList> list = errorModel.getData();
                    showExercises(list.getList(), 0);
                }
                break;
            case url_favour_exercise:
                if (mViewPager != null) {
                    int status = -1;
                    //答题卡更新收藏状态
                    if (currentTag != 2) {
                        status = adapter.getCollectionAt(mViewPager.getCurrentItem());
                        if (status == 0) {
                            showMessage("收藏成功");
                            adapter.setCollectionAt(mViewPager.getCurrentItem(), 1);
                        } else {
                            showMessage("取消收藏成功");
                            adapter.setCollectionAt(mViewPager.getCurrentItem(), 0);
                        }
                        updateCollectionIcon();
                    } else {
                        // In mode 2 unfavouring removes the page. For example, removing a page out
                        // of 5 leaves 4, and the counter is rebuilt from the pager's current item;
                        // removing the last remaining page finishes the screen. The local
                        // currentPosition shadows the field, so the field is not changed here.
                        showMessage("取消收藏成功");
                        int currentPosition = mViewPager.getCurrentItem();
                        adapter.removeAt(currentPosition);
                        adapter.setMode(currentTag);

                        totalCount = adapter.getCount();
                        if (totalCount > 0) {
                            currentPosition = mViewPager.getCurrentItem();
                            mExerciseCount.setText((currentPosition + 1) + "/" + totalCount);
                        } else {
                            finish();
                        }
                    }
                }
                break;
            case url_exercise_submit:
                // A null parse shows nothing and leaves the screen open. With isResponse set,
                // modes 0 and 9 open the result screen without finishing this one; every other
                // case finishes.
                stopTimer();
                ResponseData submitResult = JsonUtils.fromJson(data, new TypeToken<ResponseData<SubmitCallBack>>() {
                }.getType());
                if (submitResult != null) {
                    showMessage("提交成功");
                    ExerciseCache.getInstance().clear();//清除缓存
                    if (isResponse) {
                        switch (currentTag) {
                            case 0:
                            case 9:
                                RouterCenter.navigateToExercisesResultActivity(courseId, professionCourseId, storeId, true);
                                break;
                            default:
                                finish();
                        }
                    } else {
                        finish();
                    }
                }
                break;
            default:
        }
    }
}
