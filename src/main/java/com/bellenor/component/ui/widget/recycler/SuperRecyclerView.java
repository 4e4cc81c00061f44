/*
 * Wraps a RecyclerView in a SwipeRefreshLayout, with an empty view and a bottom progress bar
 * stacked over it in this FrameLayout. Scrolling calls checkMore, which sets isLoadingMore, shows
 * the progress bar and calls onMoreAsked when few enough items remain. Any adapter data change
 * calls update, which clears that flag, hides both spinners and shows the empty view when there
 * are no items. setLoadComplete ends a load the same way and records noMore, which blocks further
 * requests while true.
 */
package com.bellenor.component.ui.widget.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bellenor.app.R;

/**
 * A RecyclerView inside a pull-to-refresh layout, with an empty view (shown while the adapter has
 * no items; holds ivMiddleIcon and tvHintText) and a bottom progress bar for "load more": when the
 * list is scrolled to within itemLeftMoreNum items of its end, OnMoreListener.onMoreAsked runs once
 * until setLoadComplete is called; setLoadComplete(true) means there is nothing more to load.
 */
public class SuperRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout ptrLayout;
    private final RecyclerView recyclerView;
    private final View emptyView;
    private final ProgressBar moreProgress;

    private OnMoreListener onMoreListener;
    private int itemLeftMoreNum = 10;
    /**
     * Blocks repeat requests until the adapter reports a change or setLoadComplete runs.
     */
    private boolean isLoadingMore = false;
    private boolean noMore = false;

    /**
     * Every kind of change goes to update, so any adapter notify call ends a load-more and
     * refreshes the empty view.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    };

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ptrLayout = new SwipeRefreshLayout(context);
        // Pull-to-refresh starts off; setRefreshListener turns it on.
        ptrLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        ptrLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(ptrLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_super_recycler_empty, this, false);
        emptyView.setVisibility(View.GONE);
        // Child order sets drawing order: the empty view sits above the list, and the progress
        // bar, added last, sits on top at bottom center.
        addView(emptyView);

        moreProgress = new ProgressBar(context);
        moreProgress.setVisibility(View.GONE);
        addView(moreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkMore();
            }
        });
    }

    private void checkMore() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (onMoreListener == null || layoutManager == null || adapter == null || isLoadingMore || noMore) {
            return;
        }
        int lastVisible = getLastVisiblePosition(layoutManager);
        int total = adapter.getItemCount();
        // Example: total 50 with last visible 42 gives 8, within the default 10, so more is asked;
        // last visible 35 gives 15 and nothing happens. With no visible item (-1) the difference
        // is total + 1.
        if (total > 0 && total - lastVisible <= itemLeftMoreNum) {
            isLoadingMore = true;
            moreProgress.setVisibility(View.VISIBLE);
            onMoreListener.onMoreAsked(total, itemLeftMoreNum, lastVisible);
        }
    }

    private int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
            // One position per span; the largest is the furthest item shown, and -1 remains if no
            // span reports one.
            int[] last = staggered.findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : last) {
                max = Math.max(max, p);
            }
            return max;
        }
        // Other layout managers are treated as showing the last item, so any scroll of a non-empty
        // list may ask for more.
        return layoutManager.getItemCount() - 1;
    }

    private void update() {
        // noMore is left as it is, so an adapter change does not re-enable requests after
        // setLoadComplete(true).
        isLoadingMore = false;
        moreProgress.setVisibility(View.GONE);
        ptrLayout.setRefreshing(false);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A null adapter also shows the empty view.
        emptyView.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The observer moves to the new adapter, so only the current adapter's changes call
        // update.
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs at once so the empty view matches the new adapter before any change is reported.
        update();
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    public View getEmptyView() {
        return emptyView;
    }

    /** Turns pull-to-refresh on with this listener (null turns it off). */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        ptrLayout.setEnabled(listener != null);
        ptrLayout.setOnRefreshListener(listener);
    }

    public void setRefreshingColorResources(int... colorResIds) {
        ptrLayout.setColorSchemeResources(colorResIds);
    }

    /** Asks listener for more when the last visible item is within max items of the end. */
    public void setupMoreListener(OnMoreListener listener, int max) {
        this.onMoreListener = listener;
        // Until this is called, itemLeftMoreNum is 10 and there is no listener, so checkMore does
        // nothing.
        this.itemLeftMoreNum = max;
    }

    /**
     * Ends a refresh or load-more: hides the spinners and lets the list ask for more again, unless
     * noMore says everything has been loaded.
     */
    public void setLoadComplete(boolean noMore) {
        // While true, checkMore returns early; only setLoadComplete(false) clears it.
        this.noMore = noMore;
        isLoadingMore = false;
        moreProgress.setVisibility(View.GONE);
        // Unlike update, this leaves the empty view as it is.
        ptrLayout.setRefreshing(false);
    }
}
