/*
 * Wraps an IJK player view inside an inflated layout and plays either a live stream URL or a Polyv
 * video id, which is resolved from downloaded m3u8 files or loaded online in an AsyncTask. Every
 * play request stores mVideoPath and posts EVENT_PLAY to a background HandlerThread, whose handler
 * hops back to the UI thread to set the path and start. Player callbacks drive the header/bottom
 * control view and the placeholder cover, and onPrepared posts HIDE_COVER to remove the cover.
 * Touch input feeds a VelocityTracker and a GestureDetector: the first scroll picks brightness,
 * volume or seek, later scrolls apply it, and ACTION_UP performs any pending seek and resets the
 * gesture state. mContext is cast to Activity for runOnUiThread, so it must be one.
 */
package com.bellenor.component.ui.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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
import com.tencent.bugly.crashreport.CrashReport;
import com.bellenor.app.R;
import com.bellenor.component.ui.widget.video.frame.IJKVideoView;
import com.bellenor.component.ui.widget.video.frame.IJKVideoView.VideoListener;
import com.bellenor.utils.PreferencesUtil;
import com.bellenor.utils.ScreenUtils;
import com.bellenor.utils.DateUtils;
import com.bellenor.utils.ToastUtils;

import java.io.File;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * video view
 */
public class XSIjkVideoView {
	private static final String TAG = XSIjkVideoView.class.getSimpleName();
	/**
	 * Message codes for EventHandler; pending EVENT_PLAY messages are removed before a new one is
	 * sent.
	 */
	private final int EVENT_PLAY = 0;
	private final int HIDE_COVER = 1;
	private Context mContext;
	private IJKVideoView ijkVideoView;
	private RelativeLayout videoRootView;
	private String mVideoPath;
	private View placeholder;//上层遮罩
	private boolean mIsLiving;
	private Handler msghHandler;
	private IJKVideoHeaderBottomView videoHeaderBottomView;
	private GestureDetector mGestureDetector;
	private View parentRootView;
	private TextView ivReStart;
	private TextView tvMsg;

	/**
	 * Started in init; its looper runs mEventHandler, so play requests are queued off the UI
	 * thread.
	 */
	private HandlerThread mHandlerThread;
	EventHandler mEventHandler;

	private int mOrientation;
	/**
	 * Last buffering speed divided by 1024; on buffering start the cache indicator shows only when
	 * this is below 10.
	 */
	private int speed;

	/**
	 * Seek target in seconds from setVideoSpeed; ACTION_UP multiplies it by 1000 for seekTo.
	 */
	private long videoGustureLength;
	/**
	 * Net count of horizontal scroll steps in the current gesture, each worth three seconds.
	 */
	private int videoGustureOffset = 0;
	/**
	 * Count of onScroll calls since the last ACTION_UP; 0 means the gesture type is not chosen
	 * yet.
	 */
	private int isPerformGusture = 0;
	/**
	 * One of the GUSTURE_TYPE_* values, or 0 while no type has been chosen.
	 */
	private int gustureType = 0;
	private final int GUSTURE_TYPE_VIDEO_SOUND = 1;
	private final int GUSTURE_TYPE_VIDEO_BRIGHTNESS = 2;
	private final int GUSTURE_TYPE_VIDEO_SPEED = 3;
	private int mLastPos = 0;
	/**
	 * Remaining automatic restarts after a live stream completes; set to 3 in the constructor and
	 * in moveVideoView.
	 */
	private int replayCount = 0;
	/** 滑动速率追踪 */
	private VelocityTracker mVelocityTracker;
	/** 最大速率 */
	private int mMaxVelocity;
	/** y方向的滑动速率 */
	private float yVelocity;
	/** 追踪的手指ID  */
	private int mPointerId;
	/**
	 * init must run first because it inflates videoRootView and creates the event handler;
	 * initVideoView finds the player in that layout; the header/bottom view needs both and is
	 * built last.
	 */
	public XSIjkVideoView(Context context,View parentRootView,boolean isLiving){
		this.mContext=context;
		this.parentRootView=parentRootView;
		this.mIsLiving=isLiving;
		init();
		initVideoView();
		replayCount=3;
		videoHeaderBottomView=new IJKVideoHeaderBottomView(context,ijkVideoView,videoRootView,mIsLiving);
	}

