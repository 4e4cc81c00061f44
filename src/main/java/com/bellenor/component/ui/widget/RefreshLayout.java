/*
 * Adds load-more to SwipeRefreshLayout. After layout it finds the first ListView among its
 * descendants and becomes its scroll listener. dispatchTouchEvent records the raw Y of the press
 * and the latest move. On finger up, and on each scroll callback, canLoad needs a listener, no
 * load or refresh running, the last adapter item visible and a pull of at least the touch slop.
 * loadData then shows the footer spinner and calls onLoad. The caller ends it with
 * setLoading(false).
 */
package com.bellenor.component.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Pull-down refresh (SwipeRefreshLayout) plus load-more for the ListView it holds: when the user
 * pulls up at the end of the list, OnLoadListener.onLoad runs once and a footer spinner shows
 * until setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    /**
     * The system touch slop in pixels; an upward drag shorter than this does not count as a
     * pull-up.
     */
    private final int touchSlop;
    private ListView listView;
    private OnLoadListener onLoadListener;
    private View footerView;
    private boolean isLoading = false;
    private float downY;
    private float lastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs on each layout until a ListView is found; setOnScrollListener replaces
        // any scroll listener that ListView had.
        if (listView == null) {
            listView = findListView(this);
            if (listView != null) {
                listView.setOnScrollListener(this);
            }
        }
    }

    private ListView findListView(ViewGroup group) {
        // Depth-first in child order, so the first ListView found wins.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Checking on lift lets a pull-up at the end start a load even when the list no
                // longer scrolls.
                if (canLoad()) {
                    loadData();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isBottom() {
        // Needs a non-empty list whose last adapter position is on screen.
        return listView != null && listView.getAdapter() != null && listView.getCount() > 0
                && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }

    private boolean isPullUp() {
        // downY minus lastY is positive when the finger moved up; e.g. slop 16, press at 900 and
        // last move at 880 give 20, which counts as a pull-up.
        return downY - lastY >= touchSlop;
    }

    private boolean canLoad() {
        return onLoadListener != null && !isLoading && !isRefreshing() && isBottom() && isPullUp();
    }

    private void loadData() {
        // isLoading is set before onLoad, so scroll callbacks during the load fail canLoad.
        setLoading(true);
        onLoadListener.onLoad();
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        // Before a ListView is found only the flag changes.
        if (listView == null) {
            return;
        }
        if (loading) {
            // The footer is built once and reused for later loads.
            if (footerView == null) {
                FrameLayout footer = new FrameLayout(getContext());
                ProgressBar bar = new ProgressBar(getContext());
                footer.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                footerView = footer;
            }
            // The spinner is added only when the list has no footer, so repeated setLoading(true)
            // adds it once.
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(footerView, null, false);
            }
        } else {
            if (footerView != null) {
                listView.removeFooterView(footerView);
            }
            // Clearing the touch positions keeps an old press from counting as a pull on the next
            // onScroll check.
            downY = 0;
            lastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.onLoadListener = loadListener;
    }

    /** Turns load-more off; pull-down refresh stays on. */
    public void disableLoad() {
        this.onLoadListener = null;
        setLoading(false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll callbacks also start a load, using the touch positions recorded by
        // dispatchTouchEvent.
        if (canLoad()) {
            loadData();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
