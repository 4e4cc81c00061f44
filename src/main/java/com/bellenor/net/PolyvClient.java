/*
 * Sends HTTP requests through one shared OkHttp client whose cookie handler accepts all cookies
 * into a persistent store, or into an in-memory store when there is no application context. Each
 * static helper builds a Request with an optional tag and headers and hands it to deliverResult.
 * deliverResult enqueues the call, reads the body on OkHttp's thread, turns a non-2xx status into
 * HttpStatusException, and parses a success with Gson into the type PolyvCallback resolved when it
 * was constructed. Every outcome is posted to the main thread through one Handler; download
 * streams to a file with progress posts, and postFile runs synchronously.
 */
package com.bellenor.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bellenor.app.BellenorApplication;
import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * OkHttp 2 wrapper used by the app's HTTP layer: asynchronous GET/POST/PUT/DELETE, multipart upload and
 * file download. Results are parsed with Gson into the type the callback declares and delivered on the
 * main thread. Cookies are kept in a persistent store, so the user session survives a restart.
 */
public class PolyvClient {

    private static PolyvClient mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;
    private final Gson mGson;
    private final CookieStore mCookieStore;
    private final Context mContext;

    /**
     * Timeouts are 15 s to connect and 30 s for each read and each write.
     */
    private PolyvClient() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        Context context = BellenorApplication.getInstance();
        mContext = context;
        // Without an application instance, this client's cookies live only in memory.
        mCookieStore = context != null ? new PersistentCookieStore(context) : new CookieManager().getCookieStore();
        mOkHttpClient.setCookieHandler(new CookieManager(mCookieStore, CookiePolicy.ACCEPT_ALL));
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    /**
     * The client is rebuilt whenever the current application instance differs from the one it was
     * made with, so its cookie store follows the current context. Being synchronized, two threads
     * cannot each build a client at once.
     */
    public static synchronized PolyvClient getInstance() {
        // A new application instance (process) gets a client bound to its own preferences.
        if (mInstance == null || mInstance.mContext != BellenorApplication.getInstance()) {
            mInstance = new PolyvClient();
        }
        return mInstance;
    }

    /**
     * Makes sure the client exists (callers that may run before any request call it first).
     */
    public static void init() {
        getInstance();
    }

    public CookieStore getCookieStore() {
        return mCookieStore;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    // ------------------------------------------------------------------ static API

    public static void getAsyn(String url, PolyvCallback callback, Object tag, Map<String, String> headers) {
        // Every helper goes through getInstance, so each request uses the client for the current
        // application instance.
        Request request = getInstance().builder(url, tag, headers).get().build();
        getInstance().deliverResult(callback, request);
    }

    /**
     * GET of an absolute address without any app header (e.g. a third-party JSON file).
     */
    public static void fetch(String url, PolyvCallback callback) {
        // The video cloud's live host goes to the replacement server when one is set (bellenor.server).
        String server = com.bellenor.app.net.XLBHttpConfig.getServer();
        if (server != null && url.startsWith("http://live.polyv.net/")) {
            url = server + url.substring("http://live.polyv.net/".length());
        }
        getAsyn(url, callback, null, null);
    }

    public static void postAsyn(String url, String bodyStr, PolyvCallback callback) {
        postAsyn(url, bodyStr, callback, null, null);
    }

    /**
     * The body is sent as it is, as a form-encoded string ("a=1&b=2").
     */
    public static void postAsyn(String url, String bodyStr, PolyvCallback callback, Object tag, Map<String, String> headers) {
        // A null body is sent as an empty form-typed body.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
                bodyStr == null ? "" : bodyStr);
        getInstance().deliverResult(callback, getInstance().builder(url, tag, headers).post(body).build());
    }

    public static void postAsyn(String url, Map<String, String> params, PolyvCallback callback, Object tag, Map<String, String> headers) {
        getInstance().deliverResult(callback, getInstance().builder(url, tag, headers).post(formBody(params)).build());
    }

    public static void postAsyn(String url, Param[] params, PolyvCallback callback, Object tag, Map<String, String> headers) {
        getInstance().deliverResult(callback, getInstance().builder(url, tag, headers).post(formBody(params)).build());
    }

    public static void putAsyn(String url, Map<String, String> params, PolyvCallback callback, Object tag, Map<String, String> headers) {
        getInstance().deliverResult(callback, getInstance().builder(url, tag, headers).put(formBody(params)).build());
    }

    public static void putAsyn(String url, Param[] params, PolyvCallback callback, Object tag, Map<String, String> headers) {
        getInstance().deliverResult(callback, getInstance().builder(url, tag, headers).put(formBody(params)).build());
    }

