/*
 * Binds the player's on-screen controls in rootView to an IJKVideoView: a header with back button
 * and title, a bottom bar with play button, seek bar and time labels, a buffering layer, and a
 * hint panel for brightness and volume. A Handler runs two timers. The progress message rereads
 * position and duration every 200 ms and reposts itself, and the hide message, scheduled 3 s ahead
 * by scheduleHideHeader, hides the bars and the hint. Seek bar values are whole seconds, converted
 * to and from the player's milliseconds. context is cast to Activity in several methods, and the
 * runOnUiThread wrappers let those calls come from other threads.
 */
package com.bellenor.component.ui.widget.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.bellenor.app.R;
import com.bellenor.component.ui.widget.video.frame.IJKVideoView;
import com.bellenor.utils.ViewVisibilityUtils;

import java.text.NumberFormat;

/**
 * 设置播放控件 和 监听器
 */
public class VideoControls {
    private static final String TAG = "a";
    //handler
    private final int progressMessageWhat = 1;
    private final int hideMessageWhat = 2;
    private IJKVideoView videoView;
    private View rootView;
    private Context context;

    //Cache -- View
    private RelativeLayout cacheLayout;

    private TextView cacheTextView;
    //Header View
    private RelativeLayout headerLayout;
    private ImageView backButton;
    private TextView titleView;
    //Bottom View
    private RelativeLayout bottomLayout;
    private ImageView playButton;
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private TextView definitionView;
    private ImageView watchIcon;
    //Hint view
    private LinearLayout hintLayout;
    private ImageView hintLogo;
    private TextView hintMessageView;
    /**
     * Its alpha mirrors brightnessLevel and starts at 0.
     */
    private View brightnessView;

    private OrientationEventListener orientationListener;
    private Handler handler;

    /**
     * Kept between 0 and 1 by adjustBrightness.
     */
    private float brightnessLevel = 0;
    /**
     * When true, the bottom bar starts hidden, the header starts shown, and the back button
     * restores portrait instead of finishing the activity.
     */
    boolean fullScreenOnly = false;

