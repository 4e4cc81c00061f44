/*
 * Triggers a load-more once the user scrolls down to the last item and scrolling comes to rest.
 * Each constructor installs one scroll listener: onScrolled records whether the last movement was
 * downward, and an idle state checks the last visible position against the item count. When the
 * check passes, the adapter's state becomes 1 and a message is posted 200 ms later. The handler
 * then shows the footer, scrolls to it and calls the listener. setAdapter copies the enabled flag
 * into the adapter only once, so setLoadMoreListener must be called before setAdapter for the
 * footer to be counted.
 */
package com.bellenor.widget.recycleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.bellenor.widget.recycleview.adapter.LoadMoreAdapter;
import com.bellenor.widget.recycleview.listener.LoadMoreHost;
import com.bellenor.widget.recycleview.listener.LoadMoreListener;

public class RVRecyclerView extends RecyclerView implements LoadMoreHost {
    private LoadMoreAdapter adapter;
    /**
     * Overwritten by every onScrolled call, so it reflects only the last scroll delta; an idle
     * state reached after scrolling up does not trigger loading.
     */
    private boolean scrolledDown = false;
    /**
     * Becomes true only through setLoadMoreListener.
     */
    private boolean loadMoreEnabled = false;
    private LoadMoreListener loadMoreListener;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The footer is made visible before refresh, so the recount includes its row.
            adapter.setFooterVisible(true);
            adapter.refresh();
            // With 20 items plus the footer, the count is 21 and this scrolls to position 20, the
            // footer row.
            scrollToPosition(adapter.getItemCount() - 1);
            loadMoreListener.onLoadMore();
        }
    };


    public RVRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public RVRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public RVRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    /**
     * Returns the largest entry; for example, {7, 9, 8} gives 9. The array must be non-empty,
     * since element 0 seeds the maximum.
     */
    private int findMaxPosition(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                RecyclerView.LayoutManager manager;
                int lastPosition;
                int count;
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs only once scrolling has
                // stopped.
                if (newState == 0) {
                    manager = view.getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so grids also take this
                    // branch.
                    if (manager instanceof LinearLayoutManager) {
                        lastPosition = ((LinearLayoutManager) manager)
                                .findLastVisibleItemPosition();
                    } else if (manager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) manager;
                        // Each span reports its own last visible position, and the furthest one is
                        // used.
                        int[] lastPositions = new int[lm.getSpanCount()];
                        lm.findLastVisibleItemPositions(lastPositions);
                        lastPosition = findMaxPosition(lastPositions);
                    } else {
                        // Any other layout manager throws on the first idle state.
                        throw new RuntimeException(
                                "Unsupported LayoutManager used");
                    }
                    count = manager.getItemCount();
                    // state 0: idle, 1: loading
                    if (loadMoreEnabled && adapter.getState() == 0
                            && lastPosition >= count - 1 && scrolledDown) {
                        // While the state stays 1, this block cannot fire again.
                        adapter.setState(1);
                        // The message's what value is 0; handleMessage ignores it.
                        handler.sendEmptyMessageDelayed(0, 200);
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // A positive dy means the content moved toward its end.
                scrolledDown = dy > 0;
            }
        });
    }


    /**
     * Covariant return of the stored adapter; null until setAdapter is called.
     */
    @Override
    public LoadMoreAdapter getAdapter() {
        return adapter;
    }

    /**
     * An overload rather than an override of RecyclerView.setAdapter, since the parameter is
     * LoadMoreAdapter.
     */
    public void setAdapter(LoadMoreAdapter adapter) {
        this.adapter = adapter;
        // Copies the view's current flag; later changes to loadMoreEnabled do not reach this
        // adapter.
        this.adapter.setLoadMoreEnabled(loadMoreEnabled);
        this.adapter.setHost(this);
        super.setAdapter(this.adapter);
    }

    /**
     * Updates only the view's flag; the adapter picks it up at the next setAdapter call.
     */
    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreEnabled = true;
        this.loadMoreListener = listener;
    }
}
