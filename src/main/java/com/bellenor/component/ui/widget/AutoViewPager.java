/*
 * Auto-advancing pager: scrollTask, posted on a main-thread Handler, moves one page and reposts
 * itself while autoScroll is set. startAutoScroll and stopAutoScroll set that flag and clear
 * pending posts. A touch cancels the pending post and lifting restarts it, and detaching stops the
 * scrolling.
 */
package com.bellenor.component.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every interval ms once startAutoScroll is called, wrapping
 * from the last page to the first. A touch pauses the scrolling until the finger is lifted;
 * detaching from the window stops it.
 */
public class AutoViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 3000;
    private boolean autoScroll = false;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Example with 4 pages while on page 3: next is 4, so it jumps to page 0 without
                // animation because next < count is false; from page 1 it animates to page 2.
                setCurrentItem(next >= adapter.getCount() ? 0 : next, next < adapter.getCount());
            }
            // Once stopAutoScroll has cleared the flag, a task that is already running does not
            // post itself again.
            if (autoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps one pending task when startAutoScroll is called repeatedly.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(scrollTask);
                // Lifting the finger starts a full interval again rather than resuming the old
                // countdown.
                handler.postDelayed(scrollTask, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
