/*
 * A media-controller overlay for a Polyv video view that inflates one layout holding a portrait
 * bar, a landscape bar, a header, a lock button and a right-hand panel for episodes, definitions
 * or speeds. Clicks route through onClick into play, seek, speed, bit-rate, lock and orientation
 * actions. A single Handler runs the auto-hide countdown (FADE_OUT), the once-a-second progress
 * refresh (SHOW_PROGRESS) and the lock-button fade (LOCK_DISAPPEAR). setMediaPlayer must attach
 * the video view before refreshVideoInfo, show or destroy do real work, and setContainerView must
 * be called before any orientation switch. A background Timer counts seconds of actual playback
 * into playRecordSeconds, which the completion listener reports with the duration captured by
 * refreshVideoInfo.
 */
package com.bellenor.polyvplayer.palyer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvBaseMediaController;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.IPolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvVideoVO;
import com.bellenor.app.R;
import com.bellenor.polyvplayer.util.OrientationHelper;
import com.bellenor.polyvplayer.util.PlayerScreenUtils;
import com.bellenor.utils.DateUtils;
import com.bellenor.utils.DebugPrinter;
import com.bellenor.utils.ViewVisibilityUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PolyvPlayerMediaController extends PolyvBaseMediaController implements View.OnClickListener {
    private static final String TAG = "PolyvPlayerMediaController";
    /**
     * Message codes understood by messageHandler; FADE_OUT hides the controller, SHOW_PROGRESS
     * refreshes time and seek bars, LOCK_DISAPPEAR hides the lock button.
     */
    private static final int FADE_OUT = 12;
    private static final int SHOW_PROGRESS = 13;
    private static final int LOCK_DISAPPEAR = 14;
    /**
     * Milliseconds used both for the auto-hide countdown and for how long the lock button stays
     * up.
     */
    private static final int sDefaultTimeout = 5000;
    private Context context = null;// activity
    private PolyvVideoView videoView = null;// 视频播放控件
    /**
     * Starts true so the first hide() call actually runs; showControls only re-animates the bars
     * when this is false.
     */
    private boolean controllerShowing = true;// 控制器可见状态
    /**
     * Set when showControls receives a negative timeout; while true, onClick does not restart the
     * auto-hide countdown.
     */
    private boolean keepVisible;
    private boolean needAutoHide = false;
    /**
     * While true, updateProgress leaves the time text and seek progress alone so the user's drag
     * is not overwritten by playback position.
     */
    private boolean isSeeking;// 是否拖拽进度条
    private boolean userPlaying;
    /**
     * True until refreshVideoInfo first runs in portrait; until then the header is never slid in
     * or out in portrait.
     */
    private boolean isFirstLayout;
    private RelativeLayout portLayout;
    private RelativeLayout portBottomLayout;
    private ImageView playButton;
    private TextView portCurTime;
    private TextView portTotalTime;
    private RelativeLayout landLayout;
    private RelativeLayout landBottomLayout;
    private FrameLayout landButton;
    private ImageView landPlayButton;
    private ImageView playNextButton;
    private FrameLayout playNextContainer;
    private TextView landCurTime;
    private TextView landTotalTime;
    private TextView definitionButton;
    private TextView menuButton;
    private TextView speedButton;
    private SeekBar portSeekBar;
    private SeekBar landSeekBar;
    private ImageView lockButton;
    private FrameLayout landPlayContainer;
    private FrameLayout scContainer;
    private FrameLayout hdContainer;
    private FrameLayout fluContainer;
    private FrameLayout autoContainer;
    private boolean definitionGone;
    private boolean menuGone;
    private boolean speedGone;
    private boolean playNextGone;
    /**
     * When true, show() only flashes the lock button instead of bringing back the controls.
     */
    private boolean locked;
    private OrientationHelper orientationHelper;
    private TextView speed05Text;
    private TextView speed10Text;
    private TextView speed12Text;
    private TextView speed15Text;
    private TextView speed20Text;
    /**
     * Speed in tenths: 10 means 1.0x, 15 means 1.5x; it is divided by 10 when applied to the video
     * view.
     */
    private int speedRate = 10;
    ImageView middleCover;
    private String videoId;
    LinearLayout rightPanel;
    RecyclerView rightList;
    LinearLayout bitPanel;
    LinearLayout speedPanel;
    RelativeLayout headerLayout;
    TextView leftListTitle;
    ImageView backButton;
    TextView titleText;
    private TextView scText;
    private TextView hdText;
    private TextView fluText;
    private TextView autoText;
    private boolean mustFromLocal;
    private int bitRateNum;
    private int videoDuration;
    private PolyvVideoVO videoInfo;
    /**
     * Timer and task that bump playRecordSeconds each second; cancelTimers drops both so
     * startTimers can build new ones.
     */
    private Timer timer;
    private TimerTask timerTask;
    private PlayerMediaCallBack playerCallback;
    private PlayRecordListener playRecordListener;
    /**
     * View resized on orientation switches; it is null until setContainerView is called.
     */
    private View containerView;
    /**
     * Handed to the video view in setMediaPlayer as its buffering indicator.
     */
    private ProgressBar loadingBar;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the controller, so
     * its messages run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    updateProgress();
                    break;
                case LOCK_DISAPPEAR:
                    setLockVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Shared by the portrait and landscape seek bars; both are treated as a 0 to 1000 scale mapped
     * onto the video duration in milliseconds.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Ignores programmatic setProgress calls from updateProgress, which would otherwise
            // restart the hide countdown and set isSeeking on every tick.
            if (!fromUser) {
                return;
            }
            switch (seekBar.getId()) {
                case R.id.sb_play:
                case R.id.sb_play_land:
                    // Keeps the controls up for another full timeout while the user drags.
                    scheduleHide(sDefaultTimeout);
                    isSeeking = true;
                    if (videoView != null) {
                        long duration = videoView.getDuration();
                        // Multiplied as long to avoid int overflow; e.g. duration 200000 ms and
                        // progress 250 give 50000 ms, shown in both time labels.
                        long newProgress = duration * progress / 1000;
                        String timeToString = DateUtils.formatTime((int) newProgress);
                        portCurTime.setText(timeToString);
                        landCurTime.setText(timeToString);

                    }
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The selected state drives the thumb's pressed look for the length of the drag.
            if(!seekBar.isSelected())
                seekBar.setSelected(true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if(seekBar.isSelected())
                seekBar.setSelected(false);
            switch (seekBar.getId()) {
                case R.id.sb_play:
                case R.id.sb_play_land:
                    if (videoView != null) {
                        long duration = videoView.getDuration();
                        int progressMax = seekBar.getMax();
                        // Example: duration 90000 ms, progress 500, max 1000 gives seekTo(45000).
                        long newProgress = duration * seekBar.getProgress()
                                / progressMax;
                        videoView.seekTo((int) newProgress);
                        // 在当播放器处于完成状态下设置播放的进度,需要重新开始播放
                        if (videoView.isCompletedState()) {
                            videoView.start();
                        }
                    }
                    // Cleared only after the seek so the next SHOW_PROGRESS tick resumes updating
                    // the bars from the real position.
                    isSeeking = false;
                    break;
            }
        }
    };
    /**
     * Reports the send IME action as handled and lets every other action fall through.
     */
    TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return actionId == EditorInfo.IME_ACTION_SEND;
        }
    };
    /**
     * Incremented on the Timer's background thread and read on the handler thread by getPlayRecord
     * and the completion listener.
     */
    private int playRecordSeconds = 0;
    private Activity activity;
    private View inflatedView;

    public PolyvPlayerMediaController(Context context) {
        this(context, null);
    }

    public PolyvPlayerMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is cast to Activity, so constructing this from a non-Activity context throws
     * ClassCastException.
     */
    public PolyvPlayerMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        activity = (Activity) this.context;
        // Inflating with this as root attaches the layout directly; findViews must run before
        // bindListeners, which dereferences every view it found.
        inflatedView = LayoutInflater.from(getContext())
                .inflate(R.layout.polyv_controller_media, this);
        isFirstLayout = true;
        findViews();
        bindListeners();
    }

    /**
     * Removing the pending FADE_OUT first keeps at most one countdown alive; a negative timeout
     * only cancels, so the controls stay until hide() is called.
     */
    private void scheduleHide(int timeoutMs) {
        messageHandler.removeMessages(FADE_OUT);
        if (timeoutMs >= 0)
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(FADE_OUT), timeoutMs);
    }

    private void setLockVisibility(int visibility) {
        lockButton.setVisibility(visibility);
    }

    private void onHideOverlay(int visibility) {
    }

    /**
     * Acts only on VISIBLE, pinning the controls and hiding the landscape seek bar; any other
     * value returns without changes.
     */
    private void hideLandControls(int visibility) {
        if (visibility == View.VISIBLE) {
            showControls(-1);
            setSeekBarVisibility(View.GONE);
            onHideOverlay(View.GONE);
        }
    }

    private void setBottomBarVisibility(int visibility) {
        setPlayPanelVisibility(visibility, true);
    }

    /**
     * Self-rescheduling loop: each run posts the next SHOW_PROGRESS, and returning early while the
     * controller is hidden ends the loop until showControls or refreshVideoInfo restarts it.
     */
    private void updateProgress() {
        if (!controllerShowing || videoView == null)
            return;
        int position = videoView.getCurrentPosition();
        // Floors to whole seconds, e.g. 125437 ms becomes 125000 ms.
        int duration = videoView.getDuration() / 1000 * 1000;// 总时长整秒
        // 在视频播放完成后，设置播放时间不能超过总时长
        if (videoView.isCompletedState() || position > duration)
            position = duration;
        int bufPercent = videoView.getBufferPercentage();
        if (!isSeeking) {
            portCurTime.setText(DateUtils.formatTime(position));
            landCurTime.setText(DateUtils.formatTime(position));
            if (duration > 0) {
                // Position mapped onto the 0 to 1000 scale, e.g. 30000 ms of 120000 ms gives 250;
                // a zero duration falls to the else branch and avoids dividing by zero.
                long pos = 1000L * position / duration;
                portSeekBar.setProgress((int) pos);
                landSeekBar.setProgress((int) pos);
            } else {
                portSeekBar.setProgress(0);
                landSeekBar.setProgress(0);
            }
        }
        // Buffer percent 0 to 100 scaled to 0 to 1000, e.g. 45% becomes 450.
        portSeekBar.setSecondaryProgress(bufPercent * 1000 / 100);
        landSeekBar.setSecondaryProgress(bufPercent * 1000 / 100);
        // Selected means the paused icon, so the buttons track the real player state even when
        // playback changes outside togglePlay.
        if (videoView.isPlaying()) {
            playButton.setSelected(false);
            landPlayButton.setSelected(false);
        } else {
            playButton.setSelected(true);
            landPlayButton.setSelected(true);
        }
        //Message①:每秒走一次
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(SHOW_PROGRESS), 1000 - position % 1000);

    }

    /**
     * Stores the rate so refreshVideoInfo can reapply it to the next video; 15 becomes 1.5f here.
     */
    private void setPlaybackSpeed(int speed) {
        this.speedRate = speed;
        highlightSpeed(speed);
        if (videoView != null) {
            videoView.setSpeed(speed * 1.0f / 10.0f);
        }
        // In landscape with the right panel open, toggleBars slides the panel out after the
        // choice.
        toggleBars();
    }

    /**
     * Codes as mapped in onClick: 0 for tv_auto, 1 for tv_flu, 2 for tv_hd, 3 for tv_sc; ignored
     * until a video view is attached.
     */
    private void selectBitRate(int bitRate) {
        if (videoView != null)
            videoView.changeBitRate(bitRate);
        toggleBars();
    }

    /**
     * Every lookup is by id inside the inflated layout; OrientationHelper is built here from
     * activity, which the constructor sets beforehand.
     */
    private void findViews() {
        portLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_port);
        portBottomLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_port_bottom);
        landButton = (FrameLayout) inflatedView.findViewById(R.id.iv_land);
        playButton = (ImageView) inflatedView.findViewById(R.id.iv_play);
        portCurTime = (TextView) inflatedView.findViewById(R.id.tv_curtime);
        portTotalTime = (TextView) inflatedView.findViewById(R.id.tv_tottime);
        portSeekBar = (SeekBar) inflatedView.findViewById(R.id.sb_play);

        landLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_land);
        landBottomLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_land_bottom);
        landPlayButton = (ImageView) inflatedView.findViewById(R.id.iv_play_land);
        landPlayContainer = (FrameLayout) inflatedView.findViewById(R.id.fl_play_land);
        playNextButton = (ImageView) inflatedView.findViewById(R.id.iv_play_next);
        playNextContainer = (FrameLayout) inflatedView.findViewById(R.id.fl_play_next);
        landCurTime = (TextView) inflatedView.findViewById(R.id.tv_curtime_land);
        definitionButton = (TextView) inflatedView.findViewById(R.id.tv_select_definition);
        menuButton = (TextView) inflatedView.findViewById(R.id.tv_select_menu);
        landTotalTime = (TextView) inflatedView.findViewById(R.id.tv_tottime_land);
        landSeekBar = (SeekBar) inflatedView.findViewById(R.id.sb_play_land);
        lockButton = (ImageView) inflatedView.findViewById(R.id.iv_lock);
        orientationHelper = new OrientationHelper(activity);
        speed05Text = (TextView) inflatedView.findViewById(R.id.tv_speed05);
        speed10Text = (TextView) inflatedView.findViewById(R.id.tv_speed10);
        speed12Text = (TextView) inflatedView.findViewById(R.id.tv_speed12);
        speed15Text = (TextView) inflatedView.findViewById(R.id.tv_speed15);
        speed20Text = (TextView) inflatedView.findViewById(R.id.tv_speed20);
        scText = (TextView) inflatedView.findViewById(R.id.tv_sc);
        hdText = (TextView) inflatedView.findViewById(R.id.tv_hd);
        fluText = (TextView) inflatedView.findViewById(R.id.tv_flu);
        autoText = (TextView) inflatedView.findViewById(R.id.tv_auto);
        scContainer = (FrameLayout) inflatedView.findViewById(R.id.fl_sc);
        hdContainer = (FrameLayout) inflatedView.findViewById(R.id.fl_hd);
        fluContainer = (FrameLayout) inflatedView.findViewById(R.id.fl_flu);
        autoContainer = (FrameLayout) inflatedView.findViewById(R.id.fl_auto);
        headerLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_header);

        middleCover = (ImageView) inflatedView.findViewById(R.id.iv_middle_cover);
        loadingBar = (ProgressBar) inflatedView.findViewById(R.id.pb_play_loading);
        speedButton = (TextView) inflatedView.findViewById(R.id.tv_select_speed);
        backButton = (ImageView) inflatedView.findViewById(R.id.iv_back);
        titleText = (TextView) inflatedView.findViewById(R.id.tv_title);
        rightList = (RecyclerView) inflatedView.findViewById(R.id.recycler);
        bitPanel = (LinearLayout) inflatedView.findViewById(R.id.ll_bit);
        speedPanel = (LinearLayout) inflatedView.findViewById(R.id.ll_speed);
        rightPanel = (LinearLayout) inflatedView.findViewById(R.id.ll_right);
        leftListTitle = (TextView) inflatedView.findViewById(R.id.tv_left_list_title);
    }

    private void setLandControlsVisibility(int visibility) {
        setControlsVisibility(visibility, true);
    }

    private void bindListeners() {
        landButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        landPlayContainer.setOnClickListener(this);
        definitionButton.setOnClickListener(this);
        playNextContainer.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        scText.setOnClickListener(this);
        hdText.setOnClickListener(this);
        fluText.setOnClickListener(this);
        autoText.setOnClickListener(this);
        speed05Text.setOnClickListener(this);
        speed10Text.setOnClickListener(this);
        speed12Text.setOnClickListener(this);
        speed15Text.setOnClickListener(this);
        speed20Text.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        portSeekBar.setOnSeekBarChangeListener(seekListener);
        landSeekBar.setOnSeekBarChangeListener(seekListener);
        backButton.setOnClickListener(this);
    }

    private void onLayoutChanged() {
    }

    private void setSeekBarVisibility(int visibility) {
        setLandSeekVisibility(visibility, false);
    }

    /**
     * Mirrors setControlsVisibility; each calls the other only with requestFocus false, whose
     * non-VISIBLE branch does nothing, so the mutual calls stop after one step.
     */
    private void setPlayPanelVisibility(int visibility, boolean requestFocus) {
        if (visibility == View.VISIBLE) {
            showControls(-1);
            setLandSeekVisibility(View.GONE, true);
            setControlsVisibility(View.GONE, false);
        } else {
            if (requestFocus) {
                setSeekBarVisibility(View.VISIBLE);
                requestFocus();
                scheduleHide(sDefaultTimeout);
            }
        }
    }

    /**
     * With alwaysVisible true the seek bar is left untouched.
     */
    private void setLandSeekVisibility(int visibility, boolean alwaysVisible) {
        if (alwaysVisible)
            return;
        landSeekBar.setVisibility(visibility);
    }

    private void setControlsVisibility(int visibility, boolean requestFocus) {
        if (visibility == View.VISIBLE) {
            showControls(-1);
            setLandSeekVisibility(View.GONE, true);
            setPlayPanelVisibility(View.GONE, false);
        } else {
            if (requestFocus) {
                setSeekBarVisibility(View.VISIBLE);
                requestFocus();
                scheduleHide(sDefaultTimeout);
            }
        }
    }

    /**
     * Clears the selected state of all four definition labels.
     */
    private void clearDefinitionSelection(int bitRate) {
        scText.setSelected(false);
        hdText.setSelected(false);
        fluText.setSelected(false);
        autoText.setSelected(false);
    }

    /**
     * The episode list panel is wider (px550) than the definition and speed panels (px350); the
     * width is written into the existing LayoutParams before sliding in.
     */
    private void showEpisodePanel() {
        leftListTitle.setText("选集");
        rightList.setVisibility(VISIBLE);
        bitPanel.setVisibility(GONE);
        speedPanel.setVisibility(GONE);
        rightPanel.getLayoutParams().width = context.getResources()
                .getDimensionPixelOffset(R.dimen.px550);
        showRightPanel();
    }

    /**
     * Clears every speed label, then selects the one for the rate and labels the speed button; a
     * rate other than 5, 10, 12, 15 or 20 leaves all unselected and the button text unchanged.
     */
    private void highlightSpeed(int speed) {
        speed05Text.setSelected(false);
        speed10Text.setSelected(false);
        speed12Text.setSelected(false);
        speed15Text.setSelected(false);
        speed15Text.setSelected(false);
        speed20Text.setSelected(false);
        switch (speed) {
            case 5:
                speed05Text.setSelected(true);
                speedButton.setText("0.5x");
                break;
            case 10:
                speed10Text.setSelected(true);
                speedButton.setText("正常");
                break;
            case 12:
                speed12Text.setSelected(true);
                speedButton.setText("1.2x");
                break;
            case 15:
                speed15Text.setSelected(true);
                speedButton.setText("1.5x");
                break;
            case 20:
                speed20Text.setSelected(true);
                speedButton.setText("2x");
                break;
        }
    }

    private void showDefinitionPanel() {
        leftListTitle.setText("清晰度");
        rightList.setVisibility(GONE);
        bitPanel.setVisibility(VISIBLE);
        speedPanel.setVisibility(GONE);
        rightPanel.getLayoutParams().width = context.getResources()
                .getDimensionPixelOffset(R.dimen.px350);
        showRightPanel();
    }

    /**
     * With video info, the definition count picks the labels, e.g. 2 shows hd, flu and auto plus
     * their containers; any other count returns early with everything hidden. Without video info
     * only the label for the current bit rate is shown and every container stays hidden.
     */
    private void updateDefinitionVisibility(int bitRate) {
        scText.setVisibility(GONE);
        hdText.setVisibility(GONE);
        fluText.setVisibility(GONE);
        autoText.setVisibility(GONE);
        scContainer.setVisibility(GONE);
        hdContainer.setVisibility(GONE);
        fluContainer.setVisibility(GONE);
        autoContainer.setVisibility(GONE);
        if (videoInfo != null) {
            switch (videoInfo.getDfNum()) {
                case 1:
                    fluText.setVisibility(VISIBLE);
                    autoText.setVisibility(VISIBLE);
                    break;
                case 2:
                    hdText.setVisibility(VISIBLE);
                    fluText.setVisibility(VISIBLE);
                    autoText.setVisibility(VISIBLE);
                    hdContainer.setVisibility(VISIBLE);
                    break;
                case 3:
                    scText.setVisibility(VISIBLE);
                    hdText.setVisibility(VISIBLE);
                    fluText.setVisibility(VISIBLE);
                    autoText.setVisibility(VISIBLE);
                    scContainer.setVisibility(VISIBLE);
                    hdContainer.setVisibility(VISIBLE);
                    break;
                default:
                    return;
            }
            // Reached only from cases 1 to 3, which all offer the flu and auto choices.
            fluContainer.setVisibility(VISIBLE);
            autoContainer.setVisibility(VISIBLE);
        } else {
            switch (bitRate) {
                case 0:
                    autoText.setVisibility(VISIBLE);
                    break;
                case 1:
                    fluText.setVisibility(VISIBLE);
                    break;
                case 2:
                    hdText.setVisibility(VISIBLE);
                    break;
                case 3:
                    scText.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    private void showSpeedPanel() {
        leftListTitle.setText("速率");
        rightList.setVisibility(GONE);
        bitPanel.setVisibility(GONE);
        speedPanel.setVisibility(VISIBLE);
        rightPanel.getLayoutParams().width = context.getResources()
                .getDimensionPixelOffset(R.dimen.px350);
        showRightPanel();
    }

    /**
     * Unlocking shows the controls again; locking hides everything except what show() later reveals.
     */
    private void toggleLock() {
        if (locked) {
            // Flipping before show() makes it see the unlocked state and take the full-controls
            // branch instead of only the lock button.
            flipLockState();
            show();
        } else {
            flipLockState();
            hide();
        }

    }

    /**
     * Restarting LOCK_DISAPPEAR means repeated taps while locked keep the button up for 5 seconds
     * after the last one.
     */
    private void showLockButtonTemporarily() {
        setLockVisibility(View.VISIBLE);
        messageHandler.removeMessages(LOCK_DISAPPEAR);
        messageHandler.sendMessageDelayed(
                messageHandler.obtainMessage(LOCK_DISAPPEAR), sDefaultTimeout);
    }

    /**
     * Needs containerView from setContainerView; it is sized to the screen width and height
     * returned in that order.
     */
    private void applyLandscapeLayout() {
        //切换到横屏时适应播放器的宽高
        int[] screenSize = PlayerScreenUtils.getScreenSize(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenSize[0], screenSize[1]);
        containerView.setLayoutParams(params);
        landLayout.setVisibility(View.VISIBLE);
        portLayout.setVisibility(View.GONE);
        onLayoutChanged();
        show();
    }

    /**
     * Pausing stops the record timer and marks the buttons paused; resuming starts a fresh timer
     * just before playback.
     */
    private void togglePlay() {
        if (videoView == null)
            return;
        if (videoView.isPlaying()) {
            videoView.pause();
            userPlaying = false;
            playButton.setSelected(true);
            landPlayButton.setSelected(true);
            cancelTimers();
        } else {
            startTimers();
            videoView.start();
            userPlaying = true;
            playButton.setSelected(false);
            landPlayButton.setSelected(false);
        }

    }

    private void flipLockState() {
        locked = !locked;
        lockButton.setSelected(locked);
    }

    /**
     * Slides out the bars for the current orientation; in portrait the header only moves once the
     * first layout is done.
     */
    private void updateBarsVisibility() {
        if (PlayerScreenUtils.isLandscape(getContext())) {
            ViewVisibilityUtils.slideOutTop(headerLayout);
            ViewVisibilityUtils.slideOutBottom(landBottomLayout);
        } else {
            ViewVisibilityUtils.slideOutBottom(portBottomLayout);
            if (!isFirstLayout) ViewVisibilityUtils.slideOutTop(headerLayout);
        }
    }

    /**
     * Returns the value showControls stores in controllerShowing. In landscape with the right
     * panel open it only closes the panel and returns false, so the controls stay hidden;
     * otherwise it slides the bars in and returns the inverse of the current flag.
     */
    private boolean toggleBars() {
        if (PlayerScreenUtils.isLandscape(getContext())) {
            if (rightPanel.getVisibility() == VISIBLE) {//右面板已显示
                ViewVisibilityUtils.slideOutRight(rightPanel);
                return false;
            } else {
                ViewVisibilityUtils.slideInTop(headerLayout);
                ViewVisibilityUtils.slideInBottom(landBottomLayout);
            }
        } else {
            ViewVisibilityUtils.slideInBottom(portBottomLayout);
            if (!isFirstLayout) ViewVisibilityUtils.slideInTop(headerLayout);
        }
        return !controllerShowing;
    }

    /**
     * Hiding the controller first keeps the bars and the panel from showing together; a panel
     * already visible is left as is.
     */
    private void showRightPanel() {
        if (rightPanel.getVisibility() == VISIBLE) {
            return;
        }
        hide();//隐藏控制器
        ViewVisibilityUtils.slideInRight(rightPanel);
    }

    private void notifyPlayNext() {
        if (playerCallback != null)
            playerCallback.onPlayNext();
    }

    /**
     * Stops the counting task and timer and nulls both, since a cancelled Timer cannot schedule
     * again.
     */
    private void cancelTimers() {
        if (timerTask != null && !timerTask.cancel())
            timerTask.cancel();
        if (timer != null)
            timer.cancel();
        timer = null;
        timerTask = null;
    }

    private void startTimers() {
        // Cancelling first keeps only one counting task running across repeated play taps.
        cancelTimers();
        if (timer == null || timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (isVideoPlaying()) {
                        playRecordSeconds++;
                        DebugPrinter.printInfo("--------------记录时间  " + playRecordSeconds);
                    }
                }
            };
            // Runs at once and then every second on the Timer thread, counting a second only when
            // the video is playing at that tick.
            timer.schedule(timerTask, 0, 1000);

        }

    }

    /**
     * 开始显示控制器可见
     */
    public void showControls(int timeout) {
        // A negative timeout pins the controls: keepVisible blocks onClick's restart and
        // scheduleHide(-1) only cancels the pending fade.
        if (timeout < 0) {
            keepVisible = true;
        } else {
            keepVisible = false;
        }
        if (!controllerShowing) {
            // toggleBars can return false when it only closed the right panel, in which case none
            // of the controls below are revealed.
            controllerShowing = toggleBars();
            // 显示几个主要控件
            if (controllerShowing) {
                setSeekBarVisibility(View.VISIBLE);
                onHideOverlay(View.VISIBLE);
                setLockVisibility(View.VISIBLE);
                requestFocus();
                // Remove-then-send restarts the progress loop immediately without leaving a second
                // loop running.
                messageHandler.removeMessages(SHOW_PROGRESS);
                messageHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        }

        scheduleHide(timeout);
    }

    /**
     * Must be called before switchToLandscape or switchToPortrait, which set its layout params.
     */
    public void setContainerView(ViewGroup containerView) {
        this.containerView = containerView;
    }

    /**
     * 设置控制器锚定视图
     */
    @Override
    public void setAnchorView(View view) {

    }

    @Override
    public boolean isShowing() {
        return controllerShowing;
    }

    /**
     * While locked, only the lock button appears for the default timeout; otherwise the controls
     * show with a 5-second auto-hide.
     */
    @Override
    public void show() {
        if (locked) {
            showLockButtonTemporarily();
        } else {
            showControls(sDefaultTimeout);
        }

    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * 设置关联播放器控件PolyvVideoView
     */
    @Override
    public void setMediaPlayer(IPolyvVideoView player) {
        // The cast means any IPolyvVideoView other than PolyvVideoView throws ClassCastException
        // here.
        videoView = (PolyvVideoView) player;
        videoView.setPlayerBufferingIndicator(loadingBar);// 设置缓冲提示视图
        videoView.setOpenAd(true);//设置视频广告
        videoView.setOpenTeaser(true);
        videoView.setOpenQuestion(true);
        //开启字幕
        videoView.setOpenSRT(true);
        videoView.setOpenPreload(true, 2);//设置预加载

        videoView.setAutoContinue(true);// 续播模式
        videoView.setNeedGestureDetector(true); // 视频手势
        //播放完成
        videoView.setOnCompletionListener(new IPolyvOnCompletionListener2() {
            @Override
            public void onCompletion() {
                if (playRecordListener != null)
                    playRecordListener.onPlayRecord(playRecordSeconds, videoDuration);
            }
        });
    }

    /**
     * 刷新视频信息及控制器状态
     */
    public void refreshVideoInfo() {
        // Without a video view only the orientation setup at the end runs.
        if (videoView != null) {
            //更新播放信息
            videoInfo = videoView.getVideo();
            // Captured for the total-time labels and for the completion report.
            videoDuration = videoView.getDuration();
            portTotalTime.setText(DateUtils.formatTime(videoDuration));
            landTotalTime.setText(DateUtils.formatTime(videoDuration));
            clearDefinitionSelection(videoView.getBitRate());
            updateDefinitionVisibility(videoView.getBitRate());
            //同步速率
            videoView.setSpeed(speedRate * 1.0f / 10.0f);
            highlightSpeed(speedRate);
            // The first call in portrait reveals the portrait layout and bars, then clears
            // isFirstLayout so later header animations run.
            if (isFirstLayout && PlayerScreenUtils.isPortrait(getContext())) {
                portLayout.setVisibility(VISIBLE);
                toggleBars();
                isFirstLayout = false;
            }
            // Restarts the progress loop and the auto-hide countdown for the freshly loaded video.
            messageHandler.removeMessages(SHOW_PROGRESS);
            messageHandler.sendEmptyMessage(SHOW_PROGRESS);
            scheduleHide(sDefaultTimeout);
        }
        // The helper is configured differently depending on the orientation in effect at the time
        // of the call.
        if (PlayerScreenUtils.isLandscape(context)) {
            orientationHelper.setOrientation(true, false);
        } else {
            orientationHelper.setOrientation(true, true);
        }
    }


    @Override
    public void destroy() {
        // Cancels the timer, stops orientation tracking and drops every pending handler message so
        // no callback runs after the player is gone; videoView must already be set.
        cancelTimers();
        orientationHelper.disable();
        messageHandler.removeCallbacksAndMessages(null);
        videoView.destroy();
    }

    /**
     * Goes full screen and locks orientation before enabling the helper and resizing the
     * container.
     */
    public void switchToLandscape() {
        PlayerScreenUtils.setFullScreen(activity);
        PlayerScreenUtils.lockOrientation(activity);
        orientationHelper.enable();
        applyLandscapeLayout();
    }

    /**
     * Also runs on every configuration change; if the screen is still landscape it reapplies the
     * landscape layout, otherwise it leaves full screen and sets the container to full width by
     * px386 high.
     */
    public void switchToPortrait() {
        // Hiding first means the controls only come back through applyLandscapeLayout's show() or
        // a later tap.
        hide();
        if (PlayerScreenUtils.isLandscape(context)) {
            orientationHelper.setOrientation(true, true);
            applyLandscapeLayout();
        } else {
            PlayerScreenUtils.clearFullScreen(activity);
            orientationHelper.setOrientation(true, false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.px386));
            containerView.setLayoutParams(params);
            portLayout.setVisibility(View.VISIBLE);
            landLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change re-evaluates the layout through switchToPortrait.
        switchToPortrait();
    }

    @Override
    public void release() {
    }

    @Override
    public void onClick(View v) {
        // Play and landscape-play share togglePlay; speed labels pass tenths and definition labels
        // pass bit-rate codes.
        switch (v.getId()) {
            case R.id.fl_play_next:
                notifyPlayNext();
                break;
            case R.id.iv_land:
                switchToLandscape();
                break;
            case R.id.fl_play_land:
            case R.id.iv_play:
                togglePlay();
                break;
            case R.id.iv_lock:
                toggleLock();
                break;
            case R.id.tv_select_definition:
                showDefinitionPanel();
                break;
            case R.id.tv_select_menu:
                showEpisodePanel();
                break;
            case R.id.iv_back:
                // Back closes the hosting activity.
                if (activity != null)
                    activity.finish();
                break;
            case R.id.tv_select_speed:
                showSpeedPanel();
                break;
            case R.id.tv_speed05:
                setPlaybackSpeed(5);
                break;
            case R.id.tv_speed10:
                setPlaybackSpeed(10);
                break;
            case R.id.tv_speed12:
                setPlaybackSpeed(12);
                break;
            case R.id.tv_speed15:
                setPlaybackSpeed(15);
                break;
            case R.id.tv_speed20:
                setPlaybackSpeed(20);
                break;
            case R.id.tv_sc:
                selectBitRate(3);
                break;
            case R.id.tv_hd:
                selectBitRate(2);
                break;
            case R.id.tv_flu:
                selectBitRate(1);
                break;
            case R.id.tv_auto:
                selectBitRate(0);
                break;
        }

        // Any click restarts the 5-second countdown unless showControls(-1) pinned the controls.
        if (!keepVisible) {
            scheduleHide(sDefaultTimeout);
        }
    }

    public boolean isVideoPlaying() {
        if (videoView != null)
            return videoView.isPlaying();
        return false;
    }

    public void setSelectDefinitionGone() {
        definitionGone = true;
    }

    public void setSelectMenuGone() {
        menuGone = true;
    }

    public void setSelectSpeedGone() {
        speedGone = true;
    }

    public void setPlayNextGone() {
        playNextGone = true;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * The adapter backs the episode list shown by showEpisodePanel.
     */
    public void setRightAdapter(RecyclerView.Adapter adapter) {
        rightList.setAdapter(adapter);
    }

    public void setVideoTitle(String title) {
        // The null check covers the title view missing from the inflated layout.
        if (titleText != null)
            titleText.setText(title);
    }

    public void setIvMiddleCover(String url) {
    }

    public void setMustFromLocal(boolean mustFromLocal) {
        this.mustFromLocal = mustFromLocal;
    }

    public int getBitRateNum() {
        return bitRateNum;
    }

    public void setBitRateNum(int bitRateNum) {
        this.bitRateNum = bitRateNum;
    }

    /**
     * 回调接口
     */
    public interface PlayerMediaCallBack {
        /**
         * Invoked when the play-next container is clicked, if a callback was registered.
         */
        void onPlayNext();
    }

    public interface PlayRecordListener {
        /**
         * playSeconds comes from the timer count; durationMillis from the video view's duration in
         * milliseconds.
         */
        void onPlayRecord(long playSeconds, long durationMillis);
    }

    /**
     * Returns 0 whenever the video is paused or no view is attached, not only before playback
     * starts.
     */
    public int getCurrentPosition() {
        if (null != videoView && videoView.isPlaying()) {
            return videoView.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Same rule as getCurrentPosition: 0 unless the video is currently playing.
     */
    public int getDuration() {
        if (null != videoView && videoView.isPlaying()) {
            return videoView.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * 次级界面监听回调
     */
    public void setOnPlayerMediaCallBack(PlayerMediaCallBack playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * Returns the counted seconds unless they exceed the current position (then the position) or
     * reach the duration (then the duration); e.g. 40 counted with position 120000 returns 40.
     * With no video view it returns the raw count.
     */
    public int getPlayRecord() {
        return null != videoView ? (playRecordSeconds > videoView.getCurrentPosition() ? videoView.getCurrentPosition() : playRecordSeconds >= videoView.getDuration() ? videoView.getDuration() : playRecordSeconds) : playRecordSeconds;

    }

    /**
     * Runs only while showing, so repeated calls from FADE_OUT and showRightPanel are harmless.
     */
    @Override
    public void hide() {

        if (controllerShowing) {
            // Slides the bars out before hiding the seek bar and lock button, which stay hidden
            // until showControls reveals them again.
            updateBarsVisibility();
            //隐藏所有交互元素和锁屏按钮
            hideLandControls(View.GONE);
            setBottomBarVisibility(View.GONE);
            setLandControlsVisibility(View.GONE);
            setLockVisibility(View.GONE);
            // Inside the guard this always sets the flag to false, which stops the progress loop
            // at its next tick.
            controllerShowing = !controllerShowing;

        }
    }
}
