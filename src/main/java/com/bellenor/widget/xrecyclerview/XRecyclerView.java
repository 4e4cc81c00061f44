/*
 * Wraps any adapter set on it in WrapAdapter. The wrapper passes rows through and appends one
 * footer row only while noMore is set and the footer text is non-empty. When scrolling stops with
 * the last inner row visible, onScrollStateChanged sets loadingMore and calls onLoadMore.
 * loadingMore blocks further requests until the caller calls loadMoreComplete, setNoMore or
 * refreshComplete. Footer changes are pushed by notifying the whole wrapper.
 */
package com.bellenor.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView that asks its listener for the next page when scrolled to the last row, and shows a
 * footer text once there is no more data.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * View type that getItemViewType returns for any position past the inner rows, and that
     * onCreateViewHolder checks to build the footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * Load-more callback.
     */
    public interface LoadingListener {
        void onLoadMore();
    }

    /**
     * A loading listener that also hears the pull gesture itself (list fragments).
     */
    public interface OnPullLoadListener extends LoadingListener {
        void onPullRefresh();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMore = false;
    private boolean noMore = false;
    private String footNoMoreText = "";
    private WrapAdapter wrapAdapter;

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The caller's adapter is wrapped on each call, so getAdapter returns the wrapper, not the
        // adapter passed in.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * A (re)loaded first page: more pages may follow again until setNoMore says otherwise.
     */
    public void refreshComplete() {
        setNoMore(false);
    }

    /**
     * Clears only the loading flag; the footer stays as it is and no refresh is triggered.
     */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        // Clearing loadingMore here lets the next idle scroll at the bottom ask again, when noMore
        // is false.
        loadingMore = false;
        this.noMore = noMore;
        // A refresh is needed because getItemCount depends on noMore and the footer text.
        updateFooter();
    }

    public void setFootNoMoreText(String text) {
        footNoMoreText = text == null ? "" : text;
        updateFooter();
    }

    private void updateFooter() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only an idle scroll counts. Nothing is asked while a load is pending or once all data is
        // loaded.
        if (state != SCROLL_STATE_IDLE || loadingMore || noMore) {
            return;
        }
        if (loadingListener == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        // Without a LinearLayoutManager, or a subclass of it, there is no last visible position to
        // check, so no load-more happens.
        if (!(manager instanceof LinearLayoutManager) || wrapAdapter == null) {
            return;
        }
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        int count = wrapAdapter.getInnerCount();
        // Counts only inner rows. With 20 inner rows, a last visible position of 19 or more
        // triggers a load; an empty inner list never does.
        if (count > 0 && last >= count - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    private boolean footerShown() {
        return noMore && !TextUtils.isEmpty(footNoMoreText);
    }

    /**
     * Wraps the caller's adapter and adds the "no more" footer row after its rows.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter adapter) {
            this.inner = adapter;
            // Every change of the inner adapter, whatever range it covers, is forwarded as a full
            // data-set change of the wrapper.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        int getInnerCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions at or past the inner count can only be the footer, since getItemCount adds
            // at most one row.
            if (position >= inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                TextView footer = new TextView(parent.getContext());
                footer.setGravity(Gravity.CENTER);
                // 12 dp of padding converted to pixels; at density 2.0 that is 24 px.
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                footer.setPadding(pad, pad, pad, pad);
                footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // An empty anonymous subclass, because ViewHolder is abstract.
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_FOOTER) {
                ((TextView) holder.itemView).setText(footNoMoreText);
                return;
            }
            // Inner rows keep their positions, because the footer is appended after them.
            inner.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (footerShown() ? 1 : 0);
        }
    }
}
