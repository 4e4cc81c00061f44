/*
 * Forwards every HTTP call to PolyvClient: GET, POST with a text body, a parameter array or a map,
 * PUT, DELETE, and file upload through a nested delegate. The instance and the delegate are made
 * once at class load and hold no fields; the cookie store is always read from PolyvClient's
 * singleton. Param and ResultCallback subclass PolyvClient's types without adding members, so
 * their instances fit wherever PolyvClient expects its own.
 */
package com.bellenor.utils;

import com.bellenor.net.PolyvClient;

import java.io.File;
import java.net.CookieStore;
import java.util.Map;

/**
 * The service layer's name for the app's HTTP client: every call goes through PolyvClient (same
 * OkHttp client, same persistent cookie store, results on the main thread).
 */
public class OkHttpClientManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final OkHttpClientManager mInstance = new OkHttpClientManager();
    private static final UploadDelegate mUploadDelegate = new UploadDelegate();

    public static OkHttpClientManager getInstance() {
        return mInstance;
    }

    public CookieStore getHttpCookieStore() {
        // Read on each call, not cached here, so it follows whatever store PolyvClient holds.
        return PolyvClient.getInstance().getCookieStore();
    }

    public static UploadDelegate getUploadDelegate() {
        return mUploadDelegate;
    }

    /**
     * The short form passes null for both tag and headers.
     */
    public static void getAsyn(String url, ResultCallback<?> callback) {
        PolyvClient.getAsyn(url, callback, null, null);
    }

    public static void getAsyn(String url, ResultCallback<?> callback, Object tag, Map<String, String> headers) {
        PolyvClient.getAsyn(url, callback, tag, headers);
    }

    /**
     * Same as the full form with null tag and headers.
     */
    public static void postAsyn(String url, String bodyStr, ResultCallback<?> callback) {
        PolyvClient.postAsyn(url, bodyStr, callback, null, null);
    }

    public static void postAsyn(String url, String bodyStr, ResultCallback<?> callback, Object tag, Map<String, String> headers) {
        PolyvClient.postAsyn(url, bodyStr, callback, tag, headers);
    }

    /**
     * The parameter array is passed through unchanged; PolyvClient decides how it is encoded.
     */
    public static void postAsyn(String url, Param[] params, ResultCallback<?> callback, Object tag, Map<String, String> headers) {
        PolyvClient.postAsyn(url, params, callback, tag, headers);
    }

    public static void postAsyn(String url, Map<String, String> params, ResultCallback<?> callback, Object tag, Map<String, String> headers) {
        PolyvClient.postAsyn(url, params, callback, tag, headers);
    }

    public static void putAsyn(String url, Param[] params, ResultCallback<?> callback, Object tag, Map<String, String> headers) {
        PolyvClient.putAsyn(url, params, callback, tag, headers);
    }

    public static void putAsyn(String url, Map<String, String> params, ResultCallback<?> callback, Object tag, Map<String, String> headers) {
        PolyvClient.putAsyn(url, params, callback, tag, headers);
    }

    /**
     * DELETE takes no tag, unlike the other calls.
     */
    public static void deleteAsyn(String url, ResultCallback<?> callback, Map<String, String> headers) {
        PolyvClient.deleteAsyn(url, callback, headers);
    }

    public static class UploadDelegate {
        /**
         * Unlike the static posts, headers come before callback and tag here, matching the order
         * of uploadAsyn.
         */
        public void postAsyn(String url, String fileKey, File file, Param[] params, Map<String, String> headers,
                             ResultCallback<?> callback, Object tag) {
            PolyvClient.getInstance().uploadAsyn(url, fileKey, file, params, headers, callback, tag);
        }
    }

    /**
     * Empty subclass; accepted wherever PolyvClient.Param is.
     */
    public static class Param extends PolyvClient.Param {
    }

    /**
     * Subclasses still implement PolyvCallback's abstract methods.
     */
    public static abstract class ResultCallback<T> extends PolyvClient.PolyvCallback<T> {
    }
}
