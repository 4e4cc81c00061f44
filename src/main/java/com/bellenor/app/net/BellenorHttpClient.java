/*
 * Static wrapper around PolyvClient that prefixes relative URLs with the API host and sends one
 * shared header map with every call. Each asynchronous request passes through request(): while the
 * authorization is missing or about to expire, the call is queued and a single session request is
 * started. On success the new model is stored, written to SharedPreferences as JSON and set as the
 * authorization header, and the queue is replayed. On failure each queued callback gets the error.
 * Either way the queue is cleared.
 */
package com.bellenor.app.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.squareup.okhttp.Response;
import com.bellenor.app.BellenorApplication;
import com.bellenor.net.PolyvClient;
import com.bellenor.net.PolyvClient.PolyvCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("ALL")
public class BellenorHttpClient {

    /**
     * Calls waiting for a fresh authorization; copy-on-write, so the replay loop walks a snapshot
     * taken when iteration starts.
     */
    private static final List<RequestRunnable> mRequestRunnables = new CopyOnWriteArrayList<>();
    /**
     * One map shared by every call, so the authorization header put here reaches all later
     * requests.
     */
    private static HashMap<String, String> mHeaders = new HashMap<>();
    /**
     * Null until the first successful session response; isExpire treats null as expired, so the
     * first request always triggers a refresh.
     */
    private static AuthorizationModel mAuthorizationModel;
    /**
     * Evaluated once at class load, so a later change to the bellenor.server property does not
     * move requests already routed through this class.
     */
    private static String mServerHost = XLBHttpConfig.getUrlApi();
    private static SharedPreferences mPreferences;
    /**
     * Keeps a second session request from starting while one is pending; both callbacks reset it.
     */
    private static boolean isUpdateAuthorization = false;
    
