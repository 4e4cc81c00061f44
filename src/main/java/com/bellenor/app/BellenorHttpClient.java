/*
 * Routes the app's REST calls through one bearer-token gate before handing them to
 * OkHttpClientManager. Each public get, post, put, delete or upload method wraps its real call in
 * a Runnable and passes it to request. If the token is valid, request runs the call at once with
 * the token in the shared headers map; otherwise it queues the call and starts a single token
 * refresh. A successful refresh stores the token in memory and in SharedPreferences and replays
 * the queue, while a failed one sends onError to every queued caller. Relative paths are prefixed
 * with serverHost, which is set at class load.
 */
package com.bellenor.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bellenor.utils.OkHttpClientManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BellenorHttpClient {

    private static String authorizationUrl = "https://api.dev.service.example/session";
    public static String serverHost = "https://api.dev.service.example/v2/";

    /**
     * With this false, the first static block below replaces both development hosts with the
     * production ones.
     */
    private static boolean isDebug = false;

    static {
        if (!isDebug) {
            serverHost = "https://api.service.example/v2/";
            authorizationUrl = "https://api.service.example/session";
        }
        // The replacement server (system property bellenor.server) takes the place of both hosts.
        if (com.bellenor.app.net.XLBHttpConfig.getServer() != null) {
            // Applied only when a replacement server is configured, and after the isDebug switch,
            // so it wins over both.
            serverHost = com.bellenor.app.net.XLBHttpConfig.getUrlApi();
            authorizationUrl = com.bellenor.app.net.XLBHttpConfig.getUrlAdiSession();
        }
    }

    /**
     * Form-encoded credentials posted as the body of every token refresh.
     */
    private static final String authorizationData = "username=USERNAME&password=PASSWORD";
    /**
     * Cached token. It stays null until the first refresh succeeds, so isExpire reports true and
     * the first request goes through updateAuthorization.
     */
    private static AuthorizationModel authorizationModel;

    /**
     * Serves as the SharedPreferences file name, as the key the token JSON is saved under, and as
     * the name of the request header that carries the token.
     */
    private static String preferenceKey = "authorization";

    private static SharedPreferences preferences;

    static {
        // Runs at class load, so BellenorApplication.getInstance() must already return a live
        // instance the first time this class is touched.
        preferences = BellenorApplication.getInstance().getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
    }

    /**
     * Shared by all requests; request puts the token into it just before each call, so every call
     * sends the key current at that moment.
     */
    private static HashMap<String, String> headers = new HashMap<String, String>();

    /**
     * Set while a refresh is in flight, so further expired requests only queue instead of starting
     * a second refresh.
     */
    private static boolean isUpdateAuthorization = false;

    /**
     * Pairs a deferred call with the callback that must be told if the token refresh fails.
     */
    private static class RequestRunnable {
        public Runnable runnable;
        public OkHttpClientManager.ResultCallback<?> errorCallback;
    }

    /**
     * Requests waiting for a token; request fills it and the refresh callbacks empty it.
     */
    private static List<RequestRunnable> requestRunnables = new ArrayList<>();

    public static <T> void postAsyn(String url, String bodyStr, OkHttpClientManager.ResultCallback<T> callback) {
        postAsyn(url, bodyStr, callback, null);
    }

    public static <T> void postAsyn(final String url, final String bodyStr,
            final OkHttpClientManager.ResultCallback<T> callback, final Object tag) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                OkHttpClientManager.postAsyn(serverHost + url, bodyStr, callback, tag, headers);
            }
        });
    }

    public static <T> void postAsyn(String url, OkHttpClientManager.Param[] params,
            OkHttpClientManager.ResultCallback<T> callback) {
        postAsyn(url, params, callback, null);
    }

    public static <T> void postAsyn(final String url, final OkHttpClientManager.Param[] params,
            final OkHttpClientManager.ResultCallback<T> callback, final Object tag) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                OkHttpClientManager.postAsyn(serverHost + url, params, callback, tag, headers);
            }
        });
    }

    public static <T> void postAsyn(String url, Map<String, String> params,
            OkHttpClientManager.ResultCallback<T> callback) {
        postAsyn(url, params, callback, null);
    }

    public static <T> void postAsyn(final String url, final Map<String, String> params,
            final OkHttpClientManager.ResultCallback<T> callback, final Object tag) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                OkHttpClientManager.postAsyn(serverHost + url, params, callback, tag, headers);
            }
        });
    }

    public static void UploadAsyn(String url, final String fileKey, final File file,
            final OkHttpClientManager.Param[] params, final OkHttpClientManager.ResultCallback<?> callback) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                OkHttpClientManager.getUploadDelegate().postAsyn(serverHost + url, fileKey, file, params, headers,
                        callback, null);
            }
        });
    }

    public static <T> void putAsyn(String url, OkHttpClientManager.Param[] params,
            OkHttpClientManager.ResultCallback<T> callback) {
        putAsyn(url, params, callback, null);
    }

    public static <T> void putAsyn(String url, Map<String, String> params,
            OkHttpClientManager.ResultCallback<T> callback) {
        putAsyn(url, params, callback, null);
    }

    public static <T> void putAsyn(final String url, final OkHttpClientManager.Param[] params,
            final OkHttpClientManager.ResultCallback<T> callback, final Object tag) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                OkHttpClientManager.putAsyn(serverHost + url, params, callback, tag, headers);
            }
        });
    }

    public static <T> void putAsyn(final String url, final Map<String, String> params,
            final OkHttpClientManager.ResultCallback<T> callback, final Object tag) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                OkHttpClientManager.putAsyn(serverHost + url, params, callback, tag, headers);
            }
        });
    }

    public static <T> void getAsyn(final String url, final OkHttpClientManager.ResultCallback<T> callback) {
        getAsyn(url, callback, null, false);
    }

    /**
     * When flag is true the url is used as given and serverHost is not prepended; the two-argument
     * overload passes false.
     */
    public static <T> void getAsyn(final String url, final OkHttpClientManager.ResultCallback<T> callback,
            final Object tag, final boolean flag) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                if (!flag) {
                    OkHttpClientManager.getAsyn(serverHost + url, callback, tag, headers);
                } else {
                    OkHttpClientManager.getAsyn(url, callback, tag, headers);
                }
            }
        });
    }

    public static <T> void deleteAsyn(final String url, final OkHttpClientManager.ResultCallback<T> callback) {
        request(callback, new Runnable() {
            @Override
            public void run() {
                OkHttpClientManager.deleteAsyn(serverHost + url, callback, headers);
            }
        });
    }

    /**
     * Gate that every public method goes through. With a valid token the runnable runs right away
     * on the caller's thread. Otherwise it is queued with its error callback and a refresh is
     * requested, and it later runs from the refresh callback.
     */
    private static void request(OkHttpClientManager.ResultCallback<?> errorCallback, Runnable runable) {
        if (isExpire()) {
            RequestRunnable requestRunable = new RequestRunnable();
            requestRunable.runnable = runable;
            requestRunable.errorCallback = errorCallback;
            requestRunnables.add(requestRunable);

            updateAuthorization();
        } else {
            headers.put(preferenceKey, authorizationModel.getAuthKey());

            runable.run();
        }
    }

    /**
     * Treats the token as expired two minutes early, comparing Unix seconds with the int expire.
     * Example: expire 10000 gives a cutoff of 9880, so at second 9880 or later a refresh is
     * forced.
     */
    private static boolean isExpire() {
        return authorizationModel == null
                || (System.currentTimeMillis() / 1000) >= (authorizationModel.getExpire() - 2 * 60);
    }

    /**
     * Starts at most one refresh at a time; a call made while one is pending only relies on the
     * entry request already queued.
     */
    private static void updateAuthorization() {
        if (!isUpdateAuthorization) {
            isUpdateAuthorization = true;

            OkHttpClientManager.postAsyn(authorizationUrl, authorizationData,
                    new OkHttpClientManager.ResultCallback<AuthorizationModel>() {
                        @Override
                        public void onError(String body, Exception e) {
                            // Cleared before callers are notified, so later requests can trigger
                            // another refresh.
                            isUpdateAuthorization = false;

                            // Every queued caller receives the same body and exception. If a
                            // callback throws, the exception propagates and later entries are
                            // skipped, but the finally block still empties the queue.
                            try {
                                for (RequestRunnable requestRunable : requestRunnables) {
                                    requestRunable.errorCallback.onError(body, e);
                                }
                            } catch (Exception e1) {
                                throw e1;
                            } finally {
                                requestRunnables.clear();
                            }
                        }

                        @Override
                        public void onResponse(AuthorizationModel response) {
                            isUpdateAuthorization = false;

                            // The response object becomes the cached model, so the prefix added
                            // next is also what gets serialized into preferences and placed in the
                            // header.
                            authorizationModel = response;
                            authorizationModel.setAuthKey("Bearer  " + authorizationModel.getAuthKey());

                            SharedPreferences.Editor editor = preferences.edit();
                            // Saved as Gson JSON under preferenceKey; commit writes synchronously
                            // on the callback's thread.
                            editor.putString(preferenceKey, new Gson().toJson(response));
                            editor.commit();

                            headers.put(preferenceKey, authorizationModel.getAuthKey());

                            try {
                                // Queued runnables run directly rather than through request again,
                                // in the order they were queued, and pick up the token just placed
                                // in headers. As in onError, the queue is cleared even if one of
                                // them throws.
                                for (RequestRunnable requestRunable : requestRunnables) {
                                    requestRunable.runnable.run();
                                }
                            } catch (Exception e) {
                                throw e;
                            } finally {
                                requestRunnables.clear();
                            }
                        }
                    });
        }
    }

    /**
     * Token read from the refresh response. expire is an absolute time in Unix seconds, as
     * isExpire compares it, and authKey is the raw token that onResponse prefixes.
     */
    public static class AuthorizationModel {
        private int expire;
        private String authKey;

        public String getAuthKey() {
            return authKey;
        }

        public void setAuthKey(String authKey) {
            this.authKey = authKey;
        }

        public int getExpire() {
            return expire;
        }
    }
}
