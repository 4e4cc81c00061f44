/*
 * Stand-in for the video cloud SDK's PolyvDownloader: downloads the MP4 of one vid and definition
 * (bitRate 1..n) over HTTP from the cloud into <download dir>/<pvid>_<bitRate>.mp4 (pvid = the vid
 * before its last "_"), on a worker thread, resuming a partial file with a Range request; reports
 * progress in bytes, success and failure to its listener; stop() ends the transfer and keeps the
 * partial file for the next start. Listener calls arrive on the main thread; none arrives for a run
 * after stop() or after the listener is replaced.
 */
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PolyvDownloader {

    private static final String PART = ".part";

    private final String vid;
    private final int bitRate;
    private volatile PolyvDownloadProgressListener listener;
    private volatile boolean downloading;
    private Thread worker;
    private volatile int run;
    /** Guards the part file: a stopped run writes nothing more once a new run has measured it. */
    private final Object fileLock = new Object();
    private final Handler main = new Handler(Looper.getMainLooper());

    PolyvDownloader(String vid, int bitRate) {
        this.vid = vid;
        this.bitRate = bitRate;
    }

    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
        this.listener = listener;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public synchronized void start(Context context) {
        if (downloading) {
            return;
        }
        downloading = true;
        final int thisRun = ++run;
        worker = new Thread("polyv-download-" + vid) {
            @Override
            public void run() {
                try {
                    if (download(thisRun)) {
                        if (thisRun == run) downloading = false;
                        deliver(thisRun, new Call() {
                            @Override
                            public void to(PolyvDownloadProgressListener l) {
                                l.onDownloadSuccess();
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (thisRun == run) downloading = false;
                    deliver(thisRun, new Call() {
                        @Override
                        public void to(PolyvDownloadProgressListener l) {
                            l.onDownloadFail(new PolyvDownloaderErrorReason(e));
                        }
                    });
                } finally {
                    if (thisRun == run) {
                        downloading = false;
                    }
                }
            }
        };
        worker.start();
    }

    public synchronized void stop() {
        downloading = false;
        run++;
        if (worker != null) {
            worker.interrupt();
        }
    }

    private interface Call {
        void to(PolyvDownloadProgressListener l);
    }

    /** Calls the listener on the main thread, unless the run was stopped or the listener removed by then. */
    private void deliver(final int ofRun, final Call call) {
        main.post(new Runnable() {
            @Override
            public void run() {
                PolyvDownloadProgressListener l = listener;
                if (ofRun == run && l != null) {
                    call.to(l);
                }
            }
        });
    }

    /** @return true when the whole file is on disk, false when stopped before */
    private boolean download(int thisRun) throws Exception {
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        if (dir == null) {
            throw new IOException("no download folder set");
        }
        dir.mkdirs();
        Video video = SDKUtil.loadVideoJSON2Video(vid);
        if (video == null) {
            throw new IOException("video " + vid + " not found");
        }
        if (video.getMp4().isEmpty()) {
            throw new IOException("video " + vid + " has no file");
        }
        int index = Math.max(0, Math.min(bitRate - 1, video.getMp4().size() - 1));
        File target = fileFor(dir, vid, bitRate);
        File part = new File(target.getPath() + PART);
        if (target.exists()) {
            progress(thisRun, target.length(), target.length());
            return true;
        }
        long done;
        synchronized (fileLock) {
            done = part.exists() ? part.length() : 0;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(video.getMp4().get(index)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        try {
            int code = conn.getResponseCode();
            if (code == 200) {
                done = 0;
            } else if (code != 206) {
                throw new IOException("HTTP " + code + " for " + vid);
            }
            long length = conn.getContentLength();
            long total = length < 0 ? -1 : done + length;
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(part, done > 0);
            try {
                byte[] buf = new byte[16 * 1024];
                long reported = -1;
                int n;
                while ((n = in.read(buf)) > 0) {
                    synchronized (fileLock) {
                        if (thisRun != run) {
                            return false;
                        }
                        out.write(buf, 0, n);
                    }
                    done += n;
                    // one report per 1% (or per 256 KB when the size is unknown)
                    long step = total > 0 ? Math.max(1, total / 100) : 256 * 1024;
                    if (reported < 0 || done - reported >= step || done == total) {
                        reported = done;
                        progress(thisRun, done, total > 0 ? total : done);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total > 0 && done < total && thisRun == run) {
                throw new IOException("connection closed at " + done + " of " + total + " bytes");
            }
            synchronized (fileLock) {
                if (thisRun != run) {
                    return false;
                }
                if (!part.renameTo(target)) {
                    throw new IOException("cannot write " + target);
                }
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }

    private void progress(int thisRun, final long current, final long total) {
        deliver(thisRun, new Call() {
            @Override
            public void to(PolyvDownloadProgressListener l) {
                l.onDownload(current, total);
            }
        });
    }

    static File fileFor(File dir, String vid, int bitRate) {
        return new File(dir, pvid(vid) + "_" + bitRate + ".mp4");
    }

    static String pvid(String vid) {
        int i = vid.lastIndexOf('_');
        return i > 0 ? vid.substring(0, i) : vid;
    }

    /** Deletes every downloaded or partial file of the vid (all definitions). */
    public static boolean deleteVideo(String vid) {
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        if (dir == null || vid == null) {
            return false;
        }
        final String prefix = pvid(vid) + "_";
        File[] files = dir.listFiles();
        boolean deleted = false;
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().startsWith(prefix)) {
                    deleted |= f.delete();
                }
            }
        }
        return deleted;
    }
}
