/*
 * Builds device and event log text and posts one event record over HTTP, using a small blocking
 * HTTP client nested inside. reportEvent turns the event into JSON and hands it to postLog, which
 * signs the fields, builds a form body and runs an HttpSender either on the calling thread or
 * through the inherited executor, depending on whether the caller is on the main looper.
 * HttpSender.execute first calls sendRequest, which opens the connection, writes the body and
 * handles non-200 replies, then readResponse, which reads a 200 body. Both steps write their
 * outcome into one shared Response through makeResponse, so the last call wins, and they share the
 * connection, the retry count and the cancelled flag. cancel may be called from another thread and
 * coordinates with the chunked reads by locking on the sender.
 */
package com.easefun.polyvsdk.log;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.vo.log.DeviceLogInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ReadableByteChannel;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Extends BaseExecutor, whose init, submit, stop and stopCallback members are used by postLog.
 */
public class EventLogReporter extends BaseExecutor {
    /**
     * Returns multi-line text of key：value pairs, each ending in a newline, for the given event,
     * video id and bitrate plus storage paths and Build fields; it does no network work itself.
     */
    public static String buildLogMessage(String vid, int bitrate, String event) {
        // Left empty when the client has no download directory, so the downloadPath line still
        // appears with no value.
        String downloadDir = "";
        if (PolyvSDKClient.getInstance().getDownloadDir() != null) {
            downloadDir = PolyvSDKClient.getInstance().getDownloadDir().getAbsolutePath();
        }

        String subDirs = "";
        List<File> subDirList = PolyvSDKClient.getInstance().getSubDirList();
        if (subDirList != null) {
            // Paths are joined with a full-width comma that is left out after the last index; for
            // directories /a and /b the result is "/a，/b". Null entries are skipped.
            for (int i = 0; i < subDirList.size(); i++) {
                if (subDirList.get(i) == null) {
                    continue;
                }
                if (i != subDirList.size() - 1) {
                    subDirs = subDirs + subDirList.get(i).getAbsolutePath() + "，";
                } else {
                    subDirs = subDirs + subDirList.get(i).getAbsolutePath();
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append("event：").append(event).append("\n");

        // kk gives hours 1 to 24 and the pattern uses the default locale; a new formatter per call
        // keeps SimpleDateFormat from being shared across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日kk时mm分ss秒");
        sb.append("time：").append(format.format(new Date())).append("\n");

        // The same SDK version literal is sent as the Sdk-Version header in postLog, so the two
        // should be kept in step.
        sb.append("version：").append("polyv-android-sdk2.5.2-20181016").append("\n");
        sb.append("vid：").append(vid).append("\n");
        sb.append("bit：").append(bitrate).append("\n");
        sb.append("downloadPath：").append(downloadDir).append("\n");
        sb.append("subPath：").append(subDirs).append("\n");

        sb.append("device：").append(Build.DEVICE).append("\n");
        sb.append("model：").append(Build.MODEL).append("\n");
        sb.append("manufacturer：").append(Build.MANUFACTURER).append("\n");
        sb.append("brand：").append(Build.BRAND).append("\n");
        sb.append("release：").append(Build.VERSION.RELEASE).append("\n");
        sb.append("serial：").append(Build.SERIAL).append("\n");

        return sb.toString();
    }

    /**
     * Sends one log entry to the elog store endpoint. When onMainThread is false, the request runs
     * on the calling thread. When onMainThread is true, it is handed to the executor.
     */
    private void postLog(String log, boolean onMainThread) {
        // One timestamp is used in both the signed text and the sent body, so the two carry the
        // same ptime.
        final long ptime = System.currentTimeMillis();
        final String url = String.format("https://api.polyv.net/v2/elog/%s/store", PolyvSDKClient.getInstance().getUserId());
        StringBuilder sb = new StringBuilder();
        // The signature is computed over the raw, unencoded log in the order log, ltype, ptime;
        // the body built below reorders the fields and URL-encodes only the log, so the signed
        // text is not the body text.
        sb.append("log=").append(log).append("&ltype=").append(2).append("&ptime=").append(ptime);
        String sign = new String(PolyvSDKClient.getInstance().getSign1(sb.toString()));
        // The builder is cleared and reused for the form body.
        sb.delete(0, sb.length());
        // The one-argument URLEncoder.encode uses the platform default charset.
        sb.append("ptime=").append(ptime).append("&sign=").append(sign).append("&log=").append(URLEncoder.encode(log))
                .append("&ltype=").append(2);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Sdk-Version", "polyv-android-sdk2.5.2-20181016");
        // File.separator is "/" on Android, giving a value such as Brand/Model/9.
        headers.put("device-info", Build.BRAND + File.separator + Build.MODEL + File.separator + Build.VERSION.RELEASE);

        // The defaults are replaced with zero retries and 5-second connect and read timeouts, so a
        // failed post is not resent.
        HttpSender.RequestBuilder request = HttpSender.RequestBuilder.create(url, "POST")
                .headers(headers)
                .config(HttpSender.RequestConfig.defaults().setMaxRetries(0).setTimeouts(5000, 5000))
                .body(sb.toString());
        if (!onMainThread) {
            // The sender is stored in the inherited stopCallback field before it runs.
            stopCallback = HttpSender.create(request);
            stopCallback.execute();
        } else {
            // on the main thread the request runs on the executor instead
            init(request);
            // The task reads stopCallback only when it runs, after init(request) has been called,
            // and calls stop(true) once execute has returned.
            submit(new Runnable() {
                @Override
                public void run() {
                    stopCallback.execute();
                    stop(true);
                }
            });
        }
    }

    public void reportEvent(String event) {
        // The result of the post is neither returned nor inspected here.
        DeviceLogInfo eventLogInfo = new DeviceLogInfo(event);
        String log = PolyvSDKUtil.toJson(eventLogInfo);
        // The onMainThread flag is true exactly when this is called on the main looper's thread.
        postLog(log, Looper.getMainLooper() == Looper.myLooper());
    }

    /**
     * A single-use blocking HTTP client: each instance holds one request, one reused Response and
     * the retry state, and starts no threads itself, so execute blocks whichever thread calls it.
     */
    public static class HttpSender {
        private static final String TAG = "b$a";
        private RequestBuilder request;
        /**
         * Filled and returned by every makeResponse call; callers of execute receive this same
         * object.
         */
        private Response response;
        private HttpURLConnection connection;
        /**
         * Set by cancel from another thread and checked before sending and between chunk reads.
         */
        private boolean cancelled;
        /**
         * Counts resends across the recursive sendRequest and readResponse calls; it is never
         * reset, so all attempts of one sender share the limit.
         */
        private long retryCount;

        private HttpSender(RequestBuilder request) {
            this.request = request;
            this.response = new Response();
            // Copied once at construction, so later changes to config.silent do not reach the
            // Response.
            this.response.silent = request.config.silent;
        }

        public static HttpSender create(RequestBuilder request) {
            return new HttpSender(request);
        }

        /**
         * Renders the full stack trace into a string for Log.d.
         */
        private String stackTraceToString(Throwable t) {
            PrintWriter pw = null;
            try {
                StringWriter sw = new StringWriter();
                pw = new PrintWriter(sw);
                t.printStackTrace(pw);
                return sw.toString();
            } finally {
                if (pw != null) {
                    pw.close();
                }
            }
        }

        /**
         * An IOException from close is swallowed so cleanup in finally blocks does not replace the
         * recorded outcome.
         */
        private void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                }
            }
        }

        /**
         * Reports the retry number about to be attempted; cancel clears the listener, so a retry
         * starting after a cancel reports nothing.
         */
        private void notifyProgress() {
            if (request.config.progressListener != null) {
                request.config.progressListener.onProgress(retryCount);
            }
        }

        /**
         * Prepares but does not connect: the network is first used by getOutputStream or
         * getResponseCode in sendRequest.
         */
        private void openConnection() {
            try {
                Proxy proxy = null;
                if (request.proxyHost != null && request.proxyPort != -1) {
                    String[] ip = request.proxyHost.split("\\.");
                    byte[] ipAddr = new byte[ip.length];
                    for (int i = 0, len = ipAddr.length; i < len; ++i) {
                        ipAddr[i] = (byte) (Integer.parseInt(ip[i], 10));
                    }
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getByAddress(ipAddr), request.proxyPort));
                }
                if (request.url.toLowerCase().startsWith("https")) {
                    try {
                        connection = (HttpsURLConnection) (proxy == null ? new URL(request.url).openConnection() : new URL(request.url).openConnection(proxy));
                        // TLS context with the default key and trust managers; on any failure the
                        // connection is reopened without the custom socket factory.
                        SSLContext sc = SSLContext.getInstance("TLS");
                        sc.init(null, null, new SecureRandom());
                        ((HttpsURLConnection) connection).setSSLSocketFactory(sc.getSocketFactory());
                    } catch (Exception e) {
                        Log.d(TAG, "openConnection1:" + stackTraceToString(e));
                        connection = (HttpURLConnection) (proxy == null ? new URL(request.url).openConnection() : new URL(request.url).openConnection(proxy));
                    }
                } else {
                    connection = (HttpURLConnection) (proxy == null ? new URL(request.url).openConnection() : new URL(request.url).openConnection(proxy));
                }
                // Any method other than POST, in any letter case, is sent as GET.
                if (request.method.toUpperCase(Locale.getDefault()).equals("POST")) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);