    static {
        // Runs at class load, so BellenorApplication.getInstance() must already return the
        // application when this class is first used.
        mPreferences = BellenorApplication.getInstance().getSharedPreferences(XLBHttpConfig.PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

    public static void UploadAsyn(final String url, final String fileKey, final File file, final PolyvClient.Param[] params, final PolyvClient.PolyvCallback<?> callback) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                PolyvClient.getInstance().uploadAsyn(mServerHost + url, fileKey, file, params, mHeaders, callback, null);
            }
        });
    }

    public static <T> void deleteAsyn(final String url, final PolyvCallback<T> callback) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                PolyvClient.deleteAsyn(mServerHost + url, callback, mHeaders);
            }
        });
    }

    public static <T> void getAsyn(String url, PolyvCallback<T> callback) {
        getAsyn(url, callback, null, false);
    }

    public static <T> void getAsyn(final String url, final PolyvCallback<T> callback, final Object tag, final boolean flag) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                // With flag true the url is taken as absolute and the API host is not prefixed.
                PolyvClient.getAsyn(!flag ? mServerHost + url : url, callback, tag, mHeaders);
            }
        });
    }

    // 提前120秒视为过期
    private static boolean isExpire() {
        if (mAuthorizationModel == null) return true;
        long currentTime = System.currentTimeMillis() / 1000;
        // expire is in seconds. With expire 1000, the token counts as expired from second 880 on
        // (880 >= 1000 - 120), and is still valid at 879.
        return currentTime >= mAuthorizationModel.getExpire() - 120;
    }

    public static <T> void postAsyn(final String url, final String bodyStr, final PolyvCallback<T> callback) {
        postAsyn(url, bodyStr, callback, null);
    }

    public static <T> void postAsyn(final String url, final String bodyStr, final PolyvCallback<T> callback, final Object tag) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                PolyvClient.postAsyn(mServerHost + url, bodyStr, callback, tag, mHeaders);
            }
        });
    }

    public static <T> void postAsyn(final String url, final Map<String, String> map, final PolyvCallback<T> callback) {
        postAsyn(url, map, callback, null);
    }

    public static <T> void postAsyn(final String url, final Map<String, String> params, final PolyvCallback<T> callback, final Object tag) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                PolyvClient.postAsyn(mServerHost + url, params, callback, tag, mHeaders);
            }
        });
    }

    public static <T> void postAsyn(final String url, PolyvClient.Param[] ds, PolyvCallback<T> callback) {
        postAsyn(url, ds, callback, null);
    }

    public static <T> void postAsyn(final String url, final PolyvClient.Param[] params, final PolyvCallback<T> callback, final Object tag) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                PolyvClient.postAsyn(mServerHost + url, params, callback, tag, mHeaders);
            }
        });
    }

    /**
     * Skips request(), so there is no expiry check or queueing; it runs on the calling thread and
     * sends mHeaders as they currently stand.
     */
    public static Response postFile(final String url, final String fileKey, final File file) throws IOException {
        return PolyvClient.getInstance().postFile(mServerHost + url, fileKey, file, mHeaders, new Object());
    }

    public static <T> void putAsyn(String url, Map<String, String> map, PolyvCallback<T> callback) {
        putAsyn(url, map, callback, null);
    }

    public static <T> void putAsyn(final String url, final Map<String, String> params, final PolyvCallback<T> callback, final Object tag) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                PolyvClient.putAsyn(mServerHost + url, params, callback, tag, mHeaders);
            }
        });
    }

    public static <T> void putAsyn(String url, PolyvClient.Param[] ds, PolyvCallback<T> callback) {
        putAsyn(url, ds, callback, null);
    }

    public static <T> void putAsyn(final String url, final PolyvClient.Param[] params, final PolyvCallback<T> callback, final Object tag) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                PolyvClient.putAsyn(mServerHost + url, params, callback, tag, mHeaders);
            }
        });
    }

    // 授权过期时先缓存请求，待授权更新后再执行
    private static void request(PolyvCallback<?> errorCallback, Runnable runnable) {
        // Expired: store the call with the callback that should hear about a failed refresh, then
        // start the refresh.
        if (isExpire()) {
            RequestRunnable requestRunnable = new RequestRunnable();
            requestRunnable.runnable = runnable;
            requestRunnable.errorCallback = errorCallback;
            mRequestRunnables.add(requestRunnable);
            updateAuthorization();
        } else {
            // Valid: set the header from the current model and run the call at once on the
            // caller's thread.
            mHeaders.put("authorization", mAuthorizationModel.getAuthKey());
            runnable.run();
        }
    }

    private static void updateAuthorization() {
        // A refresh is already pending; the call just queued will be replayed or failed when it
        // completes.
        if (isUpdateAuthorization) return;
        isUpdateAuthorization = true;
        // Posts the fixed form credentials straight through PolyvClient rather than request(), so
        // the refresh is not itself held back by the expiry check.
        PolyvClient.postAsyn(XLBHttpConfig.getUrlAdiSession(), XLBHttpConfig.AUTHORIZATION_DATA, new PolyvCallback<AuthorizationModel>() {
            @Override
            public void onError(String msg, Exception exception) {
                isUpdateAuthorization = false;
                try {
                    int len = mRequestRunnables.size();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            RequestRunnable builder = mRequestRunnables.get(i);
                            // Every queued call is failed with the refresh's own message and
                            // exception; entries without a callback are dropped silently.
                            if (builder.errorCallback != null) builder.errorCallback.onError(msg, exception);
                        }
                    }
                } catch (Exception e) {
                    throw e;
                } finally {
                    // Runs even if a callback throws, so failed calls are never replayed by a
                    // later refresh.
                    mRequestRunnables.clear();
                }
            }

            @Override
            public void onResponse(AuthorizationModel response) {
                isUpdateAuthorization = false;
                mAuthorizationModel = response;
                // Key "abc" becomes AUTH_KEY_PREFIX + "abc". response and mAuthorizationModel are
                // the same object, so the JSON persisted below already holds the prefixed key.
                mAuthorizationModel.setAuthKey(XLBHttpConfig.AUTH_KEY_PREFIX + response.getAuthKey());
                SharedPreferences.Editor edit = mPreferences.edit();
                edit.putString(XLBHttpConfig.PREFERENCE_KEY, new Gson().toJson(response));
                edit.apply();
                // Set before replay, because queued runnables call PolyvClient directly and rely
                // on mHeaders rather than going through request() again.
                mHeaders.put("authorization", mAuthorizationModel.getAuthKey());
                try {
                    Iterator iterator = mRequestRunnables.iterator();
                    while (iterator.hasNext()) {
                        RequestRunnable request = (RequestRunnable) iterator.next();
                        request.runnable.run();
                    }
                } catch (Exception e) {
                    throw e;
                } finally {
                    // Clears the queue even when a replayed call throws, so no call runs twice on
                    // the next refresh.
                    mRequestRunnables.clear();
                }
            }
        });
    }

    /**
     * A deferred call paired with the callback that receives an error if the refresh fails.
     */
    private static class RequestRunnable {

        public Runnable runnable;
        public PolyvCallback<?> errorCallback;
    }

    /**
     * Session response: the key sent as authorization and its expiry time in epoch seconds, read
     * by isExpire.
     */
    public static class AuthorizationModel {

        private String authKey;
        private int expire;

        public String getAuthKey() {
            return authKey;
        }

        int getExpire() {
            return expire;
        }

        public void setAuthKey(String authKey) {
            this.authKey = authKey;
        }

        public void setExpire(int expire) {
            this.expire = expire;
        }
    }

}
