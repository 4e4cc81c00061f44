/*
 * Drives a paged list built from a SwipeRefreshLayout, an XRecyclerView and an XRecyclerAdapter
 * that a subclass hands over through setRefreshLayoutStatus. A pull refresh resets mCurrentPage to
 * 1, a load-more pull raises it and a failed later page lowers it again; onRefresh and onLoadMore
 * issue no request themselves. Each result Page goes through setBaseDataStatus. That method ends
 * both indicators and resets the adapter, then either adds the items and sets the no-more footer
 * through loadMoreStatus or shows the empty tip. Network failures end the indicators through
 * isEmptyOrError, after BaseExpandFragment shows the error tip.
 */
package com.bellenor.app.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.bellenor.app.R;
import com.bellenor.app.iface.IDataStatusProcess;
import com.bellenor.bean.netbase.Page;
import com.bellenor.widget.xrecyclerview.XRecyclerView;
import com.bellenor.widget.xrecyclerview.adapter.XRecyclerAdapter;

public abstract class RefreshFragment extends BaseExpandFragment

        implements SwipeRefreshLayout.OnRefreshListener, IDataStatusProcess, XRecyclerView.OnPullLoadListener {

    /**
     * Starts at 1 and, through this class's own updates, never drops below 1. Page 1 decides
     * between addData and addAll, and whether the empty tip appears.
     */
    protected int mCurrentPage = 1;
    protected XRecyclerAdapter mBaseQuickAdapter;
    private SwipeRefreshLayout mRefreshLayout = null;
    /**
     * Set by loadMoreStatus: true while the current page is below the total.
     */
    public boolean canLoadMore = true;
    /**
     * 是否在底部显示没有更多数据的文字
     */
    public boolean showNoMore = false;
    public String noMoreText = "-- 没有更多了 --";
    /**
     * Cached flag, initially true. It is refreshed from the adapter's item count whenever
     * isEmptyList() runs with an adapter present.
     */
    private boolean isEmptyList = true;
    private XRecyclerView mXRecyclerView;
    protected Page mBaseMeta;

    public String getNoMoreText() {
        return noMoreText;
    }

    protected abstract SwipeRefreshLayout getSwipeRefreshLayout();

    /**
     * 第一页数据是否为空
     */
    public boolean isEmptyList() {

        if (mBaseQuickAdapter != null) {
            isEmptyList = mBaseQuickAdapter.getItemCount() == 0;
        }
        // True only on page 1 with no items; an empty adapter on page 2 gives false.
        return (mCurrentPage == 1) && isEmptyList;
    }

    /**
     * 处理数据异常的状态
     */
    @Override
    public void isEmptyOrError(int tipType, String errorString) {

        if (mXRecyclerView != null) {
            mXRecyclerView.refreshComplete();
            mXRecyclerView.loadMoreComplete();
        }
        if (mBaseQuickAdapter != null) {
            mBaseQuickAdapter.reset();
        }

        stopRefresh();
        // Called only to refresh the cached flag; the result is ignored.
        isEmptyList();
    }

    @Override
    protected boolean isRefreshFragment() {
        return true;
    }

    public boolean isShowNoMore() {
        return showNoMore;
    }

    /**
     * 设置加载更多状态
     *
     * @param totalSize  总页数
     * @param pageNo     当前页码
     * @param dataSize   总页数
     */
    @Override
    public void loadMoreStatus(int totalSize, int pageNo, int dataSize) {

        // All three zero means a first page with nothing, as on the null-page path in
        // setBaseDataStatus, and shows the empty tip.
        if (totalSize == 0 && pageNo == 1 && dataSize == 0) {
            onDataEmpty(getEmptyData());
            return;
        }

        // For example, page 2 of 5 leaves more to load and the footer untouched, while page 5 of 5
        // marks the end.
        if (pageNo < totalSize) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
            if (isShowNoMore()) {
                if (mBaseQuickAdapter != null) {
                    mBaseQuickAdapter.loadMoreEnd();
                }
                // Without a recycler view the method returns before setNoMore.
                if (mXRecyclerView == null) {
                    return;
                }
                mXRecyclerView.setFootNoMoreText(getNoMoreText());
            } else {
                if (mXRecyclerView == null) {
                    return;
                }
                mXRecyclerView.setFootNoMoreText("");
            }
            mXRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Fetched before super so the listener and colors are set before the subclass hooks run. A
        // layout passed later through setRefreshLayoutStatus replaces this field without getting
        // either.
        mRefreshLayout = getSwipeRefreshLayout();
        if (mRefreshLayout != null) {
            mRefreshLayout.setColorSchemeResources(R.color.setting_top_color);
            mRefreshLayout.setOnRefreshListener(this);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLoadMore() {
        mCurrentPage++;
    }

    @Override
    public void onNetDataFailed(String url, String result) {
        super.onNetDataFailed(url, result);
        // A failed next page is asked for again on the next pull.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        isEmptyOrError(1, result);
    }

    @Override
    public void onNetDataSuccess(String url, Object data) {
        super.onNetDataSuccess(url, data);

        // Items are not added here; setBaseDataStatus does that.
        if (mXRecyclerView != null) {
            mXRecyclerView.refreshComplete();
            mXRecyclerView.loadMoreComplete();
        }
        if (mBaseQuickAdapter != null) {
            mBaseQuickAdapter.reset();
        }
        stopRefresh();
    }

    @Override
    public void onPullRefresh() {
    }

    @Override
    public void onRefresh() {

        // Without a layout, the page number is not reset either.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.setRefreshing(true);
        mCurrentPage = 1;
    }

    /**
     * 统一处理数据的加载状态,
     * 每次处理都会重置刷新、加载更多等状态
     */
    @Override
    public void setBaseDataStatus(Page page) {

        stopRefresh();
        if (mXRecyclerView != null) {
            mXRecyclerView.refreshComplete();
            mXRecyclerView.loadMoreComplete();
        }

        if (mBaseQuickAdapter != null) {
            mBaseQuickAdapter.reset();
            // All page handling is skipped when no adapter was set; only the indicators are
            // stopped.
            if (page != null) {
                if (page.getData() != null && page.getData().size() > 0) {
                    isEmptyList = false;
                    if (mCurrentPage == 1) {
                        mBaseQuickAdapter.addData(page.getData());
                    } else {
                        mBaseQuickAdapter.addAll(page.getData());
                    }
                    // totalSize and dataSize both get the page count, so the end is reached once
                    // currentPage equals pageCount, for example page 3 of 3.
                    loadMoreStatus(page.getPageCount(), page.getCurrentPage(), page.getPageCount());
                } else {
                    // An empty page clears the list. On page 1 the empty tip follows; on a later
                    // page, such as page 3, the list stays cleared with no tip and no footer
                    // change.
                    mBaseQuickAdapter.getData().clear();
                    mBaseQuickAdapter.notifyDataSetChanged();
                    isEmptyList = true;
                    if (isEmptyList()) {
                        onDataEmpty(getEmptyData());
                        return;
                    }
                }
            } else {
                // A null page counts as empty, and through loadMoreStatus(0, 1, 0) it always shows
                // the empty tip.
                isEmptyList = true;
                loadMoreStatus(0, 1, 0);
            }
        }
    }

    protected RefreshFragment setRefreshLayoutStatus(XRecyclerView XRecyclerView, SwipeRefreshLayout refreshLayout, XRecyclerAdapter baseQuickAdapter, String noMoreText, boolean showNoMore) {
        mXRecyclerView = XRecyclerView;
        mRefreshLayout = refreshLayout;
        mBaseQuickAdapter = baseQuickAdapter;
        this.showNoMore = showNoMore;
        // A blank argument keeps the current noMoreText field, but the footer below still receives
        // the argument as passed.
        if (!TextUtils.isEmpty(noMoreText)) {
            this.noMoreText = noMoreText;
        }
        if (mXRecyclerView != null) {
            mXRecyclerView.setFootNoMoreText(noMoreText);
        }
        // Returns this fragment so setup calls can be chained.
        return this;
    }

    protected void stopRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }
}
