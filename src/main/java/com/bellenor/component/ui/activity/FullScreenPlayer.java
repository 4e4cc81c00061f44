/*
 * Plays one video full screen in landscape; it is opened either through the ARouter path or
 * directly with startThisActivity. The title, video id and local flag arrive as intent extras and
 * go to a VideoPlayerController attached to the video frame. A wake lock is created once, taken in
 * onResume and dropped in onPause. The player is released when the activity is destroyed.
 */
package com.bellenor.component.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellenor.app.R;
import com.bellenor.app.router.NavigatorConstants;
import com.bellenor.app.router.NavigatorParams;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.component.ui.widget.video.VideoPlayerController;

@Route(path = NavigatorConstants.NAV_POLYV_PLAYER_ACTIVITY)
public class FullScreenPlayer extends BaseActivity {

	public static String TITLE_EXTRA = NavigatorParams.PAR_PLOYV_VID_NAME;
	public static String VID_EXTRA = NavigatorParams.PAR_PLOYV_VID;

	/**
	 * initPlayer reads local back with a default of false and passes it to playVideo together with
	 * the id.
	 */
	public static void startThisActivity(Context context, String title, String vid, boolean local) {
		Intent intent = new Intent(context, FullScreenPlayer.class);
		intent.putExtra(TITLE_EXTRA, title).putExtra(VID_EXTRA, vid).putExtra("local", local);
		context.startActivity(intent);
	}

	RelativeLayout videoViewFrame;
	VideoPlayerController videoPlayer;
	private WakeLock wakeLock = null;
	View rootView;

	/**
	 * Sets only the window's full-screen flag; keeping the screen awake is handled by the wake
	 * lock.
	 */
	private void keepScreenOn() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void initPlayer() {
		rootView = findViewById(R.id.rootView);
		videoViewFrame = (RelativeLayout) findViewById(R.id.videoViewFrame);
		videoPlayer = new VideoPlayerController(this, rootView, false);
		videoPlayer.attachToContainer(videoViewFrame, null, Configuration.ORIENTATION_LANDSCAPE, false);

		String title = getIntent().getStringExtra(TITLE_EXTRA);
		String vid = getIntent().getStringExtra(VID_EXTRA);
		boolean local = getIntent().getBooleanExtra("local", false);
		Log.e("---=-=>", vid + "    " + local);

		videoPlayer.setTitle(title);
		videoPlayer.playVideo(vid,local);
	}

	@Override
	public int getContentViewLayoutResID() {
		return R.layout.fullscreen_activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState, View arg1) {
		keepScreenOn();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		if (pm != null) {
			wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "FullScreenPlayer");
		}
		initPlayer();
	}

	@Override
	protected void onDestroy() {
		videoPlayer.togglePlayback();
		videoPlayer.release();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (wakeLock != null) {
				// With reference counting turned off, a single release frees the lock however many
				// times it was acquired.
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
				// The acquire carries a 10000 ms timeout, so the lock lapses after ten seconds
				// even if onPause never runs.
				wakeLock.acquire(10000);
			}
		}
	}
}
