/*
 * Runs one screen of paper questions in a ViewPager, in a mode picked by the current_tag extra.
 * Modes 3 and 10 load a timed paper from the server, 4 loads the favourites list, and 7, 8 and 11
 * read items already held in ExamAnswerCache. onCreate reads the intent and fills the adapter,
 * either at once from the cache or later when onNetDataSuccess handles the presenter's reply by
 * request tag. A one-second Timer counts remainingSeconds down on the UI thread and submits at
 * zero; submitExam sends the merged cached answers as JSON. currentPosition and totalCount, kept
 * in step by onPageSelected, drive the counter, nav buttons, commit button and self-score field.
 */
package com.bellenor.component.module.testify.paper.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.bellenor.bean.netbase.ResponseData;
import com.bellenor.bean.testify.ExamCollection;
import com.bellenor.bean.testify.ExamItem;
import com.bellenor.bean.testify.ExamLearning;
import com.bellenor.component.module.testify.cache.ExamAnswerCache;
import com.bellenor.component.module.testify.cache.ExerciseCache;
import com.bellenor.component.module.testify.paper.adapter.ExamPagerAdapter;
import com.bellenor.component.module.testify.presenter.ExamAnalysisPresenter;
import com.bellenor.component.module.testify.presenter.ExamPresenter;
import com.bellenor.utils.DateUtil;
import com.bellenor.utils.JsonUtils;
import com.bellenor.utils.NumberUtils;
import com.bellenor.utils.TextStyleUtils;
import com.bellenor.widget.dialog.CardDialogFragment;
import com.bellenor.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