                    //连接的request数据如果是json可在这里修改
                    if (request.jsonBody) {
                        connection.addRequestProperty("Content-Type", "application/json");
                    }
                } else {
                    connection.setRequestMethod("GET");
                }
                // Both timeouts are in milliseconds and come from the request's config.
                connection.setConnectTimeout(request.config.connectTimeout);
                connection.setReadTimeout(request.config.readTimeout);
                // Headers are added after the method and timeouts; addRequestProperty adds a value
                // rather than replacing one.
                if (request.headers != null) {
                    for (String key : request.headers.keySet()) {
                        String value = request.headers.get(key);
                        connection.addRequestProperty(key, value);
                    }
                }
            } catch (IOException e) {
                Log.d(TAG, "openConnection2:" + stackTraceToString(e));
                // An open failure records code 1201 with the exception; sendRequest then returns
                // early when no connection was assigned.
                makeResponse("打开连接失败", 1201, e);
            }
        }

        private void disconnect() {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }

        /**
         * Sends the request and classifies the reply: on 200 the connection stays open for
         * readResponse; on any other code or failure it disconnects, so readResponse returns the
         * Response recorded here.
         */
        private void sendRequest() {
            openConnection();
            if (connection == null) {
                return;
            }
            PrintWriter pw = null;
            try {
                // A cancel that arrives before sending ends the exchange as 1204 without touching
                // the network.
                if (cancelled) {
                    disconnect();
                    makeResponse("请求中断", 1204, null);
                    return;
                }
                if (!TextUtils.isEmpty(request.body)) {
                    // A null or empty body writes nothing; PrintWriter over the raw stream uses
                    // the default charset.
                    pw = new PrintWriter(connection.getOutputStream());
                    pw.print(request.body);
                    pw.flush();
                }

                // getResponseCode performs the exchange and blocks up to the connect and read
                // timeouts.
                int code = connection.getResponseCode();
                if (code == 200) {
                    String contentLength = connection.getHeaderField("Content-Length");
                    // Content-Length falls back to -1 when missing, and a header of "512" gives
                    // 512; the body itself is read later in readResponse.
                    makeResponse("响应状态成功", code, null, false, Long.parseLong(TextUtils.isEmpty(contentLength) ? "-1" : contentLength));
                } else {
                    InputStream in = null;
                    ReadableByteChannel chanel = null;
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    String response = null;
                    try {
                        in = connection.getErrorStream();
                        chanel = Channels.newChannel(in);
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        // The error stream is read in bufferSize chunks: with 1024 bytes, a
                        // 2500-byte body is read as 1024, 1024 and 452 before read returns -1.
                        ByteBuffer buffer = ByteBuffer.allocate(request.config.bufferSize);
                        int len = 0;
                        while (!cancelled) {
                            // Each chunk is read under the sender's monitor, the one cancel's
                            // background thread takes before shutdownNow, so a non-immediate
                            // cancel waits for the current chunk.
                            synchronized (this) {
                                if ((len = chanel.read(buffer)) != -1) {
                                    buffer.flip();
                                    byteArrayOutputStream.write(buffer.array(), 0, len);
                                    buffer.clear();
                                } else {
                                    break;
                                }
                            }
                        }
                        if (cancelled) {
                            disconnect();
                            makeResponse("请求中断", 1204, null);
                            return;
                        }
                        response = byteArrayOutputStream.toString();
                        // only an error body that parses as JSON is passed on
                        JSONObject errorObject = new JSONObject(response);
                        disconnect();
                        // Reached only when parsing succeeded; the raw text, not the parsed
                        // object, becomes the body, with json set true.
                        makeResponse(response, code, null, true);
                    } catch (ClosedByInterruptException e1) {
                        // A blocked channel read interrupted by the executor's shutdownNow ends
                        // here as 1204.
                        disconnect();
                        makeResponse("请求中断", 1204, null);
                    } catch (Exception e2) {
                        disconnect();
                        // A body that fails to parse as JSON lands here, keeping the HTTP status
                        // code with a fixed message and json false.
                        makeResponse("响应状态失败", code, null);
                    } finally {
                        closeQuietly(chanel);
                        closeQuietly(request.output);
                        closeQuietly(byteArrayOutputStream);
                    }
                }
            } catch (SecurityException e) {
                Log.d(TAG, "connectAndResponse1:" + stackTraceToString(e));
                disconnect();
                makeResponse("网络异常", 1202, e);
            } catch (IOException e) {
                disconnect();
                // Code 1202 is recorded first and stays the outcome unless a branch below replaces
                // it, for example when retries run out on a non-timeout error.
                makeResponse("网络异常", 1202, e);
                if (cancelled) {
                    makeResponse("请求中断", 1204, null);
                } else {
                    // With maxRetries 0, as postLog sets, 0 + 1 > 0 and the failure is final at
                    // once; with the default of 1, the first failure sleeps 3000 ms, raises
                    // retryCount to 1 and resends, and a second failure stops because 1 + 1 > 1.
                    if ((retryCount + 1) > request.config.maxRetries) {
                        Log.d(TAG, "connectAndResponse2:" + stackTraceToString(e));
                        if (e instanceof SocketTimeoutException) {
                            makeResponse("请求超时", 1203, e);
                        }
                        return;
                    }
                    try {
                        // The sleep blocks the calling thread; an interrupt during it ends the
                        // request as 1204.
                        Thread.sleep(request.config.retryInterval);
                    } catch (InterruptedException e1) {
                        makeResponse("请求中断", 1204, null);
                        return;
                    }
                    if (++retryCount > request.config.maxRetries) {
                        Log.d(TAG, "connectAndResponse3:" + stackTraceToString(e));
                        if (e instanceof SocketTimeoutException) {
                            makeResponse("请求超时", 1203, e);
                        }
                        return;
                    }
                    notifyProgress();
                    // The resend recurses through openConnection with a new connection, while the
                    // outer finally still closes this attempt's writer.
                    sendRequest();
                }
            } finally {
                closeQuietly(pw);
            }
        }

        /**
         * Returns the shared Response once the exchange ends; statusCode holds the HTTP code for a
         * reply, or 1201 to 1204 when one of the failure paths set it.
         */
        public Response execute() {
            sendRequest();
            return readResponse();
        }

        private Response readResponse() {
            // Null means the exchange already ended in openConnection or sendRequest, so the
            // recorded outcome is returned unchanged.
            if (connection == null) {
                return response;
            }

            if (cancelled) {
                disconnect();
                return makeResponse("请求中断", 1204, null);
            }

            InputStream inputStream = null;
            ReadableByteChannel inputChannel = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                inputStream = connection.getInputStream();
                inputChannel = Channels.newChannel(inputStream);
                byteArrayOutputStream = new ByteArrayOutputStream();
                ByteBuffer buffer = ByteBuffer.allocate(request.config.bufferSize);
                int len = 0;
                while (!cancelled) {
                    // The same chunked, locked read as the error path; HttpSender.this is the same
                    // monitor that sendRequest locks as this.
                    synchronized (HttpSender.this) {
                        if ((len = inputChannel.read(buffer)) != -1) {
                            buffer.flip();
                            byteArrayOutputStream.write(buffer.array(), 0, len);
                            buffer.clear();
                        } else {
                            break;
                        }
                    }
                }
                if (cancelled) {
                    disconnect();
                    return makeResponse("请求中断", 1204, null);
                }

                // When an output stream is set, the whole buffered body is copied to it after
                // reading finishes, and the finally closes it.
                if (request.output != null) {
                    byteArrayOutputStream.writeTo(request.output);
                }

                response.body = byteArrayOutputStream.toString();

                String contentLength = connection.getHeaderField("Content-Length");
                // Only a 200 reply reaches this read, so the status is fixed at 200;
                // Content-Length follows the same -1 fallback as in sendRequest.
                return makeResponse(response.body, 200, null, false, Long.parseLong(TextUtils.isEmpty(contentLength) ? "-1" : contentLength));
            } catch (ClosedByInterruptException e1) {
                disconnect();
                return makeResponse("请求中断", 1204, null);
            } catch (IOException e) {
                // As in sendRequest, 1202 is recorded before the retry decision and remains unless
                // a timeout replaces it.
                makeResponse("网络异常", 1202, e);
                if (cancelled) {
                    disconnect();
                    return makeResponse("请求中断", 1204, null);
                } else {
                    // As in sendRequest, the final failure returns at once without the sleep and
                    // the resend.
                    if ((retryCount + 1) > request.config.maxRetries) {
                        Log.d(TAG, "readInputStreamData1:" + stackTraceToString(e));
                        if (e instanceof SocketTimeoutException) {
                            return makeResponse("请求超时", 1203, e);
                        }
                        return response;
                    }
                    try {
                        Thread.sleep(request.config.retryInterval);
                    } catch (InterruptedException e1) {
                        disconnect();
                        return makeResponse("请求中断", 1204, null);
                    }
                    if (++retryCount > request.config.maxRetries) {
                        Log.d(TAG, "readInputStreamData2:" + stackTraceToString(e));
                        if (e instanceof SocketTimeoutException) {
                            return makeResponse("请求超时", 1203, e);
                        }
                        return response;
                    }
                    // The retry re-runs both steps; the inner readResponse writes its outcome into
                    // the shared response, which is why its return value is not used.
                    notifyProgress();
                    sendRequest();
                    readResponse();
                    return response;
                }
            } finally {
                // The connection is released here on every path through the try, including a
                // successful read.
                disconnect();
                closeQuietly(inputChannel);
                closeQuietly(request.output);
                closeQuietly(byteArrayOutputStream);
            }
        }

        /**
         * The shorter overloads default json to false and contentLength to 0.
         */
        public Response makeResponse(String body, int statusCode, Throwable error) {
            return makeResponse(body, statusCode, error, false);
        }

        public Response makeResponse(String body, int statusCode, Throwable error, boolean json) {
            return makeResponse(body, statusCode, error, json, 0);
        }

        /**
         * Overwrites every field of the single Response rather than creating a new one.
         */
        public Response makeResponse(String body, int statusCode, Throwable error, boolean json, long contentLength) {
            response.body = body;
            response.statusCode = statusCode;
            response.error = error;
            response.json = json;
            response.contentLength = contentLength;
            return response;
        }

        /**
         * Marks the sender cancelled and can shut down the given executor to interrupt its
         * threads. With interruptNow false, shutdownNow runs on a new thread only after taking the
         * sender's monitor, so a chunk read in progress finishes first; with true it runs at once,
         * and an interrupted channel read ends as 1204.
         */
        public void cancel(final ExecutorService executor, boolean interruptNow) {
            // Cleared first so a retry that starts after the cancel reports no progress.
            request.config.progressListener = null;
            cancelled = true;
            if (executor != null) {
                if (!interruptNow) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (HttpSender.this) {
                                executor.shutdownNow();
                            }
                        }
                    }).start();
                } else {
                    executor.shutdownNow();
                }
            }
        }

        public interface ProgressListener {
            void onProgress(long retryCount);
        }

        /**
         * Holds request settings; a null proxyHost or a proxyPort of -1 means no proxy, and method
         * defaults to GET.
         */
        public static class RequestBuilder {
            private String url;
            private String method = "GET";
            private Map<String, String> headers;
            private RequestConfig config;
            private String body;
            private String proxyHost;
            private int proxyPort = -1;
            private OutputStream output;
            private boolean jsonBody;

            private RequestBuilder(String url, String method) {
                this.url = url;
                if (method != null) {
                    this.method = method;
                }
                // A null config passed later is ignored, so a builder always has one.
                config = RequestConfig.defaults();
            }

            public static RequestBuilder create(String url, String method) {
                return new RequestBuilder(url, method);
            }

            public RequestBuilder config(RequestConfig config) {
                if (config != null) {
                    this.config = config;
                }
                return this;
            }

            public RequestBuilder body(String body) {
                this.body = body;
                return this;
            }

            /**
             * The map is stored by reference, not copied.
             */
            public RequestBuilder headers(Map<String, String> headers) {
                this.headers = headers;
                return this;
            }
        }

        /**
         * Times are in milliseconds; the fields are public and mutable, and the setters return
         * this for chaining.
         */
        public static class RequestConfig {
            public int connectTimeout;
            public int readTimeout;
            public int retryInterval;
            public int bufferSize;
            public int maxRetries;
            public boolean silent;
            public ProgressListener progressListener;

            /**
             * Connect and read timeouts start at 5000 ms and the buffer at 1024 bytes;
             * retryInterval and maxRetries come from the arguments.
             */
            private RequestConfig(int retryInterval, int maxRetries) {
                connectTimeout = 5000;
                readTimeout = 5000;
                this.retryInterval = 1500;
                bufferSize = 1024;

                this.retryInterval = retryInterval;
                this.maxRetries = maxRetries;
            }

            /**
             * Gives one retry after a 3000 ms pause.
             */
            public static RequestConfig defaults() {
                return withRetries(1);
            }

            public static RequestConfig withRetries(int maxRetries) {
                return create(3000, maxRetries);
            }

            public static RequestConfig create(int retryInterval, int maxRetries) {
                return new RequestConfig(retryInterval, maxRetries);
            }

            /**
             * Zero disables resends; see the retry checks in sendRequest and readResponse.
             */
            public RequestConfig setMaxRetries(int maxRetries) {
                this.maxRetries = maxRetries;
                return this;
            }

            public RequestConfig setTimeouts(int connectTimeout, int readTimeout) {
                this.connectTimeout = connectTimeout;
                this.readTimeout = readTimeout;
                return this;
            }
        }

        /**
         * One instance per sender, changed in place by makeResponse; body holds the reply text, a
         * JSON error body or a fixed message for a local failure.
         */
        public static class Response {
            public String body;
            public int statusCode;
            public Throwable error;
            /**
             * Copied from the config when the sender is built and not changed by the sender
             * afterwards.
             */
            public boolean silent;
            public boolean json;
            public long contentLength;

            @Override
            public String toString() {
                // Returns body, which stays null until a makeResponse call or a successful read
                // sets it.
                return body;
            }
        }
    }
}
