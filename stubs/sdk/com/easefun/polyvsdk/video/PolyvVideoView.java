/*
 * Stand-in for the video cloud SDK's video view, with the members PolyvPlayerMediaController
 * calls. No screen of the app hosts this view (its controller is not used), and nothing sets a
 * video on it, so it reports an idle player; ads, teasers, quizzes, subtitles and preloading are
 * not offered (their switches are accepted).
 */
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.easefun.polyvsdk.vo.PolyvVideoVO;

public class PolyvVideoView extends PolyvVideoViewListenerEvent implements IPolyvVideoView {

    private View bufferingIndicator;
    private int bitRate;

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public void seekTo(int msec) {
    }

    public void start() {
    }

    public void pause() {
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isCompletedState() {
        return false;
    }

    public int getBufferPercentage() {
        return 0;
    }

    public void setSpeed(float speed) {
    }

    public int getBitRate() {
        return bitRate;
    }

    public void changeBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public PolyvVideoVO getVideo() {
        return null;
    }

    public void destroy() {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(GONE);
        }
    }

    public void setPlayerBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setOpenAd(boolean open) {
    }

    public void setOpenTeaser(boolean open) {
    }

    public void setOpenQuestion(boolean open) {
    }

    public void setOpenSRT(boolean open) {
    }

    public void setOpenPreload(boolean open, int count) {
    }

    public void setAutoContinue(boolean autoContinue) {
    }

    public void setNeedGestureDetector(boolean need) {
    }
}
