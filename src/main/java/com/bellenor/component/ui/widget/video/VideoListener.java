/*
 * Declares callbacks for play and back clicks, horizontal and vertical scroll percentages, and
 * seek progress.
 */
package com.bellenor.component.ui.widget.video;

/**
 * 定交视频响应事件
 */
public interface VideoListener {
    void onPlayClick();

    void onBackClick();

    boolean onHorizontalScroll(int MotionEvent, int percent);

    boolean onVerticalScroll(int MotionEvent, int percent);

    void onSeekProgress(int progress);
}
