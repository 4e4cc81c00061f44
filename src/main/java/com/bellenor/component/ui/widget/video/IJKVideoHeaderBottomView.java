/*
 * Drives the overlay controls of an IJKVideoView: a header with title and back button, a bottom
 * bar with a play toggle, seek bar and time labels, a buffering panel, and a hint panel for
 * brightness and volume gestures. A Handler polls the player every 200 ms to refresh the seek bar
 * and time labels, and a delayed message hides the bars and hint after 3 seconds. Dragging the
 * seek bar stops the polling; releasing it seeks the player and restarts the polling. All widgets
 * are looked up from the given root view at construction, and several methods cast the context to
 * Activity, so the object must be built with an Activity and a root view holding the expected ids.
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
import com.bellenor.utils.VideoAnimatUtil;

import java.text.NumberFormat;

public class IJKVideoHeaderBottomView {

    private static final String TAG = IJKVideoHeaderBottomView.class.getSimpleName();

    /**
     * Message codes for mUIHandler: 1 drives the position polling loop, 2 hides the header, the
     * bottom bar and the hint.
     */
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
    private final int UI_EVENT_HIDE_MENU = 2;

    private Context context;
    private IJKVideoView bVideoView;
    private View rootView;

    //头部
    private RelativeLayout rlHeader;
    private TextView tvTitle;
    private ImageView ivBack;

    //底部
    private RelativeLayout rlBottom;
    private ImageView ivPlay;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private TextView tvDifention;
    private SeekBar seekBar;
    private ImageView ivIsAlreadyWatch;

    //加载提示
    private RelativeLayout rlCacheView;
    private TextView tvCache;

    //提示框
    private LinearLayout llHint;
    private ImageView ivHintLogo;
    private TextView tvHintMsg;
    private View vBrightness;

    private OrientationEventListener orientationEventListener;

    /**
     * Alpha of the vBrightness overlay, kept within 0 to 1; the hint shows 100 minus this value as
     * a percentage.
     */
    private float currentBrightness = 0.0f;
    /**
     * For live playback the bars start hidden and the back button requests portrait instead of
     * closing the Activity.
     */
    boolean isLiving = false;

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds this
     * object, normally the UI thread where the widgets are touched.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    // Player positions are in milliseconds and are cut down to whole seconds,
                    // because the seek bar works in seconds; for example, 125400 ms becomes 125
                    // and shows as "02:05".
                    int currPosition = bVideoView.getCurrentPosition() / 1000;
                    int duration = bVideoView.getDuration() / 1000;
                    updateVideoTimeFormat(0, currPosition);
                    updateVideoTimeFormat(1, duration);
                    seekBar.setMax(duration);
                    seekBar.setProgress(currPosition);
                    // Reposts itself, so polling goes on until the message is removed by a drag,
                    // by sendHandUpdateVideoTime or by the back button.
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 200);
                    break;

                case UI_EVENT_HIDE_MENU:
                    // The bars are hidden only while the header is visible, but the hint is hidden
                    // in every case.
                    if (rlHeader.isShown()) {
                        VideoAnimatUtil.hideTitleLayout(rlHeader);
                        VideoAnimatUtil.hideBottomLayout(rlBottom);
                    }
                    hideHintMsgView();
                    break;
            }
        }
    };


    public IJKVideoHeaderBottomView(Context context, IJKVideoView bvv, View v, boolean isLiving) {
        this.context = context;
        this.bVideoView = bvv;
        this.rootView = v;

        // initView runs before isLiving is assigned; this works because the back listener reads
        // the field only when it is clicked.
        initView();
        this.isLiving = isLiving;
        if (isLiving) {
            hideBottom();
            hideHeader();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Views must be found before initEvent attaches listeners to them, so initEvent runs last.
        initHeaderView();
        initBottomView();
        initCacheView();
        initHintView();
        initOrientationListener();
        initEvent();
    }

    /**
     * 播放时设置图标
     */
    public void setPalyerIconStop() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivPlay.setImageResource(R.drawable.ic_stop);
            }
        });
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        ivPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle follows the player's real state instead of the icon, so the icon is
                // corrected on each tap.
                if (bVideoView.isPlaying()) {
                    bVideoView.pause();
                    ivPlay.setImageResource(R.drawable.ic_play);
                } else {
                    bVideoView.start();
                    ivPlay.setImageResource(R.drawable.ic_stop);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int iseekPos = IJKVideoHeaderBottomView.this.seekBar.getProgress();
                // Seek bar units are seconds, so the progress is multiplied by 1000 to give
                // milliseconds for seekTo.
                bVideoView.seekTo(iseekPos * 1000);
                // Restarts the polling that onStartTrackingTouch stopped, so the bar does not jump
                // back while the user drags it.
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change, including the polling's own setProgress calls,
                // so the current time label also follows the finger during a drag.
                updateVideoTimeFormat(0, progress);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLiving) {
                    handlerRequestOrientationPortrait();
                } else {
                    bVideoView.pause();
                    // Drops every pending message, so neither polling nor the hide timer runs
                    // after the Activity finishes.
                    mUIHandler.removeCallbacksAndMessages(null);
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * 更新时间格式(hh:mm:ss)
     *
     * @param timeType 时间类型(0:当前时间 其他:总时间)
     * @param second   秒数
     */
    @SuppressLint("DefaultLocale")
    private void updateVideoTimeFormat(int timeType, int second) {
        // Example: 3725 s gives hh 1, mm 2, ss 5, so "01:02:05"; 125 s gives hh 0, so the hours
        // are left out and it shows "02:05".
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }

        if (timeType == 0) {
            tvCurrentTime.setText(strTemp);
        } else {
            tvTotalTime.setText(strTemp);
        }
    }

    /**
     * 初始化头部视图
     */
    private void initHeaderView() {
        rlHeader = (RelativeLayout) rootView.findViewById(R.id.rlytHeader);
        ivBack = (ImageView) rootView.findViewById(R.id.ivBack);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);

    }

    /**
     * 初始化加载视图
     */
    private void initCacheView() {
        rlCacheView = (RelativeLayout) rootView.findViewById(R.id.cacheView);
        tvCache = (TextView) rootView.findViewById(R.id.cacheText);

        ImageView ivImageBar = (ImageView) rootView.findViewById(R.id.ivImageBar);
        // The view background must be an AnimationDrawable or this cast throws; it is started once
        // here and keeps running while the panel is hidden.
        AnimationDrawable ad = (AnimationDrawable) ivImageBar.getBackground();
        ad.start();
    }

    /**
     * 初始化底部视图
     */
    private void initBottomView() {
        rlBottom = (RelativeLayout) rootView.findViewById(R.id.rlytBottom);
        ivPlay = (ImageView) rootView.findViewById(R.id.start);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
        tvCurrentTime = (TextView) rootView.findViewById(R.id.tvCurrentTime);
        tvTotalTime = (TextView) rootView.findViewById(R.id.tvtotalTime);
        tvDifention = (TextView) rootView.findViewById(R.id.tvDifention);
        ivIsAlreadyWatch = (ImageView) rootView.findViewById(R.id.ivIsWatch);
    }

    /**
     * 初始化提示信息视图
     */
    private void initHintView() {
        llHint = (LinearLayout) rootView.findViewById(R.id.llytHintView);
        ivHintLogo = (ImageView) rootView.findViewById(R.id.ivHintLogo);
        tvHintMsg = (TextView) rootView.findViewById(R.id.tvHintMsg);
        vBrightness = rootView.findViewById(R.id.vBrightness);
        // Sets the overlay fully transparent at once, matching the initial currentBrightness of 0.
        ObjectAnimator.ofFloat(vBrightness, "alpha", 0f).setDuration(1).start();
    }

    /**
     * 初始化方向变化监听
     */
    private void initOrientationListener() {
        orientationEventListener = new OrientationEventListener(context) {

            @Override
            public void onOrientationChanged(int rotation) {

                // Fires for known readings within 45 degrees of 0; it then releases the orientation
                // lock and switches itself off, so it acts at most once per enable.
                if (rotation != OrientationEventListener.ORIENTATION_UNKNOWN
                        && (rotation <= 45 || rotation >= 315)) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    this.disable();
                }
            }
        };
        // Starts off; only handlerRequestOrientationPortrait enables it.
        orientationEventListener.disable();
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 显示头部
     */
    public void showHeader() {
        // Works as a toggle: it shows the header when hidden and hides it otherwise; isShown is
        // also false when an ancestor is not visible.
        if (!rlHeader.isShown()) {
            VideoAnimatUtil.showTopLayout(rlHeader);
        } else {
            VideoAnimatUtil.hideTitleLayout(rlHeader);
        }

    }

    /**
     * 隐藏头部
     */
    public void hideHeader() {
        VideoAnimatUtil.hideTitleLayout(rlHeader);
    }

    /**
     * 显示尾部
     */
    public void showBottom() {
        // Toggles the bottom bar in the same way showHeader toggles the header.
        if (!rlBottom.isShown()) {
            VideoAnimatUtil.showBottomLayout(rlBottom);
        } else {
            VideoAnimatUtil.hideBottomLayout(rlBottom);
        }
    }

    /**
     * 隐藏尾部
     */
    public void hideBottom() {
        VideoAnimatUtil.hideBottomLayout(rlBottom);
    }

    /**
     * 显示缓存视图
     */
    public void showCacheView() {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlCacheView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 更新缓存速度
     */
    public void updateCacheSpeed(final float speed) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The speed is cast to int before the integer division, so 5000.7 becomes 5000,
                // then 4, and shows "4KB/S".
                tvCache.setText((int)speed / 1024 + "KB/S");
            }
        });
    }

    /**
     * 隐藏缓存视图
     */
    public void hiedCacheView() {
        ((Activity)context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                rlCacheView.setVisibility(View.GONE);
            }
        });
    }

    public void sendHanderHideMenu() {
        // Removing first means repeated calls restart the 3-second countdown instead of adding
        // more hide messages.
        removeHanderHideMenu();
        if(mUIHandler != null) {
            mUIHandler.sendEmptyMessageDelayed(UI_EVENT_HIDE_MENU, 3000);
        }
    }

    private void removeHanderHideMenu() {
        if(mUIHandler != null) {
            mUIHandler.removeMessages(UI_EVENT_HIDE_MENU);
        }
    }

    /**
     * 发送通知更新视频时间
     */
    public void sendHandUpdateVideoTime() {
        if (mUIHandler != null) {
            // Removing before sending keeps a single polling chain; otherwise each call would
            // start another 200 ms loop.
            mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
        }
    }

    public void handlerRequestOrientationPortrait() {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Forces portrait, then arms the listener, which clears the request once the device reads
        // within 45 degrees of 0, so rotation follows the sensor again.
        orientationEventListener.enable();
        if (isLiving) {
            hideHeader();
        }
    }

    /**
     * 设置播放进度
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /**
     * 显示提示信息视图
     *
     * @param resId 图标
     * @param text  显示文字
     */
    public void showHintMsgView(int resId, String text) {
        llHint.setVisibility(View.VISIBLE);
        ivHintLogo.setImageResource(resId);
        tvHintMsg.setText(text);
    }

    public void hideHintMsgView() {
        // The hide is delayed by 500 ms; a showHintMsgView call during that delay does not cancel
        // it, so the hint is hidden anyway.
        if (llHint.isShown()) {
            llHint.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (llHint.isShown())
                        llHint.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * 设置亮度
     */
    public void setBrightness(float brightness) {
        // Deltas between -10 and 10 are ignored, and each accepted call moves the alpha by a fixed
        // 0.03 whatever its size. From 0, a delta of 20 gives 0.03, a percent of 3 and a hint of
        // "97%"; a delta of -15 clamps to 0 and shows "100%".
        if (brightness >= 10 || brightness <= -10) {
            if (brightness <= 0) {
                currentBrightness -= 0.03f;
            } else {
                currentBrightness += 0.03f;
            }
            if (currentBrightness >= 1.0f)
                currentBrightness = 1.0f;
            if (currentBrightness <= 0.0f)
                currentBrightness = 0.0f;

            ObjectAnimator.ofFloat(vBrightness, "alpha", currentBrightness).setDuration(1).start();
            int percent = getPercentFloat(currentBrightness, 1.0f);
            showHintMsgView(R.drawable.video_ic_brightness, 100 - percent + "%");
        }
    }

    /**
     * 获取百分比
     *
     * @return 百分比的整数部分
     */
    private int getPercentFloat(float num1, float num2) {
        //创建一个数值格式化对象
        NumberFormat numberFormat = NumberFormat.getInstance();
        //设置精确到小数点后2位
        numberFormat.setMaximumFractionDigits(2);
        // The ratio is scaled to a percentage, formatted with up to two decimals, parsed back and
        // truncated; for example 0.03 gives "3" and then 3.
        String result = numberFormat.format(num1 / num2 * 100);
        return (int) Float.parseFloat(result);
    }

    /**
     * 设置音量
     */
    public void setVolume(float volume) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Only the sign of volume counts: each call moves the music stream by one step, and
            // zero counts as an increase.
            int tempVolume = (volume < 0) ? currentVolume - 1 : currentVolume + 1;
            if (tempVolume > maxVolume) {
                tempVolume = maxVolume;
            }
            // At zero the muted icon is shown; any higher level uses the normal volume icon.
            if (tempVolume <= 0) {
                tempVolume = 0;
                String percent = getPercent(tempVolume, maxVolume);
                showHintMsgView(R.drawable.video_ic_volume_no, percent);
            } else {
                String percent = getPercent(tempVolume, maxVolume);
                showHintMsgView(R.drawable.video_ic_volume, percent);
            }
            // Flags of 0 set the level without showing the system volume panel, so the hint view
            // is the only feedback.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempVolume, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到百分比
     */
    public String getPercent(long num1, long num2) {
        //创建一个数值格式化对象
        NumberFormat numberFormat = NumberFormat.getInstance();
        //设置精确到小数点后2位
        numberFormat.setMaximumFractionDigits(2);
        // Example: level 7 of 15 gives 46.666…, formatted as "46.67", then cut to "46%".
        String result = numberFormat.format((float) num1 / (float) num2 * 100);
        // Cutting at the decimal point truncates rather than rounds, so 99.9 shows as "99%".
        if (result.indexOf(".") != -1) {
            result = result.substring(0, result.indexOf("."));
        }
        return result + "%";
    }
}