    public static void deleteAsyn(String url, PolyvCallback callback, Map<String, String> headers) {
        getInstance().deliverResult(callback, getInstance().builder(url, null, headers).delete().build());
    }

    // ------------------------------------------------------------------ uploads and downloads

    public void uploadAsyn(String url, String fileKey, File file, Param[] params, Map<String, String> headers,
                           PolyvCallback callback, Object tag) {
        // Same delivery as the async helpers, with a multipart body holding the params followed by
        // the file.
        deliverResult(callback, builder(url, tag, headers).post(multipartBody(fileKey, file, params)).build());
    }

    /**
     * Synchronous multipart upload; the caller reads (and closes) the response.
     */
    public Response postFile(String url, String fileKey, File file, Map<String, String> headers, Object tag) throws IOException {
        Request request = builder(url, tag, headers).post(multipartBody(fileKey, file, null)).build();
        // execute blocks the calling thread until the response arrives; the returned Response is
        // not closed here.
        return mOkHttpClient.newCall(request).execute();
    }

    /**
     * Downloads into the directory saveDir under the last segment of the url; onResponse gets the saved
     * file's path, onProgress the progress while it is written.
     */
    public void download(final String url, final String saveDir, final PolyvCallback callback) {
        Request request = builder(url, null, null).get().build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On a network failure, e.toString() is used as the message.
                sendFailedCallback(callback, e.toString(), e);
            }

