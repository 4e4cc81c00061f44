/*
 * Plays one media path in an ijk player and reports the player's prepared, completion, error, info
 * and buffering events to a single VideoListener. setVideoPath stores the path and calls
 * openVideo, which releases any earlier player, wires the five player listeners and starts
 * asynchronous preparation. mCurrentState follows what the player is doing, and mTargetState
 * records what callers last asked for. Calls made before preparation finishes (start, seekTo) are
 * therefore remembered and applied in the prepared callback. Duration, position and seeking are
 * only passed to the player in the PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED states.
 */
package com.bellenor.component.ui.widget.video.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放视图: holds one ijk media player for a path, keeps the current/target state like the
 * ijkplayer example's video view and passes the player's events to one VideoListener.
 */
public class IJKVideoView extends FrameLayout {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Last path given to setVideoPath; it is kept after stopPlayback or release so that start and
     * resume can reopen it.
     */
    private String mPath;
    private IMediaPlayer mMediaPlayer;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * Seek position in milliseconds, saved while the player cannot seek and applied once it is
     * prepared; 0 means no pending seek.
     */
    private int mSeekWhenPrepared;
    private VideoListener mVideoListener;
    /**
     * Built from the application context, so the view does not hold on to an activity context
     * through it.
     */
    private Settings mSettings;

    /**
     * 播放事件
     */
    public interface VideoListener {
        void onPrepared();

        void onCompletion();

        boolean onError(int what, int extra);

        boolean onInfo(int what, int extra);

        void onBufferingUpdate(int percent);
    }

    public IJKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSettings = new Settings(context.getApplicationContext());
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    public void setVideoPath(String path) {
        mPath = path;
        // A new path drops any seek saved for the previous one.
        mSeekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        if (mPath == null) {
            return;
        }
        // Passes false so that a start requested before this call still plays the new player once
        // it is prepared.
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mCurrentState = STATE_PREPARED;
                if (mVideoListener != null) {
                    mVideoListener.onPrepared();
                }
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                }
                if (mTargetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mCurrentState = STATE_PLAYBACK_COMPLETED;
                mTargetState = STATE_PLAYBACK_COMPLETED;
                if (mVideoListener != null) {
                    mVideoListener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                mCurrentState = STATE_ERROR;
                mTargetState = STATE_ERROR;
                // Returns false when no listener is set, so the player gets no claim that the
                // error was handled.
                return mVideoListener != null && mVideoListener.onError(what, extra);
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return mVideoListener != null && mVideoListener.onInfo(what, extra);
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (mVideoListener != null) {
                    mVideoListener.onBufferingUpdate(percent);
                }
            }
        });
        // Assigned before setDataSource, so a failing path still leaves a player that stopPlayback
        // or release can free.
        mMediaPlayer = player;
        try {
            player.setDataSource(mPath);
            player.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException e) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mVideoListener != null) {
                // The listener's return value is ignored on this path, because no player callback
                // is waiting for it.
                mVideoListener.onError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * True only when a player exists and has finished preparing, that is in the PREPARED, PLAYING,
     * PAUSED or PLAYBACK_COMPLETED state.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    /** After stopPlayback the last path is opened again and plays once prepared. */
    public void start() {
        if (mMediaPlayer == null) {
            openVideo();
        } else if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // Set in every branch, so a start made while preparing takes effect in the prepared
        // callback.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        // Recorded even when nothing is playing, which cancels an earlier start that is still
        // waiting for preparation.
        mTargetState = STATE_PAUSED;
    }

    /** Opens the last path again (after stopPlayback or release). */
    public void resume() {
        openVideo();
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public int getDuration() {
        // Returns -1 until the player is prepared; the player's long milliseconds are cast to int.
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        // Returns 0 until the player is prepared.
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * Stops the player before releasing it and clears both states, so a later start must reopen
     * mPath.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    /**
     * clearTargetState decides whether a pending start survives; openVideo passes false.
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * Reads the preference from the Settings object built in the constructor.
     */
    public boolean isBackgroundPlayEnabled() {
        return mSettings.getEnableBackgroundPlay();
    }

    /** Background play is not offered by this view: the player is stopped like in the foreground. */
    public void enterBackground() {
        stopPlayback();
    }

    public void stopBackgroundPlay() {
    }
}
