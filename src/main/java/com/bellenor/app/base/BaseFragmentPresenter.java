/*
 * Issues asynchronous GET requests for a BaseFragment and hands the results back to it. The
 * constructor stores the fragment both as the view that shows loading and messages and as the
 * network callback listener, then registers itself with it. get optionally shows loading, joins
 * baseUrl and url, and passes a CallBack. The CallBack closes the loading dialog it opened, shows
 * a message for connection or timeout errors, and forwards the outcome to onNetDataFailed or
 * onNetDataSuccess.
 */
package com.bellenor.app.base;

import com.bellenor.app.iface.IFragmentPresenter;
import com.bellenor.app.iface.IFragmentView;
import com.bellenor.app.net.NetConstantUrl;
import com.bellenor.app.net.OnNetDateCallBackListener;
import com.bellenor.app.net.BellenorHttpClient;
import com.bellenor.net.PolyvClient;
import com.bellenor.utils.Logger;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class BaseFragmentPresenter implements IFragmentPresenter, NetConstantUrl {
    private OnNetDateCallBackListener mCallBackListener;
    private IFragmentView mIFragmentView;

    public BaseFragmentPresenter(BaseFragment callBackListener) {
        mCallBackListener = callBackListener;
        mIFragmentView = callBackListener;
        mIFragmentView.setBaseFragmentPresenter(this);
    }

    protected void get(String baseUrl, String url, final boolean isNeedLoading) {
        if (mCallBackListener == null) {
            Logger.logErrorTagged(getClass().getSimpleName(), "mOnNetDateCallBack is null");
            return;
        }
        if (isNeedLoading) {
            mIFragmentView.showLoading();
        }
        // The CallBack is given baseUrl alone, so listeners receive baseUrl, not the joined
        // address, as their url argument.
        BellenorHttpClient.getAsyn(baseUrl + url, new CallBack(baseUrl, isNeedLoading));

    }

    @Override
    public void onCreatedView() {

    }

    protected void post(String url, String data) {
        mIFragmentView.showLoading();
    }

    private class CallBack extends PolyvClient.PolyvCallback<Object> {
        private boolean isNeedLoading;
        private String url;

        private CallBack(String url, boolean isNeedLoading) {
            this.url = url;
            this.isNeedLoading = isNeedLoading;
        }

        @Override
        public void onError(String errorMsg, Exception e) {


            // Closes the dialog only when this request opened it in get.
            if (isNeedLoading) {
                mIFragmentView.cancelLoading();
            }

            // ConnectException is a subclass of SocketException, so the first test covers both.
            // SocketTimeoutException is not one, so it reaches the second branch. Any other
            // exception shows no message but is still forwarded.
            if (e instanceof ConnectException || e instanceof SocketException) {
                mIFragmentView.showMessage("网络出错了");
            } else if (e instanceof SocketTimeoutException) {
                mIFragmentView.showMessage("网络连接超时了");
            }

            // Wraps the error in asterisks, so "timeout" arrives as "*timeout*".
            mCallBackListener.onNetDataFailed(url, "*" + errorMsg + "*");
        }

        @Override
        public void onResponse(Object response) {
            if (isNeedLoading) {
                mIFragmentView.cancelLoading();
            }
            mCallBackListener.onNetDataSuccess(url, response);

        }
    }


}
