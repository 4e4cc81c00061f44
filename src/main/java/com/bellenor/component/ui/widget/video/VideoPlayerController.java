/*
 * Wraps an IJK-based video view in an inflated layout and drives playback, on-screen controls and
 * touch gestures for both recorded videos and live streams. A path comes in directly, from a
 * downloaded file, or from an AsyncTask that loads the video info and picks a definition. It is
 * stored in videoUrl, and a START message goes to a background HandlerThread whose handler sets
 * the path and starts the view on the UI thread. Player callbacks switch the placeholder, the
 * retry or end messages and the buffering indicator. The touch listener and GestureListener share
 * gestureType, gestureCount, seekOffset and seekTarget to classify a drag as volume, brightness or
 * seek, and the seek is applied on finger up. The constructor must run initViews before
 * initVideoView, because the latter looks up views inside rootView.
 */
package com.bellenor.component.ui.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.SDKUtil;
import com.easefun.polyvsdk.Video;
import com.bellenor.app.R;
import com.bellenor.component.ui.widget.video.frame.IJKVideoView;
import com.bellenor.component.ui.widget.video.frame.IJKVideoView.VideoListener;
import com.bellenor.utils.DateUtils;
import com.bellenor.utils.Logger;
import com.bellenor.utils.PrefsHelper;
import com.bellenor.utils.ScreenUtils;
import com.bellenor.utils.ToastUtils;

import java.io.File;


