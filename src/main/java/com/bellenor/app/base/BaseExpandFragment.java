/*
 * Adds empty, error and parse-error tips on top of BaseFragment. During onCreatedView it registers
 * itself as the JsonUtils format listener and builds a TipsHelper attached to the view from
 * getTransferView. Every tip method then forwards to that helper, and does nothing while the
 * helper is null. BaseFragment's network callbacks drive the tips: success hides both the error
 * and empty tips, failure shows the network-error tip, and a parse error shows an empty tip with a
 * fixed message. Taps on a tip come back through onTipClick.
 */
package com.bellenor.app.base;

import android.view.View;

import com.bellenor.app.iface.IDataErrorStatus;
import com.bellenor.app.iface.IJsonFormatListener;
import com.bellenor.app.tips.DefaultTipsHelper;
import com.bellenor.app.tips.TipsHelper;
import com.bellenor.utils.JsonUtils;

public abstract class BaseExpandFragment extends BaseFragment implements IDataErrorStatus, IJsonFormatListener,
        DefaultTipsHelper.OnClickTipListener {
    /**
     * Built in onCreatedView. It stays null when there is no inflated view or no transfer view,
     * and then every tip call below is skipped.
     */
    protected TipsHelper mTipsHelper;
    protected View mTransferView;

    /**
     * Returns null unless both the inflated view and the transfer view exist. Passing this
     * fragment as the tip click listener routes taps to onTipClick.
     */
    private TipsHelper initTipsHelper() {
        View targetView = getTransferView();
        return mInflateView == null || targetView == null ? null : new DefaultTipsHelper
                .Builder().setAttachedView(targetView).setOnClickTipListener(this).setHideTargetLoading(false)
                .setHideTargetEmpty(true).setHideTargetFailed(true).create(getActivity());
    }

    /**
     * Message for the empty tip. Subclasses can override it, and RefreshFragment passes it to
     * onDataEmpty when a first page has no items.
     */
    protected String getEmptyData() {
        return "没有数据";
    }

    protected abstract View getTransferView();

    protected void hide() {
        hideNetError();
        hideEmpty();
    }

    @Override
    public void hideEmpty() {
        if (mTipsHelper != null) {
            mTipsHelper.hideEmpty();
        }
    }

    @Override
    public void hideNetError() {
        if (mTipsHelper != null) {
            mTipsHelper.hideError();
        }
    }

    protected boolean isRefreshFragment() {
        return false;
    }

    @Override
    protected void onCreatedView(View contentView) {
        super.onCreatedView(contentView);
        // Registers this fragment through a static JsonUtils setter, so parse errors reported
        // there arrive at onFormatError.
        JsonUtils.setFormatListener(this);
        mTransferView = getTransferView();
        // Must run after mInflateView is set; BaseFragment.onCreateView sets it before calling
        // this hook, otherwise the helper would be null.
        mTipsHelper = initTipsHelper();

    }

    @Override
    public void onDataEmpty(String emptyMessage) {
        if (mTipsHelper != null) {
            mTipsHelper.showEmpty(emptyMessage);
        }
    }

    @Override
    public void onDataError(String msg) {
        // Shows msg through the empty tip rather than the error tip; the overload below does the
        // same with a retry listener.
        if (mTipsHelper != null) {
            mTipsHelper.showEmpty(msg);
        }
    }

    @Override
    public void onDataError(String msg, View.OnClickListener retryListener) {
        if (mTipsHelper != null) {
            mTipsHelper.showEmpty(msg,retryListener);
        }
    }

    @Override
    public void onFormatError(Exception e) {
        onDataError("数据解析出错");
    }

    @Override
    public void onNetDataFailed(String url, String result) {
        super.onNetDataFailed(url, result);
        onNetError();
    }

    @Override
    public void onNetDataSuccess(String url, Object data) {
        super.onNetDataSuccess(url, data);
        // A successful response clears any tip left from an earlier failure or empty result.
        hide();
    }

    @Override
    public void onNetError() {
        if (mTipsHelper != null) {
            mTipsHelper.showError("网络出现错误了");
        }
    }

    @Override
    public void onNetError(View.OnClickListener retryListener) {
        if (mTipsHelper != null) {
            mTipsHelper.showError("网络出现错误了",retryListener);
        }
    }

    /**
     * Hook for a retry after a tap on the error tip. It is empty by default and receives the
     * tapped view.
     */
    protected void onNetErrorRefresh(View mImageView) {
    }

    /**
     * Tip type TYPE_ERROR is routed to onNetErrorRefresh. TYPE_EMPTY and every other type are ignored.
     */
    @Override
    public void onTipClick(View view, int tipType) {
        switch (tipType) {
            case DefaultTipsHelper.TYPE_ERROR:
                onNetErrorRefresh(view);
                break;
            case DefaultTipsHelper.TYPE_EMPTY:
                break;
            default:
                return;
        }
    }
}