            @Override
            public void onResponse(Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    if (!response.isSuccessful()) {
                        // On a non-2xx answer the error body is read whole and passed both as the
                        // message and into the exception.
                        String body = response.body().string();
                        sendFailedCallback(callback, body, new HttpStatusException(response.code(), body));
                        return;
                    }
                    File dir = new File(saveDir);
                    // The directory is created on demand, and the file name is the URL's last path
                    // segment, so an existing file with that name is overwritten.
                    if (!dir.exists()) dir.mkdirs();
                    File file = new File(dir, getFileName(url));
                    // contentLength is -1 when the server sends no length, and that value is
                    // passed on to onProgress unchanged.
                    long total = response.body().contentLength();
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // One progress post per read of up to 8192 bytes, each carrying the
                        // running total: a 20,000-byte body read in full buffers gives sums 8192,
                        // 16384 and 20000.
                        sendProgressCallback(callback, false, total, sum);
                    }
                    fos.flush();
                    // The final post has isFinish true and the same sum; then onResponse receives
                    // the absolute path of the saved file.
                    sendProgressCallback(callback, true, total, sum);
                    sendSuccessResultCallback(callback, file.getAbsolutePath());
                } catch (IOException e) {
                    sendFailedCallback(callback, e.toString(), e);
                } finally {
                    // The two streams are closed separately, so a failing close of one still
                    // closes the other.
                    try {
                        if (is != null) is.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    // ------------------------------------------------------------------ internals

    private static String getFileName(String url) {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        int separatorIndex = path.lastIndexOf("/");
        return separatorIndex < 0 ? path : path.substring(separatorIndex + 1);
    }

    private Request.Builder builder(String url, Object tag, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        // The tag stays on the request, so callers can find this call again through OkHttp, for
        // example to cancel it.
        if (tag != null) builder.tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Entries with a null name or value are skipped; header replaces any earlier value
                // set under that name.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder;
    }

    private static RequestBody formBody(Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        boolean empty = true;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty string.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                empty = false;
            }
        }
        // With no parameters, an explicitly empty form-typed body is used instead of building an
        // empty form.
        return empty ? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "") : builder.build();
    }

    private static RequestBody formBody(Param[] params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        boolean empty = true;
        if (params != null) {
            for (Param param : params) {
                builder.add(param.key, param.value == null ? "" : param.value);
                empty = false;
            }
        }
        return empty ? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "") : builder.build();
    }

    private static RequestBody multipartBody(String fileKey, File file, Param[] params) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Param param : params) {
                // Each param becomes a plain form-data part with no content type, placed before
                // the file part.
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + param.key + "\""),
                        RequestBody.create(null, param.value == null ? "" : param.value));
            }
        }
        if (file != null) {
            String fileName = file.getName();
            // The content type is guessed from the file name's extension and falls back to
            // application/octet-stream; the file is read from disk when the request body is
            // written.
            String contentType = URLConnection.getFileNameMap().getContentTypeFor(fileName);
            if (contentType == null) contentType = "application/octet-stream";
            builder.addFormDataPart(fileKey, fileName, RequestBody.create(MediaType.parse(contentType), file));
        }
        return builder.build();
    }

    private void deliverResult(final PolyvCallback callback, Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailedCallback(callback, e.toString(), e);
            }

            @Override
            public void onResponse(Response response) {
                String body;
                try {
                    // The body is read before the status check so that an error body can be handed
                    // to onError; reading it also closes the response.
                    body = response.body().string();
                } catch (IOException e) {
                    sendFailedCallback(callback, e.toString(), e);
                    return;
                }
                if (!response.isSuccessful()) {
                    sendFailedCallback(callback, body, new HttpStatusException(response.code(), body));
                    return;
                }
                // With no callback, the result is dropped after the status check.
                if (callback == null) return;
                Type type = callback.mType;
                // String, Object or an unresolved type receive the raw body without parsing.
                if (type == String.class || type == Object.class || type == null) {
                    sendSuccessResultCallback(callback, body);
                    return;
                }
                try {
                    Object o = mGson.fromJson(body, type);
                    sendSuccessResultCallback(callback, o);
                } catch (RuntimeException e) {
                    sendFailedCallback(callback, body, e);
                }
            }
        });
    }

    private void sendFailedCallback(final PolyvCallback callback, final String msg, final Exception e) {
        if (callback == null) return;
        // Posting to the main-looper handler lets callbacks touch views, whichever thread OkHttp
        // delivered on.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(msg, e);
            }
        });
    }

    /**
     * The raw PolyvCallback accepts the object here without a type check.
     */
    @SuppressWarnings("unchecked")
    private void sendSuccessResultCallback(final PolyvCallback callback, final Object object) {
        if (callback == null) return;
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
            }
        });
    }

    private void sendProgressCallback(final PolyvCallback callback, final boolean isFinish, final long fileLength, final long thisLength) {
        if (callback == null) return;
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(isFinish, fileLength, thisLength);
            }
        });
    }

    // ------------------------------------------------------------------ types

    public static class Param {
        public String key;
        public String value;
    }

    /**
     * Thrown (passed to onError) when the server answers with a status other than 2xx.
     */
    public static class HttpStatusException extends IOException {
        private final int code;

        public HttpStatusException(int code, String body) {
            // The message holds only the status, such as "HTTP 404"; the body passed in is not
            // kept, and onError receives it as msg instead.
            super("HTTP " + code);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * The result type is the type argument of the callback's class (new PolyvCallback&lt;LoginModel&gt;(){}).
     * A callback written without a type argument gets the parameter type of its one-argument
     * handleSuccess/handleResponse/onResponse method. String and Object receive the raw body.
     */
    public static abstract class PolyvCallback<T> {
        public Type mType;

        public PolyvCallback() {
            // The result type is resolved once per callback, from its runtime class, before any
            // request uses it.
            mType = resolveType(getClass());
        }

        public abstract void onError(String msg, Exception e);

        public abstract void onResponse(T response);

        public void onProgress(boolean isFinish, long fileLength, long thisLength) {
        }

        static Type resolveType(Class<?> subclass) {
            // Walks from the concrete class up toward PolyvCallback. The first class whose generic
            // superclass has a concrete first type argument wins; otherwise that class's handler
            // method is checked. For new HttpCallback<String>(){}, the anonymous class's
            // superclass is HttpCallback<String>, which gives String, so the raw body is
            // delivered. HttpCallback's own superclass argument is the variable T and is skipped.
            for (Class<?> c = subclass; c != null && c != PolyvCallback.class; c = c.getSuperclass()) {
                Type superclass = c.getGenericSuperclass();
                if (superclass instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                    if (!(arg instanceof TypeVariable)) {
                        return arg;
                    }
                }
                Type handled = handlerType(c);
                if (handled != null) {
                    return handled;
                }
            }
            // When nothing is found the type is Object, so the raw body is delivered.
            return Object.class;
        }

        private static Type handlerType(Class<?> c) {
            String[] names = {"handleSuccess", "handleResponse", "onResponse"};
            // Names are tried in list order over the class's own declared methods, so
            // handleSuccess wins over onResponse in the same class. Bridge and synthetic methods,
            // and methods taking an Object parameter, are not counted.
            for (String name : names) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.getName().equals(name) && method.getParameterTypes().length == 1
                            && !method.isBridge() && !method.isSynthetic()
                            && method.getParameterTypes()[0] != Object.class) {
                        return method.getGenericParameterTypes()[0];
                    }
                }
            }
            return null;
        }
    }
}
