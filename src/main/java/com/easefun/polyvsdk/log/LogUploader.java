/*
 * Builds a diagnostic report on a background thread, saves it to disk and hands it to an
 * EventLogReporter. Each uploadLogsWithExtras call queues one job on a shared single-thread
 * executor, so reports run one at a time in call order. A job dumps recent logcat output and joins
 * a header, the play logs, the plain logs and the logcat text. It writes that into a per-day
 * folder under the external files directory (when a context is set) and again under the download
 * directory, pruning old day folders in both. uploadPlayLogs and uploadTextLogs fill in module and
 * level before forwarding.
 */
package com.easefun.polyvsdk.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.util.FileUtil;
import com.easefun.polyvsdk.vo.TextPair;
import com.easefun.polyvsdk.vo.log.DeviceLogInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上传日志的工具类
 *
 */
public class LogUploader {

    private static final String TAG = "c";

    /**
     * Set through setContext. While it is null, each job skips the external-storage copy and
     * writes only under the download directory.
     */
    private static Context appContext = null;

    public static void setContext(Context appContext) {
        LogUploader.appContext = appContext;
    }

    /**
     * Shared by every job; each completed job passes its finished report text to reportEvent once.
     */
    private static EventLogReporter fileLogger = new EventLogReporter();

    /**
     * A single worker thread, so reports are never built or written in parallel and jobs run in
     * submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * @param module 所属模块
     * @param level  日志级别
     * @param logs   日志
     */
    public static void uploadLogs(final String module, final String level, final List<String> logs) {
        // Passes no play logs, so the play-log section of the report stays empty.
        uploadLogsWithExtras(module, level, logs, null);
    }