import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayerController {
    private static final String TAG = "c";
    private Context context;
    private View containerView;
    private View placeholderView;
    private RelativeLayout rootView;
    private IJKVideoView videoView;
    private TextView msgView;
    private TextView reStartView;

    private HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper in initViews, so its messages are handled off the UI thread.
     */
    PlayHandler messageHandler;
    /**
     * Created with the looper of the thread that builds the controller, and used to post toasts
     * from VideoLoadTask.
     */
    private Handler mainHandler;

    private GestureDetector gestureDetector;
    private VelocityTracker velocityTracker;
    /**
     * Vertical velocity in pixels per second from the latest ACTION_MOVE; onScroll ignores volume
     * changes while its magnitude exceeds 1000.
     */
    private float yVelocity;
    private int pointerId;
    private int maxVelocity;// 最大滑动速度

    /**
     * Set by onBufferingUpdate; onInfo shows the cache indicator only while it is below 10.
     */
    private int bufferProgress;
    private long seekTarget;// seekTarget 为拖动要到达的目标点

    private String videoUrl;
    private int orientation;// 当前横竖屏状态
    private VideoControls controls;// 封装控制类

    private final int ModeNone = 0;// 滑动方向横向不明显
    private final int ModeVolume = 1;// 滑动方向竖向,调整音量
    private final int ModeBrightness = 2;// 滑动方向竖向,调整亮度
    private final int ModeProgress = 3;// 调整进度

    private int gestureType = ModeNone;// 当前调整模式，用于记录首次触屏调节类型
    private int gestureCount = 0;// 滑动事件计数，首次用于判断调整类型

    /**
     * Counts scroll steps of the current seek drag, each step worth 3 seconds; it is reset to 0 on
     * ACTION_UP.
     */
    private int seekOffset = 0;// 新的偏移量

    private int pendingState = 0;
    private boolean isLive;
    private static final int START = 0;
    private static final int HIDE = 1;

    /**
     * Reset to 3 in the constructor and in attachToContainer, and decremented each time a live
     * stream completes and is restarted.
     */
    private int remainingRestarts = 0;// 直播重新连接次数

    /**
     * 构造函数
     */
    public VideoPlayerController(Context context, View container, boolean isLive) {
        this.context = context;
        this.containerView = container;
        this.isLive = isLive;
        initViews();
        initVideoView();
        remainingRestarts = 3;
        // Built last because it needs both videoView and rootView, which the two init calls
        // create.
        controls = new VideoControls(context, videoView, rootView, this.isLive);
    }

    /**
     * 播放消息处理
     */
    class PlayHandler extends Handler {
        public PlayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START:
                    // 开始播放
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // videoUrl is read when this runnable runs, so the path assigned most
                            // recently before that moment is the one played.
                            videoView.setVideoPath(videoUrl);
                            videoView.start();
                        }
                    });

                    controls.showStopIcon();
                    break;

                case HIDE:
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reached after onPrepared posts HIDE, which uncovers the video once
                            // it is ready.
                            placeholderView.setVisibility(View.GONE);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 解析uri并播放
     */
    private void loadUri(Uri videoUri) {
        videoUrl = uriToPath(videoUri);
        // Dropping a queued START before sending a new one means rapid calls produce one start
        // instead of several.
        if (messageHandler.hasMessages(START)) {
            messageHandler.removeMessages(START);
        }
        messageHandler.sendEmptyMessage(START);
    }

    /**
     * 追踪滑动事件
     */
    private void trackTouch(MotionEvent event) {
        // Obtained lazily because releaseVelocityTracker nulls it on every ACTION_UP and
        // ACTION_CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * uri path转换
     */
    private String uriToPath(Uri uri) {
        // A null uri yields an empty path. A uri with a scheme keeps its full string, so a "file:"
        // or "http:" form survives. A bare Uri.parse("/sdcard/a.mp4") has no scheme and gives
        // "/sdcard/a.mp4".
        String path = "";
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme != null) {
                path = uri.toString();
            } else {
                path = uri.getPath();
            }

        }
        return path;
    }

    /**
     * 设置路径并播放
     */
    private void setPathAndPlay(String path) {
        videoUrl = path;

        if (messageHandler.hasMessages(START)) {
            messageHandler.removeMessages(START);
        }
        messageHandler.sendEmptyMessage(START);
    }

    /**
     * 本地缓存视频播放
     */
    private void playLocalCache(String vid) {
        int lastSeed = 0;
        // Drops everything from the last underscore, so "abc_2" becomes "abc". A vid with no
        // underscore makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        vid = vid.substring(0, vid.lastIndexOf("_"));
        String dir = PolyvSDKClient.getInstance().getDownloadDir().getPath();
        File file = null;

        try {
            // Files are looked up as "<downloadDir>/<vid>_<n>.mp4", where n is the definition
            // suffix.
            file = new File(dir + "/" + vid + "_1" + ".mp4");
        } catch (Exception e) {
        }
        if (file == null || !file.exists()) {
            // "_1" is tried first, then "_3" and "_2". The value 1 is skipped because it was
            // already checked above. The first file that exists is the one played.
            for (int i = 3; i >= 1; i--) {
                if (i == 1) continue;
                try {
                    file = new File(dir + "/" + vid + "_" + i + ".mp4");
                } catch (Exception e) {
                    continue;
                }
                if (file != null && file.exists()) {
                    lastSeed = i;
                    break;
                }
            }
        } else {
            lastSeed = 1;
        }
        String videoPath = null;
        // After the loop, file holds the last candidate tried, so it is checked again rather than
        // assumed to exist.
        if (file != null && file.exists()) {
            // The downloaded file is played from its path.
            videoPath = file.getAbsolutePath();
        }
        if (TextUtils.isEmpty(videoPath)) {
            // Reached when none of the suffixes 1, 3 or 2 exists in the download directory.
            ToastUtils.show(context, "找不到缓存文件，请重新缓存");
        } else {
            loadUri(Uri.parse(videoPath));
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        //手势识别
        gestureDetector = new GestureDetector(context, new GestureListener());
        //加载布局 设置点击事件
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.videoview2, null);
        //主线程handler
        mainHandler = new Handler();
        //子线程handler
        handlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before getLooper, which returns null for a thread that has
        // not started.
        handlerThread.start();
        messageHandler = new PlayHandler(handlerThread.getLooper());

        placeholderView = rootView.findViewById(R.id.placeholder);//加载视频前占位图
        reStartView = (TextView) rootView.findViewById(R.id.reStart);
        msgView = (TextView) rootView.findViewById(R.id.tvMsg);

        msgView.setVisibility(View.GONE);
        reStartView.setVisibility(View.GONE);

        reStartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry button posts START again with whatever videoUrl already holds,
                // replaying the last path.
                if (messageHandler.hasMessages(START)) {
                    messageHandler.removeMessages(START);
                }
                messageHandler.sendEmptyMessage(START);
                reStartView.setVisibility(View.GONE);
            }
        });

        rootView.setLongClickable(true);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The event is added before the switch so that the velocity computed on
                // ACTION_MOVE includes it.
                trackTouch(event);
                int action = event.getAction();
                VelocityTracker v_t = velocityTracker;

                // getAction() is compared unmasked, so secondary-pointer actions match none of
                // the cases.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // The first finger's id is kept so getYVelocity reports that finger even
                        // if others touch down later.
                        pointerId = event.getPointerId(0);
                        break;
                    case MotionEvent.ACTION_UP:
                        releaseVelocityTracker();
                        // A seek happens only for a recorded video after at least two scroll
                        // events, because the first event only classifies the drag. seekTarget is
                        // in seconds and is scaled to milliseconds, so 75 becomes 75000.
                        if (gestureType == ModeProgress && !isLive && gestureCount > 1) {
                            videoView.seekTo((int) seekTarget * 1000);
                        }
                        // The reset clears classification and offsets so the next drag starts
                        // fresh with the ModeNone check in onScroll.
                        gestureCount = 0;
                        gestureType = ModeNone;
                        seekTarget = 0;
                        seekOffset = 0;
                        controls.hideHintView();
                        controls.scheduleHideHeader();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A unit of 1000 makes the tracker report pixels per second.
                        v_t.computeCurrentVelocity(1000, maxVelocity);
                        yVelocity = v_t.getYVelocity(pointerId);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        releaseVelocityTracker();
                        break;
                }
                // Every event, including those handled above, is also fed to the detector, and its
                // result decides whether the touch is consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * 初始化视频
     */
    private void initVideoView() {
        RelativeLayout v_h = (RelativeLayout) rootView.findViewById(R.id.view_holder);
        videoView = (IJKVideoView) v_h.findViewById(R.id.bvv);
        videoView.setBackgroundColor(Color.BLACK);
        videoView.setVideoListener(new VideoListener() {

            @Override
            public void onCompletion() {
                // 播放结束：直播时有次数上限地重连，否则显示重播
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "正常播放结束退出");
                        placeholderView.setVisibility(View.VISIBLE);
                        if (isLive) {// 如果是直播，就重连，但是有数量上限
                            // With a budget of 3, a live stream is restarted after its first three
                            // completions, and the fourth completion shows the end message
                            // instead.
                            if (remainingRestarts != 0) {
                                videoView.start();
                                --remainingRestarts;
                            } else {
                                msgView.setVisibility(View.VISIBLE);
                                msgView.setText("直播结束");
                            }
                        } else {
                            reStartView.setVisibility(View.VISIBLE);
                            reStartView.setText("点击重播");
                        }
                    }
                });
            }

            @Override
            public boolean onError(int what, int extra) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        placeholderView.setVisibility(View.VISIBLE);
                        if (isLive) {
                            msgView.setVisibility(View.VISIBLE);
                            msgView.setText("直播尚未开始，请稍后重试");
                        } else {
                            reStartView.setVisibility(View.VISIBLE);
                            reStartView.setText("播放失败，点击重播");
                        }
                    }
                });
                // Returning false leaves the error unhandled from the player's side; the UI
                // reaction happens in the posted runnable.
                return false;
            }

            @Override
            public boolean onInfo(final int what, final int extra) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (what) {
                            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                                Logger.logDebug("IMediaPlayer", "701");
                                // The spinner appears only when buffering starts with little
                                // buffered, so short stalls after heavy buffering stay silent.
                                if (bufferProgress < 10) {
                                    controls.showCache();
                                }
                                break;

                            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                                Logger.logDebug("IMediaPlayer", "702");
                                controls.hideCache();
                                break;
                        }
                    }
                });
                return false;
            }

            @Override
            public void onPrepared() {
                controls.refreshProgress();
                // HIDE is routed through the handler thread, which then posts the placeholder hide
                // back to the UI thread.
                messageHandler.sendEmptyMessage(HIDE);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                // Integer division, so 5120 gives 5. Any value under 10240 keeps bufferProgress
                // below 10, and the raw value still goes to the speed display.
                bufferProgress = (percent / 1024);
                controls.showDownloadSpeed((float) percent);
            }

        });
    }

    /**
     * 释放滑动速度跟踪器
     */
    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            // A recycled tracker must not be reused, so the field is nulled and the next touch
            // obtains a new one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 手势识别
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Header and bottom bars are toggled on every finger down, before any scroll or tap is
            // recognised.
            onTouchDown();
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 is the down event, so lastX is where the drag began, and that position picks the
            // zone below.
            float lastX = e1.getX();
            if (gestureCount != 0) {
                //音量调节
                if (gestureType == ModeVolume) {
                    float dY = e2.getY() - e1.getY();
                    // 手势向上滑动，为正，累加音量，否则，为负，衰减音量
                    float delta = (distanceY > 0 ? Math.abs(dY) : -Math.abs(dY));
                    if (Math.abs(yVelocity) <= 1000) {
                        controls.adjustVolume(delta);
                    }
                } else if (gestureType == ModeBrightness) {// 亮度调节
                    float dy = (e2.getY() - e1.getY());
                    // Brightness gets the raw total dy, which is negative when the finger has
                    // moved up from the start point.
                    controls.adjustBrightness(dy);
                } else if (gestureType == ModeProgress) {// 调整进度
                    if (!isLive) {// 如果是直播就不执行操作
                        seekByGesture(distanceX);
                    }
                }
            } else {
                //判断手势调整类型（进度、亮度、音量）
                int screen_width = ScreenUtils.getScreenWidth(context);
                // On a 1080 px screen, a vertical drag starting beyond x=648 controls brightness
                // and one below x=432 controls volume. A vertical drag in the middle fifth, or one
                // with equal distances, stays ModeNone and does nothing.
                if (lastX > 3.0 * screen_width / 5 && Math.abs(distanceY) > Math.abs(distanceX)) {
                    gestureType = ModeBrightness;
                } else if (lastX < 2.0 * screen_width / 5 && Math.abs(distanceY) > Math.abs(distanceX)) {
                    gestureType = ModeVolume;
                } else if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    gestureType = ModeProgress;
                }

                Log.i(TAG, "gestureSet-->flag:" + gestureType);
            }
            // Incremented on both branches, so the classifying event counts and later events take
            // the adjusting branch.
            ++gestureCount;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap schedules the header to hide and clears any hint that is showing.
            controls.scheduleHideHeader();
            controls.hideHintView();
            return super.onSingleTapUp(e);
        }
    }

    /**
     * 触屏
     */
    private void onTouchDown() {
        controls.hideHintView();
        // Live video in portrait only clears the hint, live video in landscape toggles the header,
        // and recorded video toggles both bars.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && isLive) {
            controls.toggleHeader();
        } else if (!isLive) {
            controls.toggleHeader();
            controls.toggleBottom();
        }
    }

    /**
     * 停止播放或转入后台播放
     */
    public void togglePlayback() {
        try {
            // Without background play the player is fully stopped and released; otherwise it keeps
            // running through enterBackground.
            if (!videoView.isBackgroundPlayEnabled()) {
                videoView.stopPlayback();
                videoView.release(true);
                videoView.stopBackgroundPlay();
            } else {
                videoView.enterBackground();
            }

            // Native profiling is ended only when a path was ever set, and any exception from this
            // block is swallowed.
            if (!TextUtils.isEmpty(videoUrl)) {
                IjkMediaPlayer.native_profileEnd();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 手势滑动改变进度
     */
    public void seekByGesture(float distanceX) {
        //获取当前视频播放进度和总进度
        long duration = videoView.getDuration() / 1000;// 秒数
        // Both values are truncated to whole seconds, which is also the unit of seekTarget and of
        // the progress bar.
        long currentPosition = videoView.getCurrentPosition() / 1000;// 单位秒
        int imgResId = R.drawable.video_ic_speed_right;
        // A positive distanceX means the finger moved left, so the offset steps backward and the
        // left-arrow icon is shown.
        if (distanceX > 0) {
            seekOffset--;
            imgResId = R.drawable.video_ic_speed_left;
        } else if (distanceX < 0) {
            seekOffset++;
        }
        // The offset is applied to the live current position on each call. At 100 s with
        // seekOffset -4 the target is 88 s, clamped into the range 0 to duration.
        seekTarget = currentPosition + seekOffset * 3;
        if (seekTarget >= duration) {
            seekTarget = duration;
        } else if (seekTarget <= 0) {
            seekTarget = 0;
        }
        controls.setProgress((int) seekTarget);
        Log.i(TAG, "gustureSet-->seekTo" + seekTarget);
        controls.showHint(imgResId, DateUtils.formatDuration(seekTarget) + "/" + DateUtils.formatDuration(duration));
    }

    /**
     * 监听横竖屏切换
     */
    public void attachToContainer(ViewGroup container, ViewGroup oldContainer, int newOrientation, boolean newIsLive) {
        // The placeholder covers the view until onPrepared sends HIDE again.
        placeholderView.setVisibility(View.VISIBLE);
        orientation = newOrientation;
        this.isLive = newIsLive;
        remainingRestarts = 3;// 直播重新链接次数

        // Live landscape toggles the header and schedules its hide, live portrait pins the header
        // and hides the bottom bar, and recorded video toggles both bars and schedules the hide.
        if (newIsLive && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 如果是横屏是直播
            controls.toggleHeader();
            controls.scheduleHideHeader();
        } else if (newIsLive && orientation == Configuration.ORIENTATION_PORTRAIT) {
            controls.showHeader();
            controls.hideBottom();
        } else if (!newIsLive) {
            controls.toggleHeader();
            controls.toggleBottom();
            controls.scheduleHideHeader();
        }
        videoView.pause();
        videoView.stopPlayback();

        // 将播放布局移除
        if (oldContainer != null) {
            try {
                oldContainer.removeView(this.rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 将播放布局放入
        if (container != null) {
            try {
                container.addView(this.rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Playback restarts after the move, following the pause and stop above.
        videoView.start();
        controls.hideHintView();
    }

    /**
     * 播放指定路径
     */
    public void play(String path) {
        setPathAndPlay(path);
    }

    /**
     * 播放视频
     */
    public void playVideo(String vid, boolean isLocalCache) {
        // Cached videos resolve a file path synchronously, while online ones go through
        // VideoLoadTask.
        if (isLocalCache) {
            playLocalCache(vid);
        } else {
            new VideoLoadTask().execute(vid);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        videoView.stopPlayback();
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        controls.setTitle(title);
    }

    /**
     * 重新开始
     */
    public void restart() {
        // resume followed by start restarts playback on the same view without going through the
        // START message.
        videoView.resume();
        videoView.start();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Only the controls are released here; the video view and handler thread are left
        // untouched.
        if (controls != null) {
            controls.release();
        }
    }

    /**
     * 加载视频信息并选择播放地址
     */
    class VideoLoadTask extends AsyncTask<String, Integer, String> {
        /**
         * Filled on the worker thread in doInBackground and read in onPostExecute on the UI
         * thread.
         */
        private Video video;

        @Override
        protected String doInBackground(String... vids) {
            String vid = "";
            try {
                vid = vids[0];
                video = SDKUtil.loadVideoJSON2Video(vid);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Exception video can't play");
            }
            // vid is returned even when loading failed, so onPostExecute can try once more.
            return vid;
        }

        @Override
        protected void onPostExecute(String vid) {
            super.onPostExecute(vid);
            PolyvSDKClient client = PolyvSDKClient.getInstance();
            //获取缺省的清晰度
            int df = PrefsHelper.getInstance(context).getInt("video_definition", -1);
            if (video == null && !TextUtils.isEmpty(vid)) {
                try {
                    video = SDKUtil.loadVideoJSON2Video(vid);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Exception video can't play");
                }
            }
            if (video == null) {
                ToastUtils.show(context, "播放失败，请重试，Error Code 303 ！");
                return;
            } else if (video.isOutflow() || video.isTimeoutFlow()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(context, "service  is not available");
                    }
                });
                System.out.println("service  is not available");
                return;
            }
            if (df < 0)
                df = 0;

            // Status values below 60 are rejected before any path is built.
            if (video.getStatus() < 60) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(context, "视频播放状态不正确，无法播放,status:" + video.getStatus());
                    }
                });
                System.out.println("status=" + video.getStatus() + " video can't play");
                return;
            }
            int num = video.getDfNum();//可提供的清晰度个数
            String[] path = new String[num];
            String ts, sign;
            // When seed is 1, playback goes through a local HLS server on client.getPort(), with
            // one playlist per definition, "<vid>_1.m3u8" up to "<vid>_<num>.m3u8".
            if (video.getSeed() == 1) {
                // Keeps the part before the first underscore, so "abc_2" becomes "abc" for both
                // the sign and the playlist names.
                vid = vid.substring(0, vid.indexOf("_"));
                ts = System.currentTimeMillis() + "";
                sign = PolyvSDKClient.getInstance().getSignToString(ts, vid);
                for (int i = 0; i < num; i++) {
                    path[i] = "http://127.0.0.1:"
                            + client.getPort()
                            + "/hls/"
                            + vid
                            + "_"
                            + (i + 1) + ".m3u8";
                }
                String videoPath = "";
                if (path.length > 0) {
                    if (num > 0 && df > 0) {
                        // df is clamped to the last definition. With num 3, a df of 5 picks
                        // path[2], a df of 1 picks path[1], and a df of 0 picks path[0].
                        videoPath = (df >= num ? path[num - 1] : path[df]);
                    } else {
                        videoPath = path[0];
                    }
                } else {
                    videoPath = "http://127.0.0.1:" + client.getPort() + "/hls/" + vid + ".m3u8";
                }
                // The timestamp and its signature, both computed above, are appended to whichever
                // playlist was chosen.
                videoPath += "?ts=" + ts + "&sign=" + sign;
                loadUri(Uri.parse(videoPath));
            } else {
                for (int i = 0; i < num; i++) {
                    // Otherwise the MP4 addresses come straight from the video info, one per
                    // definition.
                    path[i] = video.getMp4().get(i).toString();
                }
                if (num <= 0) {
                    ToastUtils.show(context, "播放失败，请重试，Error Code 303 ！");
                    return;
                }
                // Uses the same definition choice as the HLS branch: df at or above num picks the
                // last entry, and df at or below 0 picks the first.
                loadUri(Uri.parse(df >= num ? path[num - 1] : df <= 0 ? path[0] : path[df]));
            }
        }
    }
}
