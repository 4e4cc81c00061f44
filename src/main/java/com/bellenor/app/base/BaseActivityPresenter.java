/*
 * Runs network requests for a BaseActivity and routes the results back to it: the constructor
 * stores the activity as both callback listener and view and registers itself with that activity.
 * get and post show the loading indicator, then call the HTTP client asynchronously with a
 * CallBack tagged with the request URL, which hides the indicator and forwards success or failure
 * under that URL. postFile uploads images on its own thread and posts the outcome back through the
 * main looper.
 */
package com.bellenor.app.base;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.bellenor.app.iface.IActivityPresenter;
import com.bellenor.app.iface.IActivityView;
import com.bellenor.app.net.NetConstantUrl;
import com.bellenor.app.net.OnNetDateCallBackListener;
import com.bellenor.app.net.BellenorHttpClient;
import com.bellenor.bean.FileUploadModel;
import com.bellenor.net.PolyvClient;
import com.bellenor.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class BaseActivityPresenter implements IActivityPresenter, NetConstantUrl {

    private OnNetDateCallBackListener mCallBackListener;
    private IActivityView mIActivityView;

    /**
     * Registering with the activity means that building the presenter inside the activity's
     * two-argument onCreate is enough for onCreatedView to be called afterwards.
     */
    public BaseActivityPresenter(BaseActivity activity) {
        this.mCallBackListener = activity;
        mIActivityView = activity;
        mIActivityView.setBaseActivityPresenter(this);
    }

    /**
     * 发起 get 请求
     */
    protected void get(String Url, String query) {

        if (mCallBackListener != null) {
            mIActivityView.showLoading();
            // The query is appended as given with no separator added, while the callback is tagged
            // with the bare URL; for example get(url, "?page=2") requests url?page=2 and reports
            // under url.
            BellenorHttpClient.getAsyn(Url + query, new CallBack(Url));
        } else {
            Logger.logErrorTagged(getClass().getSimpleName(),
                    "mOnNetDateCallBack is null");
        }
    }

    @Override
    public void onCreatedView() {

    }

    protected void post(String Url, String content) {

        if (mCallBackListener != null) {
            mIActivityView.showLoading();
            BellenorHttpClient.postAsyn(Url, content, new CallBack(Url));
        } else {
            Logger.logErrorTagged(getClass().getSimpleName(),
                    "mOnNetDateCallBack is null");
        }

    }

    protected void post(String Url, Map<String, String> params) {

        if (mCallBackListener != null) {
            mIActivityView.showLoading();
            BellenorHttpClient.postAsyn(Url, params, new CallBack(Url));
        } else {
            Logger.logErrorTagged(getClass().getSimpleName(),
                    "mOnNetDateCallBack is null");
        }

    }

    /**
     * Uploads the files one by one on a new thread; the listener gets the result on the main thread.
     * The result map is keyed by absolute path; a file whose upload is not answered with status
     * 200 maps to an empty FileUploadModel. An empty array still reports success with an empty map.
     */
    protected void postFile(final File[] files) {
        // Without a listener there is nothing to report to, so no thread is started.
        if (mCallBackListener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, FileUploadModel> resultMap = new HashMap<>();
                    int fileCount = files.length;
                    FileUploadModel upFile;
                    if (fileCount > 0) {
                        for (File file : files) {
                            // Uploads run one after another on this thread; the first IOException
                            // ends the loop and reports a failure for the whole batch, dropping
                            // results already collected.
                            Response response = BellenorHttpClient.postFile(NET_URL_IMAGE, "upfile", file);
                            // The body is read once here and parsed only after a 200 status, so a
                            // non-JSON error body is not parsed.
                            String body = response.body().string();
                            if (response.code() != 200) {
                                resultMap.put(file.getAbsolutePath(), new FileUploadModel());
                            } else {
                                upFile = new Gson().fromJson(body, FileUploadModel.class);
                                resultMap.put(file.getAbsolutePath(), upFile);
                            }
                        }
                    }
                    // A final reference is what the main-thread runnable captures.
                    final Map<String, FileUploadModel> result = resultMap;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBackListener.onNetDataSuccess(NET_URL_IMAGE, result);
                        }
                    });
                } catch (final IOException e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBackListener.onNetDataFailed(NET_URL_IMAGE, e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    private class CallBack extends PolyvClient.PolyvCallback<Object> {
        private String url;

        private CallBack(String Url) {
            this.url = Url;
        }

        @Override
        public void onError(String msg, Exception e) {
            // ConnectException is a SocketException, so both get the network message and timeouts
            // get their own; every error still reaches the listener with its message wrapped in
            // asterisks, so timeout arrives as *timeout*.
            mIActivityView.cancelLoading();
            if (e instanceof ConnectException
                    || e instanceof SocketException) {
                mIActivityView.showMessage("网络出错了");
            } else if (e instanceof SocketTimeoutException) {
                mIActivityView.showMessage("网络连接超时了");
            }

            mCallBackListener.onNetDataFailed(url, "*" + msg + "*");
        }

        @Override
        public void onResponse(Object serviceData) {
            // The indicator is hidden before the listener runs, so a listener that starts another
            // request shows it again.
            mIActivityView.cancelLoading();
            mCallBackListener.onNetDataSuccess(url, serviceData);
        }
    }
}