    /**
     * Returns at once and all work runs later on the executor thread. Either list may be null, in
     * which case its section is empty but the dash separators are still written.
     */
    public static void uploadLogsWithExtras(final String module, final String level, final List<String> logs, final List<String> playLogs) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //获取adb日志
                String logcat = "";
                Process logProcess = null;
                try {
                    // -d dumps the buffered log and exits instead of following it, -v time adds
                    // timestamps, and -t 70 keeps only the latest 70 lines. If exec throws, the
                    // exception text stands in for the logcat output.
                    logProcess = Runtime.getRuntime().exec("logcat -d -v time -t 70");
                } catch (Exception e) {
                    logcat = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                }
                if (logProcess != null) {
                    // The error stream is read first, and stdout is read only when that yields
                    // nothing, so any error output from logcat replaces its normal output.
                    logcat = readStream(logProcess.getErrorStream());
                    if (TextUtils.isEmpty(logcat))
                        logcat = readStream(logProcess.getInputStream());
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss:SSS", Locale.getDefault());
                StringBuilder builder = new StringBuilder();
                // Header example: a run of =, the timestamp, ==player==error==, the fixed SDK
                // label and another run of =, then CRLF. Play logs go above the first dash line,
                // plain logs between the two dash lines, and logcat text after the second.
                builder.append("============================").append(format.format(new Date())).append("==").append(module).append("==")
                        .append(level).append("==").append("polyv-android-sdk2.5.2-20181016").append("==========================").append("\r\n");
                if (playLogs != null) {
                    for (String log : playLogs) builder.append(log).append("\r\n");
                }
                builder.append("-------------------------------------------------").append("\r\n");
                if (logs != null) {
                    for (String log : logs) builder.append(log).append("\r\n");
                }
                builder.append("-------------------------------------------------").append("\r\n").append(logcat);
                int exitValue = -1;
                if (logProcess != null) {
                    try {
                        // Waited on only after the streams were drained. exitValue stays -1 when
                        // no process started or the wait failed, and it is used only in the info
                        // messages.
                        logProcess.waitFor();
                        exitValue = logProcess.exitValue();
                    } catch (Exception e) {
                        Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e));
                    }
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Folder names are unpadded, such as 2024-3-5, and yesterday is the previous day.
                // Only these two folders survive pruning.
                String today = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
                calendar.add(Calendar.DATE, -1);
                String yesterday = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
                // The millisecond stamp gives each run its own file name, polyv_log_<millis>.txt,
                // and the same name is used in both storage locations.
                String logName = "polyv_log_" + System.currentTimeMillis() + ".txt";
                //如果外部存储可用，则日志存在外部存储
                if (appContext != null) {
                    // Null when external storage is unavailable; the external copy is then skipped
                    // and only the download-directory copy is written.
                    File externalDir = appContext.getExternalFilesDir(null);
                    if (externalDir != null && externalDir.exists()) {
                        File logDir = new File(externalDir, "polyvlog");
                        boolean create = false;
                        try {
                            create = FileUtil.makeDirs(logDir);
                        } catch (Exception e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                        // A failure here uploads the report with the reason appended and ends the
                        // job, so the download-directory copy is not written either.
                        if (!create) {
                            Log.e(TAG, "external root log dir not exists");
                            appendSection(builder, "external root log dir not exists");
                            return;
                        }
                        if (logDir.exists()) {
                            String[] list = logDir.list();
                            if (list != null) {
                                // Removes every entry under polyvlog except the today and
                                // yesterday folders, stray files included. Failed deletions are
                                // ignored.
                                for (String s : list) {
                                    if (!today.equals(s) && !yesterday.equals(s)) {
                                        File file = new File(logDir, s);
                                        deleteRecursively(file);
                                    }
                                }
                            }
                            // From here logDir points at today's folder, which is created after
                            // pruning so it is never a pruning candidate.
                            logDir = new File(logDir, today);
                            create = false;
                            try {
                                create = FileUtil.makeDirs(logDir);
                            } catch (Exception e) {
                                Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                            }
                            if (!create) {
                                Log.e(TAG, "external today dir not exists");
                                appendSection(builder, "external today dir not exists");
                                return;
                            }
                            File file = new File(logDir, logName);
                            if (!file.exists()) {
                                try {
                                    // The boolean result is ignored; only an exception aborts the
                                    // job.
                                    file.createNewFile();
                                } catch (Exception e) {
                                    String exceptionFullMessage = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                                    Log.e(TAG, exceptionFullMessage);
                                    appendSection(builder, exceptionFullMessage);
                                    return;
                                }
                            }
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(file);
                                // getBytes uses the platform default charset. Success does not
                                // upload here: execution falls through to the download-directory
                                // copy, which performs the single upload.
                                fos.write(builder.toString().getBytes());
                                Log.i(TAG, "logcat exit value " + exitValue + ",\u5916\u90e8\u5b58\u50a8\u76ee\u5f55\u9519\u8bef\u65e5\u5fd7\u4fdd\u5b58\u5728" + file.getAbsolutePath() + "\u8bf7\u67e5\u770b");
                            } catch (Exception e) {
                                String exceptionFullMessage = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                                Log.e(TAG, exceptionFullMessage);
                                appendSection(builder, exceptionFullMessage);
                                return;
                            } finally {
                                if (fos != null)
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                                    }
                            }
                        }
                    }
                }
                //日志保存在下载目录
                File downloadDir = PolyvSDKClient.getInstance().getDownloadDir();
                if (downloadDir == null) {
                    Log.e(TAG, "download is null");
                    appendSection(builder, "download is null");
                    return;
                }
                boolean create = false;
                try {
                    create = FileUtil.makeDirs(downloadDir);
                } catch (Exception e) {
                    Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                }
                if (!create) {
                    Log.e(TAG, "download not exists");
                    appendSection(builder, "download not exists");
                    return;
                }
                // Same polyvlog/<today>/<logName> layout as the external copy, rooted at the
                // download directory.
                File logDir = new File(downloadDir.getAbsolutePath(), "polyvlog");
                create = false;
                try {
                    create = FileUtil.makeDirs(logDir);
                } catch (Exception e) {
                    Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                }
                if (!create) {
                    Log.e(TAG, "polyvlog not exists");
                    appendSection(builder, "polyvlog not exists");
                    return;
                }
                File todayDir = new File(logDir, today);
                create = false;
                try {
                    create = FileUtil.makeDirs(todayDir);
                } catch (Exception e) {
                    Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                }
                if (!create) {
                    Log.e(TAG, "today not exists");
                    appendSection(builder, "today not exists");
                    return;
                }
                File file = new File(todayDir, logName);
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        String exceptionFullMessage = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                        Log.e(TAG, exceptionFullMessage);
                        appendSection(builder, exceptionFullMessage);
                        return;
                    }
                }
                // Unlike the external branch, pruning runs after today's folder and file exist;
                // the name filter keeps them anyway.
                String[] list = logDir.list();
                if (list != null) {
                    for (String s : list) {
                        if (!today.equals(s) && !yesterday.equals(s)) {
                            File file2 = new File(logDir, s);
                            deleteRecursively(file2);
                        }
                    }
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // Writes the same report text a second time; the external copy, if written,
                    // holds identical content.
                    fos.write(builder.toString().getBytes());
                } catch (Exception e) {
                    String exceptionFullMessage = PolyvSDKUtil.getExceptionFullMessage(e, -1);
                    Log.e(TAG, exceptionFullMessage);
                    appendSection(builder, exceptionFullMessage);
                    return;
                } finally {
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                }
                // Reached only when the download copy was written. Every earlier exit goes through
                // appendSection, so each completed job uploads its text once.
                upload(builder);
                Log.i(TAG, "logcat exit value " + exitValue + ",\u9519\u8bef\u65e5\u5fd7\u4fdd\u5b58\u5728" + file.getAbsolutePath() + "\u8bf7\u67e5\u770b");
            }

            // Copies the whole stream into memory through NIO channels using a 4096-byte buffer
            // and decodes it with the default charset. A read error comes back as the exception
            // text rather than being thrown, and the passed stream is closed in every case.
            private String readStream(InputStream logStream) {
                ReadableByteChannel inChannel = null;
                ByteArrayOutputStream outStream = null;
                WritableByteChannel outChannel = null;
                try {
                    inChannel = Channels.newChannel(logStream);
                    outStream = new ByteArrayOutputStream();
                    outChannel = Channels.newChannel(outStream);
                    ByteBuffer buffer = ByteBuffer.allocate(4096);
                    while (inChannel.read(buffer) != -1) {
                        // flip exposes the bytes just read for writing, and clear resets the
                        // buffer for the next read; without flip nothing would be copied.
                        buffer.flip();
                        outChannel.write(buffer);
                        buffer.clear();
                    }
                    buffer.clear();
                    return outStream.toString();
                } catch (Exception e) {
                    return PolyvSDKUtil.getExceptionFullMessage(e, -1);
                } finally {
                    if (outChannel != null) {
                        try {
                            outChannel.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }
                    if (inChannel != null) {
                        try {
                            inChannel.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }
                    if (logStream != null) {
                        try {
                            logStream.close();
                        } catch (IOException e) {
                            Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        }
                    }
                }
            }

            //追加一段信息后上报日志
            private void appendSection(StringBuilder builder, String logcat) {
                // The reason goes after the logcat section behind a separator, so the uploaded
                // report shows why saving stopped.
                builder.append("------------------------------------------").append("\r\n").append(logcat);
                upload(builder);
            }

            // Depth-first: children are deleted before their directory, and the first failure
            // stops the walk with false. A path that no longer exists counts as deleted. Both
            // callers ignore the result.
            private boolean deleteRecursively(File file) {
                if (file.isDirectory()) {
                    String[] children = file.list();
                    if (children != null) {
                        for (String s : children) {
                            File item = new File(file, s);
                            if (!deleteRecursively(item)) return false;
                        }
                    }
                }

                if (file.exists()) return file.delete();

                return true;
            }

            // The only hand-off to the reporter; the report text is sent as one string.
            private void upload(StringBuilder builder) {
                fileLogger.reportEvent(builder.toString());
            }
        });
    }

    /**
     * 上传播放日志
     *
     * @param playLogs 播放日志详细信息
     */
    public static void uploadPlayLogs(List<DeviceLogInfo> playLogs) {
        // Null or empty lists return without queuing a job.
        if (playLogs == null || playLogs.isEmpty()) return;

        for (DeviceLogInfo info : playLogs) {
            // Mutates the caller's DeviceLogInfo objects, so the device fields remain set on them
            // after this call.
            fillDeviceInfo(info);
        }

        List<String> logs = new ArrayList<String>();
        // The whole list becomes one JSON string, so it fills a single line in the play-log
        // section.
        logs.add(PolyvSDKUtil.toJson(playLogs));

        TextPair textPair = PolyvSDKClient.getInstance().getPolyvLogVideoLable();
        // With no label pair, module and level are empty; the JSON is passed as the second list,
        // so it still lands in the play-log section.
        if (textPair == null) uploadTextLogs(null, logs);
        else uploadLogsWithExtras(textPair.getFirst(), textPair.getSecond(), null, logs);
    }

    public static void uploadTextLogs(List<String> logs, List<String> playLogs) {
        // Empty module and level make the header show six = signs in a row between the timestamp
        // and the SDK label.
        uploadLogsWithExtras("", "", logs, playLogs);
    }

    /**
     * Overwrites the entry's imei, viewer id and user id with values from the PolyvSDKClient
     * instance, and its SDK version with the label used in the report header.
     */
    private static void fillDeviceInfo(DeviceLogInfo deviceLogInfo) {
        deviceLogInfo.setImei(PolyvSDKClient.getInstance().getImei());
        deviceLogInfo.setViewerId(PolyvSDKClient.getInstance().getViewerId());
        deviceLogInfo.setUserId(PolyvSDKClient.getInstance().getUserId());
        deviceLogInfo.setSdkVersion("polyv-android-sdk2.5.2-20181016");
    }
}
