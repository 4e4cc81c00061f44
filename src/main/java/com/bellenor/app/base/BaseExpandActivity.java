/*
 * Adds empty and error tips, optional EventBus registration and JSON format error handling on top
 * of BaseActivity. Its onCreate hook installs the screen as the JSON format listener, registers
 * with EventBus when getInitEventbusState returns INIT_EVENBUS, and builds a tips helper over the
 * view from getTransferView. The status methods show or hide tips through that helper and do
 * nothing when no helper was built. Network failures show the error tip, successes hide both tips,
 * and a click on the error tip calls onNetErrorRefresh.
 */
package com.bellenor.app.base;

import android.os.Bundle;
import android.view.View;

import com.bellenor.app.iface.IDataErrorStatus;
import com.bellenor.app.iface.IJsonFormatListener;
import com.bellenor.app.tips.DefaultTipsHelper;
import com.bellenor.app.tips.TipsHelper;
import com.bellenor.utils.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseExpandActivity extends BaseActivity
        implements IDataErrorStatus, IJsonFormatListener, DefaultTipsHelper.OnClickTipListener {

    protected static final int INIT_EVENBUS = 1000;
    protected static final int NOT_INIT_EVENTBUS = 1001;

    protected View mTransferView;

    protected TipsHelper mTipsHelper;

    private TipsHelper initTipsHelper() {

        View attachView = getTransferView();
        // The default getTransferView returns null, so tips stay off unless a subclass overrides
        // it.
        if (mInflateView == null || attachView == null)
            return null;

        DefaultTipsHelper.Builder builder = new DefaultTipsHelper.Builder();
        builder.setAttachedView(attachView)
                .setOnClickTipListener(this)
                .setHideTargetEmpty(true)
                .setHideTargetFailed(true)
                .setHideTargetLoading(false);

        return builder.create(this);
    }

    protected String getEmptyData() {
        return "没有数据";
    }

    /**
     * 判断是否初始化EventBus
     *
     * @return INIT_EVENBUS 或 NOT_INIT_EVENTBUS
     */
    protected int getInitEventbusState() {
        return NOT_INIT_EVENTBUS;
    }

    protected View getTransferView() {
        return null;
    }

    @Override
    public void hideEmpty() {
        if (mTipsHelper != null) mTipsHelper.hideEmpty();
    }

    @Override
    public void hideNetError() {
        if (mTipsHelper != null) mTipsHelper.hideError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, View mInflateView) {
        // Format errors then reach onFormatError, which shows them as a data error.
        JsonUtils.setFormatListener(this);
        if (getInitEventbusState() == INIT_EVENBUS) {
            EventBus.getDefault().register(this);
        }

        // getTransferView is called here and again in initTipsHelper, so an override should return
        // the same view both times.
        mTransferView = getTransferView();
        mTipsHelper = initTipsHelper();

    }

    @Override
    public void onDataEmpty(String msg) {
        if (mTipsHelper != null) mTipsHelper.showEmpty(msg);
    }

    @Override
    public void onDataError(String msg) {
        // Data errors use the empty tip, while onNetError uses the error tip.
        if (mTipsHelper != null) mTipsHelper.showEmpty(msg);
    }

    @Override
    public void onDataError(String msg, View.OnClickListener mOnClickListener) {
        if (mTipsHelper != null) mTipsHelper.showEmpty(msg, mOnClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFor(Object action) {

    }

    @Override
    public void onFormatError(Exception e) {
        onDataError("数据解析出错");
    }

    @Override
    public void onNetDataFailed(String url, String msg) {
        super.onNetDataFailed(url, msg);
        onNetError();
    }

    @Override
    public void onNetDataSuccess(String url, Object object) {
        super.onNetDataSuccess(url, object);
        // Any successful response hides both tips, whatever its URL.
        hideNetError();
        hideEmpty();
    }

    @Override
    public void onNetError() {
        if (mTipsHelper != null) mTipsHelper.showError("网络出现错误了");
    }

    @Override
    public void onNetError(View.OnClickListener mOnClickListener) {
        if (mTipsHelper != null) mTipsHelper.showError("网络出现错误了", mOnClickListener);
    }

    protected void onNetErrorRefresh(View v) {

    }

    @Override
    public void onTipClick(View clickView, int mType) {
        // TYPE_ERROR is the tip click that calls onNetErrorRefresh; other types are ignored.
        switch (mType) {
            case DefaultTipsHelper.TYPE_ERROR:
                onNetErrorRefresh(clickView);
                break;
            case DefaultTipsHelper.TYPE_EMPTY:

                break;
            default:
                break;
        }

    }
}
