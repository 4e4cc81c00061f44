/*
 * Stand-in for ijkplayer's IjkMediaPlayer (the native engine is not rebuilt): it opens the source
 * (http(s) URL or local file) on a worker thread, reads the duration from an MP4 "mvhd" box or an
 * HLS playlist, and then "plays" on a clock (SystemClock.uptimeMillis), reporting prepared,
 * buffering, info, completion and errors on the looper that created it. No frame is decoded.
 */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final int HEAD_BYTES = 64 * 1024;

    private final Handler handler;
    private String path;
    private volatile int generation;
    private boolean prepared;
    private boolean playing;
    private long duration;
    private long positionAtStart;
    private long startedAt;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            positionAtStart = duration;
            playing = false;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Profiling hook of the native library; nothing to end here. */
    public static void native_profileEnd() {
    }

    /**
     * Only stores the path and opens nothing, while the real IjkMediaPlayer hands the source to
     * its native engine; here the source is first touched in prepareAsync.
     */
    public void setDataSource(String path) throws IOException {
        this.path = path;
    }

    public void prepareAsync() {
        final int gen = ++generation;
        final String source = path;
        new Thread("ijk-stand-in-prepare") {
            @Override
            public void run() {
                long d;
                try {
                    d = probe(source);
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (gen != generation) return;
                            if (onErrorListener != null) {
                                // Every probe failure, whatever its cause, is reported as
                                // MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO, whereas the real
                                // player passes on the codes its native engine reports.
                                onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                            }
                        }
                    });
                    return;
                }
                final long probed = d;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation) return;
                        duration = probed;
                        prepared = true;
                        // Buffering jumps straight to 100 percent once, at prepare, instead of the
                        // running percentages the real player reports while it loads.
                        if (onBufferingUpdateListener != null) {
                            onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                        }
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(IjkMediaPlayer.this);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (duration > 0 && positionAtStart >= duration) {
            positionAtStart = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        // Sent on every start, resumes included, whereas ijkplayer reports video rendering start
        // once, when the first frame is drawn.
        if (onInfoListener != null) {
            onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
        scheduleCompletion();
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        positionAtStart = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
        generation++;
    }

    @Override
    public void release() {
        stop();
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void seekTo(long msec) {
        // Moves only the clock position, clamped to 0..duration when a duration is known, and no
        // seek-complete event follows; this stub has no setter for the OnSeekCompleteListener that
        // the real player calls.
        long target = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        positionAtStart = target;
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return positionAtStart;
        }
        long pos = positionAtStart + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - positionAtStart));
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    /** Opens the source and returns its duration in ms (0 for a live playlist or an unknown length). */
    private static long probe(String source) throws IOException {
        if (source == null || source.length() == 0) {
            throw new IOException("no data source");
        }
        byte[] head;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Range", "bytes=0-" + (HEAD_BYTES - 1));
            int code = conn.getResponseCode();
            if (code != 200 && code != 206) {
                conn.disconnect();
                throw new IOException("HTTP " + code + " for " + source);
            }
            try {
                head = readHead(conn.getInputStream());
            } finally {
                conn.disconnect();
            }
        } else {
            File file = new File(source.startsWith("file://") ? source.substring(7) : source);
            if (!file.isFile()) {
                throw new IOException("no such file " + file);
            }
            head = readHead(new FileInputStream(file));
        }
        String text = new String(head, 0, Math.min(head.length, 7), Charset.forName("ISO-8859-1"));
        if (text.startsWith("#EXTM3U")) {
            return playlistDuration(new String(head, Charset.forName("UTF-8")));
        }
        return mvhdDuration(head);
    }

    private static byte[] readHead(InputStream in) throws IOException {
        try {
            byte[] buf = new byte[HEAD_BYTES];
            int n = 0;
            int r;
            while (n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0) {
                n += r;
            }
            byte[] out = new byte[n];
            System.arraycopy(buf, 0, out, 0, n);
            return out;
        } finally {
            in.close();
        }
    }

    /** Sum of #EXTINF durations of a finished playlist; a live one (no #EXT-X-ENDLIST) has none. */
    private static long playlistDuration(String playlist) {
        if (!playlist.contains("#EXT-X-ENDLIST")) {
            return 0;
        }
        double seconds = 0;
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                String v = line.substring(8);
                int comma = v.indexOf(',');
                try {
                    seconds += Double.parseDouble(comma >= 0 ? v.substring(0, comma) : v);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return (long) (seconds * 1000);
    }

    /** Duration from the movie header box of an MP4 file, 0 when the head holds none. */
    private static long mvhdDuration(byte[] b) {
        for (int i = 4; i + 28 <= b.length; i++) {
            if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                int version = b[i + 4];
                long timescale;
                long units;
                if (version == 1) {
                    if (i + 36 > b.length) return 0;
                    timescale = readInt(b, i + 24);
                    units = (readInt(b, i + 28) << 32) | readInt(b, i + 32);
                } else {
                    timescale = readInt(b, i + 16);
                    units = readInt(b, i + 20);
                }
                return timescale > 0 ? units * 1000 / timescale : 0;
            }
        }
        return 0;
    }

    private static long readInt(byte[] b, int off) {
        return ((b[off] & 0xffL) << 24) | ((b[off + 1] & 0xffL) << 16) | ((b[off + 2] & 0xffL) << 8) | (b[off + 3] & 0xffL);
    }
}