	public void pause(){
		try {
			// Without background playback the player is stopped, released and taken out of
			// background mode; otherwise it only enters the background. Any exception is
			// swallowed.
			if (!ijkVideoView.isBackgroundPlayEnabled()) {
				ijkVideoView.stopPlayback();
				ijkVideoView.release(true);
				ijkVideoView.stopBackgroundPlay();
			} else {
				ijkVideoView.enterBackground();
			}
			if (!TextUtils.isEmpty(mVideoPath)){
				IjkMediaPlayer.native_profileEnd();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 直播播放
	 * @param url
	 */
	public void playLiving(String url){
		setVideoStream(url);
	}

	/**
	 * The handler reads mVideoPath later rather than a message argument, so the field is set
	 * first; removing a pending EVENT_PLAY makes rapid calls start only once, with the latest
	 * path.
	 */
	private void setVideoStream(String videoStream){
		mVideoPath=videoStream;
		if(mEventHandler.hasMessages(EVENT_PLAY)){
			mEventHandler.removeMessages(EVENT_PLAY);
		}
		mEventHandler.sendEmptyMessage(EVENT_PLAY);
	}


	public void setTitle(String title){
		videoHeaderBottomView.setTitle(title);
	}

	private void init(){
		//touch view
		mGestureDetector = new GestureDetector(mContext,new VideoSimpleOnGestureListener());

		// Inflated without a parent; moveVideoView is what attaches it to a container.
		videoRootView= (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.videoview2, null);
		// Bound to the constructing thread's looper; used to show toasts from the load task.
		msghHandler=new Handler();
		mHandlerThread=new HandlerThread("event handler thread",Process.THREAD_PRIORITY_BACKGROUND);
		mHandlerThread.start();
		mEventHandler = new EventHandler(mHandlerThread.getLooper());
		placeholder=videoRootView.findViewById(R.id.placeholder);
		ivReStart= (TextView)videoRootView.findViewById(R.id.reStart);
		tvMsg= (TextView) videoRootView.findViewById(R.id.tvMsg);
		tvMsg.setVisibility(View.GONE);

		ivReStart.setVisibility(View.GONE);
		ivReStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mEventHandler.hasMessages(EVENT_PLAY)){
					mEventHandler.removeMessages(EVENT_PLAY);
				}
				mEventHandler.sendEmptyMessage(EVENT_PLAY);
				ivReStart.setVisibility(View.GONE);
			}
		});
		videoRootView.setLongClickable(true);
		videoRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The tracker is fed every event before the switch, and the detector's result is
				// what the listener returns.
				acquireVelocityTracker(event);
				final int action = event.getAction();
				final VelocityTracker verTracker = mVelocityTracker;
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						// 获取第一个触点索引
						mPointerId = event.getPointerId(0);
						break;
					case MotionEvent.ACTION_UP:
						releaseVelocityTracker();
						//左右滑动
						if (gustureType == GUSTURE_TYPE_VIDEO_SPEED && !mIsLiving && isPerformGusture > 1) {
							ijkVideoView.seekTo((int)videoGustureLength*1000);
						}
						//还原gesture
						isPerformGusture = 0;
						gustureType = 0;
						videoGustureLength = 0;
						videoGustureOffset = 0;
						videoHeaderBottomView.hideHintMsgView();
						videoHeaderBottomView.sendHanderHideMenu();
						break;
					case MotionEvent.ACTION_MOVE:
						// Units of 1000 give pixels per second; onScroll ignores volume changes
						// when this vertical speed exceeds 1000.
						verTracker.computeCurrentVelocity(1000, mMaxVelocity);
						yVelocity = verTracker.getYVelocity(mPointerId);
						break;
					case MotionEvent.ACTION_CANCEL:
						releaseVelocityTracker();
						break;
				}
				return mGestureDetector.onTouchEvent(event);
			}
		});
	}

	private void initVideoView(){
		RelativeLayout viewHolder = (RelativeLayout) videoRootView.findViewById(R.id.view_holder);
		ijkVideoView = (IJKVideoView) viewHolder.findViewById(R.id.bvv);
		ijkVideoView.setBackgroundColor(0xff000000);
		ijkVideoView.setVideoListener(new VideoListener() {
			@Override
			public void onPrepared() {
				// Starts time updates and posts HIDE_COVER, whose handler hides the placeholder on
				// the UI thread.
				videoHeaderBottomView.sendHandUpdateVideoTime();
				mEventHandler.sendEmptyMessage(HIDE_COVER);
			}

			@Override
			public void onBufferingUpdate(int speed) {
				// Raw value goes to the cache view; the stored value is scaled, e.g. 5120 becomes
				// 5, which lets the cache view show on buffering start.
				XSIjkVideoView.this.speed=speed/1024;
				videoHeaderBottomView.updateCacheSpeed(speed);
			}

			@Override
			public boolean onInfo(final int what,int extra){
				((Activity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						switch (what) {
							case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
								if (speed<10)
									videoHeaderBottomView.showCacheView();
								break;
							case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
								videoHeaderBottomView.hiedCacheView();
								break;
							default:
								break;
						}
					}
				});
				return false;
			}

			@Override
			public boolean onError(final int what,int extra){
				((Activity)mContext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Live streams show a not-started message; on-demand videos show the
						// restart button, whose click re-sends EVENT_PLAY with the stored path.
						placeholder.setVisibility(View.VISIBLE);
						if (mIsLiving) {
							tvMsg.setVisibility(View.VISIBLE);
							tvMsg.setText("直播尚未开始，请稍后重试");
						}else {
							ivReStart.setVisibility(View.VISIBLE);
							ivReStart.setText("播放失败，点击重播");
						}
					}
				});
				return false;
			}

			@Override
			public void onCompletion() {
				((Activity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i(TAG, "正常播放结束退出");
						placeholder.setVisibility(View.VISIBLE);
						if (mIsLiving) {
							// A finished live stream is restarted up to replayCount times before
							// the end message appears.
							if(replayCount != 0){
								ijkVideoView.start();
								--replayCount;
							}else {
								tvMsg.setVisibility(View.VISIBLE);
								tvMsg.setText("直播结束");
							}
						} else {
							ivReStart.setVisibility(View.VISIBLE);
							ivReStart.setText("点击重播");
						}
					}
				});
			}
		});
	}

	/**
	 * @desc:移动view 横竖屏切换时使用
	 */
	public void moveVideoView(ViewGroup viewGroup,ViewGroup lastViewGroup,int orientation,boolean isLiving){
		// Header and bottom visibility follow mode and orientation: live landscape shows the
		// header and schedules hiding, live portrait hides both, on-demand shows both; live with
		// any other orientation changes neither. mIsLiving updated here is read by the callbacks
		// and gestures.
		placeholder.setVisibility(View.VISIBLE);
		this.mOrientation = orientation;
		this.mIsLiving = isLiving;
		replayCount = 3;
		if (isLiving && orientation == Configuration.ORIENTATION_LANDSCAPE){
			videoHeaderBottomView.showHeader();
			videoHeaderBottomView.sendHanderHideMenu();
		}else if (isLiving && orientation == Configuration.ORIENTATION_PORTRAIT){
			videoHeaderBottomView.hideHeader();
			videoHeaderBottomView.hideBottom();
		}else if (!isLiving){
			videoHeaderBottomView.showHeader();
			videoHeaderBottomView.showBottom();
			videoHeaderBottomView.sendHanderHideMenu();
		}
		// Playback is stopped before the root layout changes parent and started again after it is
		// added.
		ijkVideoView.pause();
		ijkVideoView.stopPlayback();

		// A failed removal is printed and ignored so the add still runs.
		try {
			if (lastViewGroup!=null){
				lastViewGroup.removeView(videoRootView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (viewGroup!=null){
				viewGroup.addView(videoRootView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ijkVideoView.start();
		videoHeaderBottomView.hideHintMsgView();
	}

	/**
	 * polyv 本地播放
	 */
	private void playLocal(String vid) {
		//本地视频播放
		int range=vid.lastIndexOf("_");
		// The id is the part before the last underscore; a vid with no underscore makes substring
		// throw.
		String pvid=vid.substring(0,range);

		String path = PolyvSDKClient.getInstance().getDownloadDir().getPath();
		File localm3u8 = null;
		final String url;
		String videouri = null;
		// Definition 1 is tried first, then 3 and 2; e.g. with only pvid_2.m3u8 on disk, 1 and 3
		// miss and definition becomes 2.
		int definition = 1;
		try{
			localm3u8 = new File(path + "/" + pvid + "_" + definition + ".m3u8");
		}catch(Exception e){
		}
		if(localm3u8 == null || !localm3u8.exists()){
			for(int i = 3; i >= 1; i--){
				if(i != definition){
					try{
						localm3u8 = new File(path + "/" + pvid + "_" + i + ".m3u8");
						if(localm3u8 != null && localm3u8.exists()){
							definition = i;
							break;
						}
					}catch(Exception e){
					}
				}
			}
		}
		if(localm3u8 != null && localm3u8.exists()){
			String ts = "" + System.currentTimeMillis();
			String sign = PolyvSDKClient.getInstance().getSign(ts, pvid);

			// Points at the Polyv local server on its port, signed with a timestamp and the
			// signature from getSign.
			videouri = "http://127.0.0.1:" + PolyvSDKClient.getInstance().getPort() + "/hls/" + pvid + "_" + definition + ".m3u8?ts=" + ts + "&sign=" + sign;
			url = videouri;
		}else{
			url = "";
		}
		// With no cached file a toast is shown and nothing is played.
		if(TextUtils.isEmpty(url)){
			ToastUtils.show(mContext, "找不到缓存文件，请重新缓存");
			return;
		}else{
			setVideoURI(Uri.parse(url));
		}
	}

	/**
	 * Local play resolves the URL synchronously; online play loads the video JSON in the
	 * background and chooses a URL in onPostExecute.
	 */
	public void start(String vid, boolean localPlay) {
		if (localPlay) {
			this.playLocal(vid);
		}else {
			new LoadVideoJsonTask().execute(vid);
		}
	}

	public void stopPlayBack() {
		ijkVideoView.stopPlayback();
	}

	public void restart() {
		ijkVideoView. resume();
		ijkVideoView.start();
	}

	private void setVideoURI(Uri videoURI){
		mVideoPath=getUriToString(videoURI);
		if(mEventHandler.hasMessages(EVENT_PLAY)){
			mEventHandler.removeMessages(EVENT_PLAY);
		}
		mEventHandler.sendEmptyMessage(EVENT_PLAY);
	}

	/**
	 * A URI with a scheme is kept whole, one without is reduced to its path, and null yields an
	 * empty string.
	 */
	private String getUriToString(Uri uri){
		String strUri = "";
		if (uri != null) {
			String scheme = uri.getScheme();
			if (scheme != null) {
				strUri = uri.toString();
			} else {
				strUri = uri.getPath();
			}
		}
		return strUri;
	}

	/**
	 * Created lazily and released on up or cancel, so each new gesture starts with a fresh
	 * tracker.
	 */
	private void acquireVelocityTracker(final MotionEvent event) {
		if(null == mVelocityTracker) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void releaseVelocityTracker() {
		if(null != mVelocityTracker) {
			mVelocityTracker.clear();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * Runs on the background thread; player calls are posted to the UI thread, while
	 * setPalyerIconStop is called directly here.
	 */
	class EventHandler extends Handler{
		public EventHandler(Looper looper){
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case EVENT_PLAY:
					((Activity)mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ijkVideoView.setVideoPath(mVideoPath);
							ijkVideoView.start();
						}
					});
					videoHeaderBottomView.setPalyerIconStop();
					break;
				case HIDE_COVER:
					((Activity)mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							placeholder.setVisibility(View.GONE);
						}
					});
					break;
			}
		}
	}

	private class VideoSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
							   float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
								float distanceY) {
			// The first call classifies the gesture by start x and dominant axis, e.g. on a 1080
			// px screen a mostly vertical drag from x > 648 is brightness, from x < 432 is volume,
			// a mostly horizontal drag anywhere is seek; a vertical drag in the middle leaves type
			// 0, so later calls do nothing.
			float mOldX = e1.getX();
			if (isPerformGusture != 0) {
				if (gustureType == GUSTURE_TYPE_VIDEO_SOUND) {
					float volumeY = e2.getY() - e1.getY();
					// Magnitude is the total drag from the start; the sign follows the latest
					// step, so an upward step gives a positive value.
					if (distanceY > 0) {
						volumeY = Math.abs(volumeY);
					}else {
						volumeY = -Math.abs(volumeY);
					}

					if (Math.abs(yVelocity) <= 1000) {
						videoHeaderBottomView.setVolume(volumeY);
					}
				}else if (gustureType == GUSTURE_TYPE_VIDEO_BRIGHTNESS) {
					float brightnessY = e2.getY() - e1.getY();
					videoHeaderBottomView.setBrightness(brightnessY);
				}else if (gustureType == GUSTURE_TYPE_VIDEO_SPEED && !mIsLiving) {
					setVideoSpeed(distanceX);
				}
			}else {
				int mobileWidth = ScreenUtils.getScreenWidth(mContext);
				if (mOldX > mobileWidth*3.0/5 && Math.abs(distanceY) > Math.abs(distanceX)) {
					gustureType = GUSTURE_TYPE_VIDEO_BRIGHTNESS;
				}else if (mOldX < mobileWidth*2.0/5 && Math.abs(distanceY) > Math.abs(distanceX)) {
					gustureType = GUSTURE_TYPE_VIDEO_SOUND;
				}else if (Math.abs(distanceX) > Math.abs(distanceY)) {
					gustureType = GUSTURE_TYPE_VIDEO_SPEED;
				}
				Log.i(TAG, "gestureSet-->flag:" + gustureType);
			}
			isPerformGusture+=1;
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Shows the controls on every touch down, following the same live/orientation rules as
			// moveVideoView.
			touchUpDown();
			return super.onDown(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			videoHeaderBottomView.sendHanderHideMenu();
			videoHeaderBottomView.hideHintMsgView();
			return super.onSingleTapUp(e);
		}
	}

	/**
	 * Each call moves the target three seconds from the current position; positive distanceX goes
	 * back. E.g. at 100 s after five forward steps the target is 115 s, clamped to the range 0 to
	 * the duration.
	 */
	public void setVideoSpeed(float distanceX) {
		int resId = R.drawable.video_ic_speed_right;
		long videoTotalLength = ijkVideoView.getDuration()/1000;
		long videoCurrentLength = ijkVideoView.getCurrentPosition()/1000;
		if (distanceX > 0) {
			videoGustureOffset--;
			resId = R.drawable.video_ic_speed_left;
		}else if (distanceX < 0) {
			videoGustureOffset++;
			resId = R.drawable.video_ic_speed_right;
		}

		int i = videoGustureOffset*3;
		videoGustureLength = i+videoCurrentLength;
		if (videoGustureLength >= videoTotalLength) {
			videoGustureLength = videoTotalLength;
		}else if (videoGustureLength <= 0) {
			videoGustureLength = 0;
		}
		videoHeaderBottomView.setProgress((int)videoGustureLength);
		Log.i(TAG, "gustureSet-->seekTo" + videoGustureLength);
		videoHeaderBottomView.showHintMsgView(resId, DateUtils.formatDuration(videoGustureLength) + "/" + DateUtils.formatDuration(videoTotalLength));
	}

	private void touchUpDown() {
		videoHeaderBottomView.hideHintMsgView();
		// Live playback in portrait shows no controls here.
		if (mOrientation == Configuration.ORIENTATION_LANDSCAPE && mIsLiving) {
			videoHeaderBottomView.showHeader();
		} else if (!mIsLiving) {
			videoHeaderBottomView.showHeader();
			videoHeaderBottomView.showBottom();
		}
	}

	public void handlerRequestOrientationPortrait() {
		if (videoHeaderBottomView!=null) {
			videoHeaderBottomView.handlerRequestOrientationPortrait();
		}
	}


	/**
	 * polyv 线上播放加载视频 Json 异步任务
	 *
	 */
	class LoadVideoJsonTask extends AsyncTask<String, Void, String> {
		/**
		 * Filled in the background and read in onPostExecute; null there means loading failed.
		 */
		private Video videoObject;
		private String jsonData;
		@Override
		protected String doInBackground(String... params) {
			String vid = "";
			try {
				vid = params[0];
				videoObject = SDKUtil.loadVideoJSON2Video(vid);
			} catch (Exception e) {
				e.printStackTrace();
				CrashReport.postCatchedException(e);
				System.out.println("Exception video can't play");
			}
			return vid;
		}

		@Override
		protected void onPostExecute(String vid) {
			super.onPostExecute(vid);
			// loading failed in the background, nothing to play
			if (videoObject == null) {
				return;
			}
			PolyvSDKClient client = PolyvSDKClient.getInstance();
			// Missing preference reads as -1 and becomes 0, the first level.
			int bitRate = PreferencesUtil.getInstance(mContext).getValue("video_definition", -1);
			if(!videoObject.isOutflow() && !videoObject.isTimeoutFlow()){
				if(bitRate < 0){
					bitRate = 0;
				}
				// Status below 60 is treated as not playable, and a toast and crash report are
				// sent.
				if (videoObject.getStatus() < 60) {
					msghHandler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtils.show(mContext, "视频播放状态不正确，无法播放,status:"+videoObject.getStatus());
						}
					});
					CrashReport.postCatchedException(new Throwable("视频播放状态不正确，无法播放:"+jsonData));
					System.out.println("status=" + videoObject.getStatus() + " video can't play");
				} else {
					int level_num = videoObject.getDfNum();
					String[] play_url = new String[level_num];
					// Seed 1 plays HLS through the local server with level URLs numbered from 1;
					// otherwise the MP4 URLs from the video object are used.
					if (videoObject.getSeed() == 1) {
						// Here the id ends at the first underscore, while playLocal uses the last
						// one.
						int range=vid.indexOf("_");
						String pvid=vid.substring(0,range);
						String ts = "" + System.currentTimeMillis();
						String sign = PolyvSDKClient.getInstance().getSign(ts, pvid);
						for (int i = 0; i < level_num; i++) {
							play_url[i] = "http://127.0.0.1:" + client.getPort() + "/hls/" + pvid + "_" + (i+1) + ".m3u8";
						}

						String videouri;
						if (play_url.length > 0) {
							// bitRate acts as a zero-based index, clamped to the last level, e.g.
							// with 3 levels bitRate 1 picks _2.m3u8 and bitRate 5 picks _3.m3u8.
							if (level_num > 0 && (bitRate > 0)) {
								if (bitRate >= level_num) {
									videouri = play_url[level_num-1];
								} else {
									videouri = play_url[bitRate];
								}
							} else {
								videouri = play_url[0];
							}
						} else {
							// With no levels the URL has no level suffix.
							videouri = "http://127.0.0.1:" + client.getPort() + "/hls/" + pvid + ".m3u8";
						}
						// The timestamp and signature are appended whichever URL was chosen.
						videouri = videouri + "?ts="+ts+"&sign="+sign;
						setVideoURI(Uri.parse(videouri));
					} else {
						for (int j = 0; j < level_num; j++) {
							play_url[j] = videoObject.getMp4().get(j).toString();
						}
						// The same clamping applies to MP4 URLs. With no levels at all,
						// nothing is played.
						if (level_num <= 0) {
							return;
						} else if (bitRate >= level_num) {
							setVideoURI(Uri.parse(play_url[level_num-1]));
						} else {
							if (bitRate <= 0) {
								setVideoURI(Uri.parse(play_url[0]));
							} else {
								setVideoURI(Uri.parse(play_url[bitRate]));
							}
						}
					}
				}
			} else {
				// Reached when the video is flagged as out of flow or timed out.
				msghHandler.post(new Runnable() {
					@Override
					public void run() {
						ToastUtils.show(mContext, "service  is not available");
					}
				});

				System.out.println("service  is not available");
			}
		}
	}
}
