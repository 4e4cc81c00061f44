/*
 * Shows a live course: a video stream with a chat room below it, with the player moved between a
 * small frame and a full-screen frame when orientation changes. Starting from the course id extra,
 * it fetches the course detail, then the stream URL and the chat room URL; it plays the stream and
 * connects chat to the room. Chat messages and viewer counts are moved onto the UI thread before
 * they touch views. A network monitor stops, asks about or restarts playback, and a wake lock is
 * acquired on resume.
 */
package com.bellenor.component.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.app.BellenorApplication;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.api.MySubjectService;
import com.bellenor.api.impl.CoursePresenter;
import com.bellenor.bean.LivingCourseInfoModel;
import com.bellenor.bean.LivingModel;
import com.bellenor.bean.MessageModel;
import com.bellenor.common.ErrorCallback;
import com.bellenor.component.ui.adapter.MessageAdapter;
import com.bellenor.component.ui.widget.SimpleMessageDialog;
import com.bellenor.component.ui.widget.video.VideoPlayerController;
import com.bellenor.share.ShareContent;
import com.bellenor.share.ShareHelper;
import com.bellenor.utils.ChatUtil;
import com.bellenor.utils.Logger;
import com.bellenor.utils.NetworkMonitor;
import com.bellenor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = LiveDetailActivity.class.getSimpleName();

	/***** 直播直播课程id **********/
	private static String LIVING_COURSE_ID_EXTRA = "LivingCourseId";

	/***** 视频播放 ************/
	private RelativeLayout videoFrame;
	private RelativeLayout fullVideoFrame;
	VideoPlayerController videoPlayer;

	/***** 控件相关 *************/
	private View rootView;
	private ImageView backButton;
	private ImageView fullScreenButton;
	private ImageView sendButton;
	private EditText messageInput;
	private TextView peopleCountView;

	/**
	 * Read from the LivingCourseId extra. getInt yields 0 when the extra is absent, and
	 * loadCourseInfo skips any id of 0 or below.
	 */
	private int livingCourseId;
	private LivingModel livingModel;
	private LivingCourseInfoModel courseInfo;

	private ChatUtil chatClient;
	private List<MessageModel> messages;
	private MessageAdapter chatAdapter;
	private ListView chatList;

	private NetworkMonitor networkMonitor;

	private WakeLock wakeLock = null;

	MySubjectService liveApi;

	public static void startLiveDetail(Context context, int livingCourseId) {
		Intent intent = new Intent(context, LiveDetailActivity.class);
		intent.putExtra(LIVING_COURSE_ID_EXTRA, livingCourseId);
		context.startActivity(intent);
	}

	/**
	 * A null error means success. Only then is the fetched LivingModel read and its m3u8 URL
	 * played; a null URL leaves the player idle.
	 */
	private void loadLivingUrl(String key) {
		liveApi.loadMySubjectByKey(key, new ErrorCallback() {
			@Override
			public void onError(String error) {
				if (error == null) {
					livingModel = liveApi.getLiving();
					if (livingModel.getM3u8Url() != null) {
						videoPlayer.play(livingModel.getM3u8Url());
					}
				}
			}
		});
	}

	/**
	 * Created while the activity is being built, so it runs on the UI thread. Messages posted to
	 * it from chat callbacks are therefore handled where the list and adapter can safely change.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MessageModel model = (MessageModel) msg.obj;
			messages.add(model);
			chatAdapter.notifyDataSetChanged();
		}
	};

	private void initLive() {
		// findViews must run first because initVideoPlayer uses rootView and videoFrame. initChat
		// and liveApi must both exist before loadCourseInfo, whose callback uses them.
		findViews();
		initVideoPlayer();

		livingCourseId = getIntent().getExtras().getInt(LIVING_COURSE_ID_EXTRA);

		messages = new ArrayList<>();


		chatList = (ListView) findViewById(R.id.listView);
		chatAdapter = new MessageAdapter(this, messages, R.layout.living_chat_left_item);
		chatList.setAdapter(chatAdapter);

		initChat();

		liveApi = new CoursePresenter();

		chatList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		loadCourseInfo();

		findViewById(R.id.rootView).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(v.getWindowToken());
			}
		});

		networkMonitor = new NetworkMonitor(this);
		networkMonitor.register();
		networkMonitor.setListener(new NetworkMonitor.NetworkListener() {
			@Override
			public void onNetworkChanged(int netType) {
				// A value of 1 stops playback, 2 asks in a dialog and restarts only on confirm,
				// and any other value restarts right away.
				if (netType == 1) {
					Logger.logInfo(TAG, "网络连接关闭");
					videoPlayer.stopPlayback();

				} else if (netType == 2) {
					Logger.logInfo(TAG, "当前为3G环境");
					SimpleMessageDialog dialog = new SimpleMessageDialog(LiveDetailActivity.this);
					dialog.setMessage("前为3G环境,是否继续播放?");
					dialog.setConfirmListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							videoPlayer.restart();
						}
					});
					dialog.show();
				} else {
					Logger.logInfo(TAG, "当前为WIFI环境");
					videoPlayer.restart();
				}
			}
		});
	}

	private void initChat() {
		chatClient = new ChatUtil(this);
		chatClient.setMessageCallback(new ChatUtil.OnMessageListener() {
			@Override
			public void onMessage(MessageModel message) {
				// Each incoming chat message is wrapped in a Message and posted to messageHandler
				// instead of being added to the list here.
				Message msg = new Message();
				msg.obj = message;
				messageHandler.sendMessage(msg);
			}
		});
		chatClient.setLoginInfo(BellenorApplication.getInstance().getLoginModel());
		chatClient.setCountCallback(new ChatUtil.OnCountChangedListener() {
			@Override
			public void onCountChanged(final int count) {
				// The count update is posted with runOnUiThread instead of setting the view
				// directly from the callback.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						peopleCountView.setText("" + count);
					}
				});
			}
		});
	}

	private void loadCourseInfo() {
		if (livingCourseId <= 0) {
			return;
		}
		liveApi.loadMySubjectDetail(livingCourseId, new ErrorCallback() {

			@Override
			public void onError(String error) {
				// On success, the chat room URL and the live channel both come from the same
				// course info. The channel is the key for the stream lookup, and chat starts
				// without waiting for that lookup. Errors are shown as a toast.
				if (error == null) {
					courseInfo = liveApi.getLivingCourseInfo();
					String chaturl = courseInfo.getChatInfo().getRoomUrl();
					loadLivingUrl(courseInfo.getLiveChannel());
					chatClient.start(chaturl);
				} else {
					ToastUtils.showToast(LiveDetailActivity.this, error);
				}
			}
		});

	}

	private void initVideoPlayer() {
		videoPlayer = new VideoPlayerController(this, rootView, true);
		// The player is placed in the small frame first, using the current orientation.
		videoPlayer.attachToContainer(videoFrame, null, getResources().getConfiguration().orientation, true);
	}

	private void findViews() {
		ImageView share = (ImageView) findViewById(R.id.ivShare);
		share.setOnClickListener(this);
		// The share and flower buttons are hidden; the share click handler stays registered but
		// cannot be reached while the button is hidden.
		share.setVisibility(View.GONE);

		ImageView flower = (ImageView) findViewById(R.id.ivFlower);
		flower.setVisibility(View.GONE);

		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);

		fullScreenButton = (ImageView) findViewById(R.id.ivFullScreen);
		fullScreenButton.setOnClickListener(this);

		videoFrame = (RelativeLayout) findViewById(R.id.videoViewFrame);
		fullVideoFrame = (RelativeLayout) findViewById(R.id.rlFullVideoView);

		rootView = findViewById(R.id.rootView);

		sendButton = (ImageView) findViewById(R.id.btn_send);
		messageInput = (EditText) findViewById(R.id.et_sendmessage);

		sendButton.setOnClickListener(this);
		peopleCountView = (TextView)findViewById(R.id.tvPeopleCount);
	}

	private void keepScreenOn() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Reverses the landscape window setup by clearing the full-screen and layout-no-limits flags.
	 */
	private void allowScreenOff() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private void hideControls() {
		// Posted to the UI thread so it can be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fullScreenButton.setVisibility(View.INVISIBLE);
				backButton.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void showControls() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fullScreenButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public int getContentViewLayoutResID() {
		return R.layout.live_detail_fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivShare:

			ShareHelper helper = new ShareHelper(this);
			helper.setShareContent(new ShareContent("", "", "", "", "", ""));
			helper.showShareMenu();
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.ivFullScreen:
			// Only requests landscape; moving the player into the full-screen frame happens in
			// onConfigurationChanged.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case R.id.btn_send:
			// Sends the typed text through the chat client and clears the field; the message is
			// not added to the local list here.
			chatClient.sendMessage(messageInput.getText().toString());
			messageInput.setText("");
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			keepScreenOn();
			// Landscape attaches the player to fullVideoFrame, passing videoFrame as the second
			// frame, and hides the back and full-screen buttons. Portrait swaps the two frames and
			// shows the buttons again.
			videoPlayer.attachToContainer(fullVideoFrame, videoFrame, getResources().getConfiguration().orientation, true);
			hideControls();
		} else {
			allowScreenOff();
			videoPlayer.attachToContainer(videoFrame, fullVideoFrame, getResources().getConfiguration().orientation, true);
			showControls();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState, View arg1) {

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

		wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "LiveDetailActivity");

		initLive();
	}

	@Override
	protected void onDestroy() {
		// Releases everything initLive set up: the chat client, the player and the network
		// monitor.
		chatClient.disconnect();
		chatClient.close();
		videoPlayer.togglePlayback();
		videoPlayer.release();
		networkMonitor.unregister();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A filled full-screen frame means the landscape player is showing, and back returns
			// to portrait and consumes the key.
			if (fullVideoFrame.getChildCount() > 0) {
				if (videoPlayer != null) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					return true;

				}
			} else {
				// Outside full screen, back finishes the activity and then still falls through to
				// the base handler.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (wakeLock != null) {
				wakeLock.setReferenceCounted(false);
				wakeLock.release();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wakeLock != null) {
			if (!wakeLock.isHeld()) {
				// This acquire has no timeout, so the lock stays held until onPause releases it.
				wakeLock.acquire();
			}
		}
	}
}