//考试和测试
@SuppressLint("SetTextI18n")
@Route(path = NavigatorConstants.NAV_PAPER_EXAM_ACTIVITY)
public class PaperExamActivity extends BaseExpandActivity implements ViewPager.OnPageChangeListener, CardDialogFragment.OnCardSelectedListener {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.exerciseCountTv)
    TextView mExerciseCount;

    @BindView(R.id.timeTv)
    TextView mTimeTv;
    @BindView(R.id.commitLL)
    LinearLayout mCommitLL;
    @BindView(R.id.commitScoreLL)
    LinearLayout mCommitScoreLL;
    @BindView(R.id.selfScoreLL)
    LinearLayout mCommitSelfScoreLL;
    @BindView(R.id.collectionIv)
    ImageView mCollectionIv;
    @BindView(R.id.nextLL)
    LinearLayout mNextLL;
    @BindView(R.id.preLL)
    LinearLayout mPreLL;
    @BindView(R.id.currentScore)
    TextView mCurrentScore;
    @BindView(R.id.scoreSelfEd)
    EditText mScoreSelfEd;
    @BindView(R.id.line)
    View mLine;

    private ExamPagerAdapter pagerAdapter;
    private ExamPresenter presenter;

    /**
     * Mode code from the current_tag extra, default 3; onCreate, onClick, onPageSelected,
     * updateNavButtons and handleBackPressed all branch on it, and it is passed to the adapter and
     * the card dialog.
     */
    private int currentTag;

    /**
     * Missing extras default to -4; paperId and courseId feed the load and submit requests, and
     * all three go with courseName to the result screen when isResponse is true.
     */
    private int professionCourseId, paperId, courseId;
    private String courseName;
    private boolean isResponse;

    /*共用*/
    private int totalCount = 0;//ViewPager列表内容所有长度
    /**
     * Set from card_choice_position in modes 7, 8 and 11, then kept equal to the selected page by
     * onPageSelected.
     */
    private int currentPosition = 0;//主界面滚动停留的位置

    /*剩余时间*/
    private int remainingSeconds = 0;//考试剩余时间
    /**
     * Defaults to 2 when the self_mark extra is absent and is only handed to the adapter's
     * constructor.
     */
    protected int selfMarkMode;
    /**
     * Stays 0 until showSelfScoreLayout reads the cache's mark for the current item's type, so
     * until then the score watcher limits entries against 0.
     */
    private int maxScore; //每题评分上限

    /**
     * Opens the answer card at the current page with this activity as listener; modes 7/8 get the
     * cache's type-seven list and 3/10 its type-three list, any other mode none. onClick never
     * opens it in modes 4 and 11.
     */
    public void showCardDialog() {
        String tag = "fragment_paper_card_dialog";
        FragmentManager fm = getSupportFragmentManager();
        CardDialogFragment dialog = new CardDialogFragment();
        dialog.setType(1);
        dialog.setSelectedPosition(currentPosition);
        dialog.setMode(currentTag);
        dialog.setListener(this);

        List<ExamItem> items = null;
        switch (currentTag) {
            case 7:
            case 8://考试
                items = ExamAnswerCache.getInstance().getTypeSevenItems();
                dialog.setExamItems(items);
                break;
            case 10:
            case 3:
                items = ExamAnswerCache.getInstance().getTypeThreeItems();
                dialog.setExamItems(items);
                break;
        }
        dialog.show(fm, tag);
    }

    @Override
    public void onCardSelected(int cardTag, int position) {
        // cardTag is ignored; the position alone moves the pager, and the counter is 1-based, e.g.
        // position 4 of 20 reads 5/20.
        mViewPager.setCurrentItem(position);
        mExerciseCount.setText((position + 1) + "/" + totalCount);
        updateCollectionIcon();
    }

    /**
     * 停止计时器
     */
    public void stopTimer(boolean doCommitTest) {
        // The task is cancelled inside the condition itself; the Timer is cancelled here only when
        // that call reports it prevented no pending run, and onDestroy cancels the Timer
        // separately afterwards.
        if (!this.timerTask.cancel()) {
            this.timerTask.cancel();
            this.timer.cancel();
        }
        // Only the countdown's zero case passes true, so a timeout submits without the
        // confirmation dialog.
        if (doCommitTest) submitExam();
    }

    /**
     * Set only in mode 11 from version_id (-1 if absent); confirmSelfScore sends marks only when
     * it is positive.
     */
    private int versionId;

    /**
     * Asks before submitting; the back path uses it in modes 3, 8 and 10, and submission starts
     * before the dialog closes.
     */
    public void confirmSubmit() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setConfirmListener(new CommonDialog.OnConfirmListener() {
            @Override
            public void onConfirm(CommonDialog dialog) {
                submitExam();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 确定自评
     */
    public void confirmSelfScore() {
        CommonDialog dialog = new CommonDialog(PaperExamActivity.this);
        dialog.setConfirmText("提交");
        dialog.setMessageText("评分提交后将不可修改,未评分的题按0分计算，确定提交本次评分？");
        dialog.setTitleText("提交评分");
        dialog.setConfirmListener(new CommonDialog.OnConfirmListener() {
            @Override
            public void onConfirm(CommonDialog dialog) {
                // Sends the whole cached intro map as JSON; the reply tagged learning/exam-mark
                // clears the intros and closes the screen.
                if (versionId > 0) {
                    String json = JsonUtils.toJson(ExamAnswerCache.getInstance().getIntroMap());
                    presenter.mark(json, versionId);
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Increases once per tick only while time remains, so it is the time used that submitExam
     * reports.
     */
    private int elapsedSeconds = 0;//耗时 单位：秒
    /**
     * A java.util.TimerTask can be scheduled only once, so the countdown is started from one place
     * per mode: onCreate for mode 8, or the learning/exam reply for modes 3 and 10.
     */
    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
             // Timer ticks run on a background thread; the body is posted to the UI thread because
             // it touches views and may call stopTimer.
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     if(remainingSeconds>0){
                         // The null check covers ticks arriving after unbind has cleared the bound
                         // views.
                         if (mTimeTv != null) {
                             elapsedSeconds++;
                             // The post-decrement shows the value before counting down: a
                             // 30-minute paper shows 1800 seconds on the first tick, then 1799.
                             mTimeTv.setText(DateUtil.formatDuration(remainingSeconds--));
                         }
                     }else {
                         // At zero the countdown stops and the paper is submitted; a mode-8
                         // exam_time of 0 therefore submits on the first tick.
                         stopTimer(true);
                     }

                 }
             });
        }
    };

    @Override
    protected int getContentViewLayoutResID() {
        return R.layout.activity_paper_exam;
    }

    @Override
    protected int getInitEventbusState() {
        // Registers for event-bus delivery, through which onEventFor receives the soft keyboard's
        // key events.
        return INIT_EVENBUS;
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextLL:
                // The bound is totalCount rather than totalCount - 1; on the last page the
                // ViewPager limits the requested index to its final item.
                if (currentPosition < totalCount) {
                    this.mViewPager.setCurrentItem(this.currentPosition + 1);
                    this.mExerciseCount.setText((currentPosition + 1) + "/" + (this.totalCount));
                    updateCollectionIcon();

                }

                break;
            case R.id.preLL:
                if (currentPosition > 0) {
                    this.mViewPager.setCurrentItem(this.currentPosition - 1);
                    this.mExerciseCount.setText((currentPosition + 1) + "/" + (this.totalCount));
                    updateCollectionIcon();
                }

                break;
            case R.id.collectionIv:
                if (mViewPager != null) {
                    // Toggles the favourite flag of the visible question; the user/favour reply
                    // then flips the icon or, in mode 4, removes the page.
                    int questionId = pagerAdapter.getItemId(mViewPager.getCurrentItem());
                    presenter.favour(questionId, 7);
                }
                break;
            case R.id.btnClose:
                handleBackPressed();
                break;
            case R.id.commitLL:
                submitExam();
                break;
            case R.id.cardLL:
                // Favourites (4) and self-marking (11) have no answer card.
                if (currentTag == 4 || currentTag == 11)
                    break;
                showCardDialog();
                break;

            case R.id.selfScoreLL:
                confirmSelfScore();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, View contentView) {
        super.onCreate(savedInstanceState, contentView);
        // Results of this presenter's requests arrive in onNetDataSuccess and onNetDataFailed,
        // keyed by request tags such as learning/exam.
        presenter = new ExamAnalysisPresenter(this);

        // Absent extras fall back to -4 ids, no result navigation, self_mark 2 and mode 3.
        paperId = getIntent().getIntExtra("paper_id", -4);
        courseId = getIntent().getIntExtra("course_id", -4);
        professionCourseId = getIntent().getIntExtra("profession_course_id", -4);
        courseName = getIntent().getStringExtra("course_name");
        isResponse = getIntent().getBooleanExtra("is_response", false);
        selfMarkMode = getIntent().getIntExtra("self_mark", 2);
        currentTag = getIntent().getIntExtra("current_tag", 3);
        // The adapter starts empty and is filled in the mode switch below or when a load reply
        // arrives.
        pagerAdapter = new ExamPagerAdapter(new ArrayList<>(), this, selfMarkMode);
        pagerAdapter.setPaperId(paperId);

        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(pagerAdapter);

        //初始化自评分数
        int questionId = pagerAdapter.getItemId(currentPosition);
        // The watcher is attached only after this first fill, so filling the field here does not
        // write back into the cache.
        String intro = ExamAnswerCache.getInstance().getIntro(questionId);
        mScoreSelfEd.setText(String.valueOf(intro));
        mScoreSelfEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is checked and stored as the intro of the question at currentPosition.
                // setText here re-enters this watcher, which then stores the corrected text and
                // stops, because corrected text always passes the checks.
                String intro = s.toString();
                int questionId = pagerAdapter.getItemId(currentPosition);
                if (!TextUtils.isEmpty(intro)) {
                    // Non-numeric text is cleared from both the cache and the field.
                    if (!NumberUtils.isNumber(intro)) {
                        ExamAnswerCache.getInstance().setIntro(questionId, "");
                        mScoreSelfEd.setText("");
                        return;
                    }
                    // Read as a double: Integer.valueOf throws on a value beyond the int range
                    // even when isNumber accepts it.
                    if (Double.parseDouble(intro) <= maxScore) {
                        // An in-range value with more characters than maxScore is replaced by
                        // maxScore: with maxScore 10, 007 becomes 10, while 7 is kept.
                        if (intro.length() > String.valueOf(maxScore).length()) {
                            mScoreSelfEd.setText(String.valueOf(maxScore));
                            ExamAnswerCache.getInstance().setIntro(questionId, String.valueOf(maxScore));
                        } else {
                            ExamAnswerCache.getInstance().setIntro(questionId, intro);
                        }
                    } else {
                        // Values above the limit are cut to it: with maxScore 10, 15 becomes 10.
                        mScoreSelfEd.setText(String.valueOf(maxScore));
                        ExamAnswerCache.getInstance().setIntro(questionId, String.valueOf(maxScore));
                    }
                } else {

                    // An empty field stores an empty intro, so a cleared score is kept as
                    // unscored.
                    ExamAnswerCache.getInstance().setIntro(questionId, "");
                }


            }
        });
        // 4 and 3/10 load from the server and fill the pager when the reply arrives; 7/8 and 11
        // use items already in ExamAnswerCache.
        switch (currentTag) {
            case 4:
                mTimeTv.setVisibility(View.GONE);
                mCollectionIv.setImageResource(R.drawable.ic_collection_sel);
                presenter.loadFavouriteItem(paperId);
                break;
            case 3:
            case 10:
                presenter.loadExam(courseId, paperId);
                break;

            // Mode 7 hides the clock and falls through to mode 8's setup, skipping only the
            // countdown.
            case 7:

                mTimeTv.setVisibility(View.GONE);

            case 8://考试
                if (currentTag == 8) {
                    int tempTime = getIntent().getIntExtra("exam_time", -1);
                    // exam_time is in minutes, e.g. 45 gives 2700 seconds; when it is absent (-1)
                    // no countdown runs.
                    if (tempTime >= 0) {
                        this.remainingSeconds = tempTime * 60;
                        this.timer.schedule(timerTask, 0, 1000);
                    }
                }

                pagerAdapter.setQuestionType(currentTag);
                List<ExamItem> typeSevenItems = ExamAnswerCache.getInstance().getTypeSevenItems();
                pagerAdapter.setItems(typeSevenItems);

                // totalCount comes from card_total_count rather than the list size, so the counter
                // shows whatever the caller passed.
                this.totalCount = getIntent().getIntExtra("card_total_count", 0);
                this.currentPosition = getIntent().getIntExtra("card_choice_position", 0);
                this.mViewPager.setCurrentItem(currentPosition);
                this.mExerciseCount.setText((currentPosition + 1) + "/" + (this.totalCount));

                updateCollectionIcon();
                updateNavButtons();
                break;
            case 11://自评
                mLine.setVisibility(View.VISIBLE);
                this.versionId = getIntent().getIntExtra("version_id", -1);
                mTimeTv.setVisibility(View.GONE);
                List<ExamItem> items = ExamAnswerCache.getInstance().getMarkedItems();
                // With no marked items, no pages are set and the score bar stays hidden.
                if (items.size() > 0) {
                    mCommitScoreLL.setVisibility(View.VISIBLE);
                    pagerAdapter.setQuestionType(currentTag);
                    pagerAdapter.setItems(items);
                    this.totalCount = items.size();
                    this.currentPosition = getIntent().getIntExtra("card_choice_position", 0);
                    this.mViewPager.setCurrentItem(currentPosition);
                    this.mExerciseCount.setText((currentPosition + 1) + "/" + (this.totalCount));

                    updateCollectionIcon();
                    showSelfScoreLayout();
                }

                break;
        }
    }

    //显示自评按钮
    private void showSelfScoreLayout() {

        //设置评分
        int itemType = pagerAdapter.getItemType(this.currentPosition);
        // Only a positive item type updates maxScore and the label; otherwise the previous page's
        // limit stays.
        if (itemType > 0) {
            maxScore = ExamAnswerCache.getInstance().getMark(itemType);
            TextStyleUtils.setStyledText(mCurrentScore, "本题 ", String.valueOf(maxScore), " 分", R.color.color_3292FD, R.color.color_34475B);
        }
        //设置下一题或提交

        if (currentPosition == totalCount - 1) {
            // On the last page Next gives way to the submit-marks button.
            mNextLL.setVisibility(View.GONE);
            mCommitSelfScoreLL.setVisibility(View.VISIBLE);
        } else {
            mCommitSelfScoreLL.setVisibility(View.GONE);
            mNextLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty list leaves the adapter and counter as they were. The counter starts at 1 because
     * these modes never move currentPosition before loading.
     */
    private void loadExamItems(List<ExamItem> examItems) {
        if (examItems.size() > 0) {

            this.totalCount = examItems.size();
            this.mExerciseCount.setText("1/" + totalCount);

            pagerAdapter.setQuestionType(currentTag);
            pagerAdapter.setItems(examItems);
            updateCollectionIcon();
            updateNavButtons();
        }
    }

    /**
     * Blue marks a usable direction and grey an unusable one, e.g. page 0 of 5 greys Prev and
     * shows Next blue.
     */
    private void updateNavButtons() {
        if (currentPosition == 0) {//首页
            mPreLL.setBackgroundResource(R.drawable.shape_color_e0e6ec_bg_radius_circle);
            if (totalCount > 1) {
                mNextLL.setBackgroundResource(R.drawable.shape_color_5394ff_bg_radius_circle);
            } else {
                mNextLL.setBackgroundResource(R.drawable.shape_color_e0e6ec_bg_radius_circle);
                // 只有一题时直接显示提交按钮
                if (currentTag == 3 || currentTag == 8 || currentTag == 10) {
                    // With a single question the pager never changes page, so onPageSelected would
                    // never show the commit button; it is shown here instead.
                    mCommitLL.setVisibility(View.VISIBLE);
                }
            }
        } else if (currentPosition == totalCount - 1) {//末页
            mPreLL.setBackgroundResource(R.drawable.shape_color_5394ff_bg_radius_circle);
            mNextLL.setBackgroundResource(R.drawable.shape_color_e0e6ec_bg_radius_circle);

        } else {
            mPreLL.setBackgroundResource(R.drawable.shape_color_5394ff_bg_radius_circle);
            mNextLL.setBackgroundResource(R.drawable.shape_color_5394ff_bg_radius_circle);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown without submitting and cancels the Timer thread, so no tick reaches
        // a destroyed activity.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.removeAllViews();
        stopTimer(false);
        timer.cancel();
        super.onDestroy();
    }

    /**
     * The countdown stops first so no tick submits again. ExerciseCache answers are then merged
     * with the exam cache's slots, which replace any entry under the same key, and sent with
     * elapsedSeconds.
     */
    private void submitExam() {
        stopTimer(false);
        Map<Integer, List<String>> answers = ExerciseCache.getInstance().getAnswersByExercise();
        answers.putAll(ExamAnswerCache.getInstance().buildAnswerSlots());
        presenter.submit(elapsedSeconds, paperId, JsonUtils.toJson(answers));
    }

    @Override
    // 软件盘点击事件
    public void onEventFor(Object eventData) {
        //填充答案
        if (pagerAdapter.getFocusedItemView() != null) {
            // The event is turned into a string key that the cache maps to text for the focused
            // input; with no focused item the event is dropped.
            String answer = ExamAnswerCache.getInstance().getAnswer(eventData.toString());
            pagerAdapter.getFocusedItemView().setContent(answer);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it takes the same path as the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPressed() {
        // Unsaved self-scores are dropped on every back press, before any dialog; modes 3, 8 and
        // 10 then ask to submit, and other modes close at once.
        ExamAnswerCache.getInstance().clearIntros();
        if (currentTag == 3 || currentTag == 8 || currentTag == 10
                ) {
            confirmSubmit();
        } else {
            finish();
        }
    }

    @Override//数据请求成功
    public void onNetDataSuccess(String tag, Object obj) {
        super.onNetDataSuccess(tag, obj);
        // Maps each request tag to a local code so the handling below is grouped; unknown tags
        // stay -1 and do nothing.
        int curPosition = -1;
        switch (tag) {
            case "learning/exam-submit":
                curPosition = 3;
                break;
            case "learning/exam":
                curPosition = 0;
                break;
            case "user/favour":
                curPosition = 2;
                break;
            case "learning/exam-mark":
                curPosition = 4;
                break;
            case "user/favourite-exam-item":
                curPosition = 1;
                break;
            default:

                break;
        }
        switch (curPosition) {
            case 0://考试计时开始
                ResponseData<ExamLearning> exams = JsonUtils.fromJson(obj, new TypeToken<ResponseData<ExamLearning>>() {
                }.getType());
                if (exams != null) {
                    // Paper time is in minutes; modes 3 and 10 start their countdown here, as the
                    // items are loaded into the cache.
                    this.remainingSeconds = exams.getData().getPaper().getTime() * 60;
                    this.timer.schedule(this.timerTask, 0, 1000);
                    List<ExamItem> examItems = ExamAnswerCache.getInstance().loadItems(exams.getData().getItem_list(), currentTag);
                    loadExamItems(examItems);
                }
                break;
            case 4://自评提交
                stopTimer(false);
                // Emptying the adapter before finishing drops the question pages.
                pagerAdapter.setItems(new ArrayList<ExamItem>());
                ExamAnswerCache.getInstance().clearIntros();
                finish();
                break;
            case 2://收藏、取消收藏
                // In the favourites list a successful unfavour removes the page; when none remain
                // the screen closes.
                if (currentTag == 4) {
                    showMessage("取消收藏成功");
                    int removePosition = mViewPager.getCurrentItem();
                    pagerAdapter.removeItem(removePosition);
                    pagerAdapter.setQuestionType(currentTag);
                    totalCount = pagerAdapter.getCount();
                    if (totalCount > 0) {
                        mExerciseCount.setText((mViewPager.getCurrentItem() + 1) + "/" + totalCount);
                    } else {
                        finish();
                    }
                } else {
                    if (mViewPager != null) {
                        // In other modes the cached flag is flipped locally instead of reloading
                        // the item.
                        if (pagerAdapter.getItemCollection(mViewPager.getCurrentItem()) == 0) {
                            showMessage("收藏成功");
                            pagerAdapter.setItemCollection(mViewPager.getCurrentItem(), 1);
                        } else {
                            showMessage("取消收藏成功");
                            pagerAdapter.setItemCollection(mViewPager.getCurrentItem(), 0);
                        }
                        updateCollectionIcon();
                    }
                }
                break;
            case 1://收藏列表
                ResponseData<ExamCollection> collection = JsonUtils.fromJson(obj, new TypeToken<ResponseData<ExamCollection>>() {
                }.getType());
                if (collection != null) {
                    List<ExamItem> collectionItems = ExamAnswerCache.getInstance().loadItems(collection.getData().getItem_list(), currentTag);
                    loadExamItems(collectionItems);
                }
                break;
            case 3://考试提交
                stopTimer(false);
                pagerAdapter.setItems(new ArrayList<ExamItem>());
                // Answers are cleared only after a successful submit, so a failed one keeps them.
                ExamAnswerCache.getInstance().clearAnswers();
                // isResponse chooses between opening the result screen and simply closing.
                if (isResponse) {
                    RouterCenter.navigateToPaperResultActivity(courseId, professionCourseId, paperId, courseName, true);
                } else {
                    finish();
                }
                break;
        }

    }

    @Override//数据请求失败
    public void onNetDataFailed(String tag, String msg) {
        super.onNetDataFailed(tag, msg);
        // A failed submit stops the countdown so it cannot submit again by itself, and the cached
        // answers stay; other failures are left to the base class.
        switch (tag) {
            case "learning/exam-submit":
                stopTimer(false);
                showMessage("提交失败");
                break;
            case "user/favour":
                showMessage("取消收藏失败");
                break;
        }
    }

    @Override
    protected void onNetErrorRefresh(View view) {
        super.onNetErrorRefresh(view);
    }

    /*ViewPager*/
    //更新收藏Icon状态
    private void updateCollectionIcon() {
        // Flag values other than 0 and 1 leave the icon as it is.
        if (mViewPager == null) return;

        switch (pagerAdapter.getItemCollection(mViewPager.getCurrentItem())) {
            case 0:
                mCollectionIv.setImageResource(R.drawable.ic_collection_def);
                break;
            case 1:
                mCollectionIv.setImageResource(R.drawable.ic_collection_sel);
                break;
        }
    }

    /**
     * ViewPager页面发生变化
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition is updated before the score field's setText below, since that setText
        // fires the watcher, which stores the text under the question at currentPosition.
        currentPosition = position;
        mExerciseCount.setText((currentPosition + 1) + "/" + this.totalCount);

        updateNavButtons();
        updateCollectionIcon();


        switch (currentTag) {
            case 11://自评
                showSelfScoreLayout();
                int itemId = pagerAdapter.getItemId(currentPosition);
                String intro = ExamAnswerCache.getInstance().getIntro(itemId);
                mScoreSelfEd.setText(String.valueOf(intro));
                break;
            case 8:
            case 3:
            case 10:
                // In modes 3, 8 and 10 the commit button shows only on the last page.
                if (position == totalCount - 1) {
                    mCommitLL.setVisibility(View.VISIBLE);
                } else {
                    mCommitLL.setVisibility(View.GONE);
                }
                int questionId = pagerAdapter.getItemId(currentPosition);
                String intro1 = ExamAnswerCache.getInstance().getIntro(questionId);
                mScoreSelfEd.setText(String.valueOf(intro1));
                break;
            default:
                int questionId1 = pagerAdapter.getItemId(currentPosition);
                String intro2 = ExamAnswerCache.getInstance().getIntro(questionId1);
                mScoreSelfEd.setText(String.valueOf(intro2));
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