    /**
     * 构造函数
     * @param context
     * @param videoView
     */
    public VideoControls(Context context,IJKVideoView videoView,View rootView,boolean fullScreenOnly)
    {
        this.context = context;
        this.videoView = videoView;
        this.rootView = rootView;
        // The views are found before the flag is assigned, which is harmless because the back
        // click reads the flag only when it is clicked.
        initViews();
        this.fullScreenOnly = fullScreenOnly;
        if (this.fullScreenOnly){
            hideBottom();
            showHeader();
        }


        // The handler is created after the views, and the public timer methods guard against it
        // being null. The no-argument Handler binds to the constructing thread's Looper, so
        // construction must happen on such a thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case progressMessageWhat:
                        //更新时间进度
                        int currentPo = videoView.getCurrentPosition() / 1000;
                        int total = videoView.getDuration() / 1000;
                        setTimeText(0, currentPo);
                        setTimeText(1, total);
                        progressBar.setMax(total);
                        progressBar.setProgress(currentPo);
                        handler.sendEmptyMessageDelayed(progressMessageWhat,200);
                        break;
                    case hideMessageWhat:
                        // The bars are hidden only while the header is visible; the hint is hidden
                        // in either case.
                        if (headerLayout.isShown()){
                            ViewVisibilityUtils.hideTopView(headerLayout);
                            ViewVisibilityUtils.hideBottomView(bottomLayout);
                        }
                        hideHintView();
                        break;
                }
            }
        };
    }


    /**
     * value/total*100 is formatted to at most two decimals, parsed back and truncated, so 0.347 of
     * 1.0 gives 34.7 and then 34.
     */
    private int percentOf(float value, float total){
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return (int) Float.parseFloat(nf.format(value/total*100));
    }

    @SuppressLint("DefaultLocale")
    private void setTimeText(int type,int po){
        int hour = po/3600;
        int minute = po%3600/60;
        int second = po%60;
        String time;
        if (hour!=0){
            time = String.format("%02d:%02d:%02d",hour,minute,second);
        }else{
            time = String.format("%02d:%02d",minute,second);
        }
        TextView valueView = type == 0 ? currentTimeView : totalTimeView;
        valueView.setText(time);
    }

    /**
     * Views are looked up before bindListeners, which attaches to playButton, progressBar and
     * backButton.
     */
    private void initViews(){
        //header
        findHeaderViews();
        //bottom
        findBottomViews();
        //loading view
        findCacheViews();
        //Hint Views
        findHintViews();
//        添加 Orientation 监听器
        setupOrientationListener();
//        绑定OnClick事件
        bindListeners();
    }

    private void bindListeners()
    {
        //play button click listener
        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The icon shows the action the next tap performs: play while paused, stop while
                // playing.
                if (videoView.isPlaying()){
                    videoView.pause();
                   playButton.setImageResource(R.drawable.ic_play);
                }else{
                    videoView.start();
                    playButton.setImageResource(R.drawable.ic_stop);
                }
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // The current-time label follows the thumb, including programmatic updates.
                setTimeText(0, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

                // Ticking stops during a drag so the refresh cannot move the thumb under the
                // finger.
                handler.removeMessages(progressMessageWhat);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                int progress = progressBar.getProgress();
                // The thumb's seconds are turned into milliseconds for seekTo, and ticking
                // restarts at once.
                videoView.seekTo(progress*1000);
                handler.sendEmptyMessage(progressMessageWhat);
            }
        });


        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (fullScreenOnly)
                {
                    restorePortrait();
                }
                else
                {
                    videoView.pause();
                    ((Activity) context).finish();
                }
            }
        });
    }

    //find out header's views
    private void findHeaderViews()
    {
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.rlytHeader);
        backButton = (ImageView) rootView.findViewById(R.id.ivBack);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);

    }

    private void findCacheViews(){
        cacheLayout = (RelativeLayout) rootView.findViewById(R.id.cacheView);
        cacheTextView = (TextView) rootView.findViewById(R.id.cacheText);

        ImageView cacheImage = (ImageView) rootView.findViewById(R.id.ivImageBar);
        ((AnimationDrawable)cacheImage.getBackground()).start();

    }

    //find out bottom's views
    private void findBottomViews()
    {
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rlytBottom);
        playButton = (ImageView) rootView.findViewById(R.id.start);
        progressBar = (SeekBar) rootView.findViewById(R.id.seekBar);
        currentTimeView = (TextView) rootView.findViewById(R.id.tvCurrentTime);
        totalTimeView = (TextView) rootView.findViewById(R.id.tvtotalTime);
        definitionView = (TextView) rootView.findViewById(R.id.tvDifention);
        watchIcon = (ImageView) rootView.findViewById(R.id.ivIsWatch);
    }

    //find out Hint's views
    private void findHintViews()
    {
        hintLayout = (LinearLayout) rootView.findViewById(R.id.llytHintView);
        hintLogo = (ImageView) rootView.findViewById(R.id.ivHintLogo);
        hintMessageView = (TextView) rootView.findViewById(R.id.tvHintMsg);
        brightnessView = rootView.findViewById(R.id.vBrightness);
        // The brightness view starts fully transparent, which matches brightnessLevel 0.
        ObjectAnimator.ofFloat(brightnessView, "alpha", new float[] { 0.0f }).setDuration(1L).start();

    }

    //setup orientation listener
    private void setupOrientationListener()
    {
        orientationListener = new OrientationEventListener(context){
            @Override
            public void onOrientationChanged(int orientation)
            {
                // Known orientations within 45° of 0 release the orientation lock once; the listener
                // then disables itself until restorePortrait enables it again.
                if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN
                        && (orientation <= 45 || orientation >= 315))
                {
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    this.disable();


                }
            }
        };
        // The listener starts disabled, and only restorePortrait turns it on.
        orientationListener.disable();
    }

    // cancel hide header
    private void cancelHideHeader()
    {
        if (handler != null){handler.removeMessages(hideMessageWhat);}
    }
    //format eg:60%
    public String formatPercent(long progress, long total){
        String p;
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        // Fractions are cut at the decimal point rather than rounded: 7 of 15 gives 46.67, which
        // becomes "46%".
        p = nf.format((float)progress/total*100);
        if (p.indexOf(".")!=-1){
            p = p.substring(0,p.indexOf("."));
        }
        return p+"%";
    }

    public void showStopIcon(){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playButton.setImageResource(R.drawable.ic_stop);
            }
        });
    }

    public void showDownloadSpeed(final float speed){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The speed is truncated, then integer-divided by 1024, so 2560.7 shows "2KB/S".
                int speedInt = (int)speed;
                cacheTextView.setText(speedInt/1024+"KB/S");
            }
        });
    }

    public void setProgress(int seekPosition){

        progressBar.setProgress(seekPosition);
    }

    /**
     * show the hint view
     *
     * @param iconResource    the resource id of icon
     * @param hintMessage    the message for hint
     */
    public void showHint(int iconResource, String hintMessage)
    {
        // The hint stays visible until hideHintView or the hide message removes it.
        hintLayout.setVisibility(View.VISIBLE);
        hintLogo.setImageResource(iconResource);
        hintMessageView.setText(hintMessage);
    }

    /**
     * set title
     *
     * @param title    title
     */
    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    /**
     * toggle header view
     */
    public void toggleHeader()
    {
        if (!headerLayout.isShown())
        {
            ViewVisibilityUtils.showTopView(headerLayout);
        }
        else
        {
            ViewVisibilityUtils.hideTopView(headerLayout);
        }
    }

    public void adjustBrightness(float y)
    {
        // Movements under 10 in either direction are ignored. Each accepted call steps the overlay
        // alpha by 0.03 in the sign's direction and clamps it to 0..1. The hint shows 100 minus
        // the alpha percentage, so a level of 0.3 reads "70%".
        if (y >= 10 || y <= -10){
            brightnessLevel = (y <= 0) ? (brightnessLevel - 0.03f) : (brightnessLevel + 0.03f);
            if (brightnessLevel >= 1.0f)
                brightnessLevel = 1.0f;
            if (brightnessLevel <= 0.0f)
                brightnessLevel = 0.0f;

            ObjectAnimator.ofFloat(brightnessView, "alpha", new float[] { brightnessLevel }).setDuration(1L).start();
            showHint(R.drawable.video_ic_brightness,(100-percentOf(brightnessLevel,1.0f))+"%");
        }
    }

    public void showHeader()
    {
        ViewVisibilityUtils.showTopView(headerLayout);
    }

    public void adjustVolume(float y)
    {
        try {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volumeLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A negative y lowers the volume one step, and any other value, zero included, raises
            // it. For example, with a maximum of 15 and a level of 7, a positive y sets 8 and
            // shows "53%". Reaching 0 shows the muted icon and "0%". Flags 0 apply the change
            // without system UI.
            volumeLevel = y<0 ? volumeLevel - 1 : volumeLevel + 1;
            if (volumeLevel > maxVolume) {
                volumeLevel = maxVolume;
            }
            if (volumeLevel <= 0) {
                showHint(R.drawable.video_ic_volume_no,formatPercent(0,maxVolume));
                volumeLevel = 0;
            }else{
                showHint(R.drawable.video_ic_volume,formatPercent(volumeLevel,maxVolume));
            }
            mAudioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    volumeLevel,
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toggleBottom()
    {
        if (!bottomLayout.isShown())
        {
            ViewVisibilityUtils.showBottomView(bottomLayout);
        }
        else
        {
            ViewVisibilityUtils.hideBottomView(bottomLayout);
        }
    }

    public void hideBottom(){
        ViewVisibilityUtils.hideBottomView(bottomLayout);
    }


    public void showCache(){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cacheLayout.setVisibility(View.VISIBLE);
            }
        });

    }
    public void hideCache(){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cacheLayout.setVisibility(View.GONE);
            }
        });
    }

    public void scheduleHideHeader()
    {
        // Cancelling first means repeated calls push the 3 s deadline forward instead of stacking
        // hide messages.
        cancelHideHeader();
        if (handler != null){
            handler.sendEmptyMessageDelayed(hideMessageWhat,3000);}
    }

    public void refreshProgress(){
        if (handler!=null){
            // Removing the pending tick before sending keeps a single self-reposting chain, so the
            // refresh rate does not double.
            handler.removeMessages(progressMessageWhat);
            handler.sendEmptyMessage(progressMessageWhat);
        }
    }

    public void restorePortrait()
    {
        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Forcing portrait and enabling the listener lets the orientation unlock again once the
        // device is held near upright.
        orientationListener.enable();
        if (fullScreenOnly) {showHeader();}
    }

    public void hideHintView()
    {
        if (hintLayout.isShown()){
            // Hiding waits 500 ms, and visibility is checked again in case the hint was already
            // hidden meanwhile.
            hintLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hintLayout.isShown())
                    {
                        hintLayout.setVisibility(View.GONE);
                    }
                }
            }, 500);
        }
    }

    /**
     * Stops the progress and hide timers and the orientation listener.
     */
    public void release()
    {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        orientationListener.disable();
    }
}
