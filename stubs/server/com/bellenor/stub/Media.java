// Replacement server standing in for the app's backend: the media side of the video cloud and the API host —
// video info ("videojson") for a vid, video files made by the server (a small MP4 head plus filler, Range-aware),
// the live channel JSON and its playlist, uploaded files, the update APK and placeholder PNG art.
package com.bellenor.stub;

import com.bellenor.stub.ReplacementServer.Req;
import com.bellenor.stub.ReplacementServer.Resp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;

final class Media {
    /** Answers the non-API paths, or null when the path is not one of them. */
    static Resp serve(ReplacementServer s, Req r) {
        String p = r.path;
        Api api = s.api();
        Matcher m;
        if ((m = Api.match("videojson/([^/]+)\\.json", p)) != null) {
            String vid = m.group(1);
            synchronized (api) {
                if (!api.knownVid(vid)) return Resp.error(404, "Not Found", "video " + vid + " not found");
                return Resp.json(200, videoJson(api, vid));
            }
        }
        if ((m = Api.match("videofile/([^/]+)_(\\d+)\\.mp4", p)) != null) {
            return videoFile(r, api, m.group(1), Integer.parseInt(m.group(2)));
        }
        if ((m = Api.match("videos/([^/]+?)(\\.mp4)?", p)) != null) { // a row's video_url itself: definition 1
            String vid = m.group(1);
            int us = vid.lastIndexOf('_');
            return videoFile(r, api, us > 0 ? vid.substring(0, us) : vid, 1);
        }
        if ((m = Api.match("service/v1/channel_(.*)\\.json", p)) != null) {
            String ch = m.group(1).substring(m.group(1).lastIndexOf('_') + 1);
            synchronized (api) {
                if (!api.knownChannel(ch)) return Resp.error(404, "Not Found", "channel " + ch + " not found");
            }
            JsonObject o = new JsonObject();
            o.addProperty("channelId", Integer.parseInt(ch));
            o.addProperty("name", "直播频道 " + ch);
            o.addProperty("userId", "stub-user");
            o.addProperty("status", "live");
            o.addProperty("stream", "stream" + ch);
            o.addProperty("m3u8Url", s.url() + "live/" + ch + ".m3u8");
            o.addProperty("m3u8Url1", s.url() + "live/" + ch + ".m3u8");
            o.addProperty("autoPlay", true);
            o.addProperty("currentTimeMillis", System.currentTimeMillis());
            return Resp.json(200, o);
        }
        if ((m = Api.match("live/seg(\\d+)\\.ts", p)) != null) {
            // Each segment is 64 packets of 188 bytes only by length. Its bytes are filler, with
            // no 0x47 sync byte set and no streams, so unlike a segment of a real live stream it
            // holds nothing a player can decode.
            return new Resp(200, "video/mp2t", filler(188 * 64, Integer.parseInt(m.group(1))));
        }
        if ((m = Api.match("live/([^/]+)\\.m3u8", p)) != null) {
            synchronized (api) {
                if (!api.knownChannel(m.group(1))) return Resp.error(404, "Not Found", "channel not found");
            }
            long seq = Math.max(0, (Api.now() - api.t0) / 2);
            String list = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:" + seq
                    + "\n#EXTINF:2.0,\nseg" + seq + ".ts\n#EXTINF:2.0,\nseg" + (seq + 1) + ".ts\n";
            return new Resp(200, "application/vnd.apple.mpegurl", list.getBytes(ReplacementServer.UTF8));
        }
        if ((m = Api.match("uploads/([^/]+)", p)) != null) {
            byte[] b;
            synchronized (api) {
                b = api.uploads.get(m.group(1));
            }
            if (b == null) return Resp.error(404, "Not Found", "file not found");
            String n = m.group(1).toLowerCase();
            return new Resp(200, n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : "image/jpeg", b);
        }
        if ((m = Api.match("apk/bellenor-(\\d+)\\.apk", p)) != null) {
            int size;
            synchronized (api) {
                size = api.version.get("apkSize").getAsInt();
            }
            // Only the four-byte ZIP local-header signature below is real. Unlike a real APK, the
            // rest is filler rather than ZIP entries and a central directory.
            byte[] b = filler(size, Integer.parseInt(m.group(1)));
            b[0] = 'P';
            b[1] = 'K';
            b[2] = 3;
            b[3] = 4;
            return new Resp(200, "application/vnd.android.package-archive", b);
        }
        if ((m = Api.match("img/([a-z]+)/(\\d+)\\.png", p)) != null) {
            int h = (m.group(1).hashCode() * 31 + Integer.parseInt(m.group(2))) & 0xffffff;
            return new Resp(200, "image/png", ReplacementServer.png(16, 16, h | 0x404040));
        }
        return null;
    }

    static JsonObject videoJson(Api api, String vid) {
        int us = vid.lastIndexOf('_');
        String pvid = us > 0 ? vid.substring(0, us) : vid;
        JsonObject o = new JsonObject();
        o.addProperty("vid", vid);
        o.addProperty("title", api.titleOfVid(vid));
        o.addProperty("duration", 6);
        o.addProperty("status", 60);
        o.addProperty("outflow", false);
        o.addProperty("timeoutflow", false);
        o.addProperty("seed", 0);
        o.addProperty("df_num", 2);
        JsonArray mp4 = new JsonArray(), sizes = new JsonArray();
        for (int n = 1; n <= 2; n++) {
            mp4.add(api.base + "videofile/" + pvid + "_" + n + ".mp4");
            sizes.add(size(pvid, n));
        }
        o.add("mp4", mp4);
        o.add("filesize", sizes);
        return o;
    }

    /** Definition 1 ≈ 300 KB, 2 ≈ 600 KB. */
    static int size(String pvid, int n) {
        return 300 * 1024 * n + (pvid.hashCode() & 1023);
    }

    private static Resp videoFile(Req r, Api api, String pvid, int n) {
        long bps;
        synchronized (api) {
            if (n < 1 || n > 2 || !api.knownVid(pvid + "_1")) return Resp.error(404, "Not Found", "file not found");
            bps = api.bytesPerSecond;
        }
        byte[] all = mp4(pvid, size(pvid, n));
        String range = r.header("Range");
        Resp out;
        if (range != null && range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split("-", 2);
            long from, to = all.length - 1;
            try {
                // A suffix range such as "bytes=-500" has an empty start, which fails to parse, so
                // it is served from byte 0 to the end. HTTP range rules would give the last 500
                // bytes instead.
                from = Long.parseLong(ab[0].trim());
                if (ab.length > 1 && !ab[1].trim().isEmpty()) to = Math.min(to, Long.parseLong(ab[1].trim()));
            } catch (NumberFormatException e) {
                from = 0;
            }
            if (from >= all.length || from > to) {
                out = new Resp(416, "text/plain", new byte[0]);
                out.headers.put("Content-Range", "bytes */" + all.length);
                return out;
            }
            byte[] part = new byte[(int) (to - from + 1)];
            System.arraycopy(all, (int) from, part, 0, part.length);
            out = new Resp(206, "video/mp4", part);
            out.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
        } else {
            out = new Resp(200, "video/mp4", all);
        }
        out.headers.put("Accept-Ranges", "bytes");
        out.bytesPerSecond = bps;
        return out;
    }

    /** ftyp, moov with an mvhd (timescale 1000, 6 s), then an mdat filling up to size. */
    static byte[] mp4(String pvid, int size) {
        byte[] b = filler(size, pvid.hashCode());
        int o = 0;
        o = box(b, o, 24, "ftyp");
        o = ascii(b, o, "isom");
        ReplacementServer.putInt(b, o, 0x200);
        o = ascii(b, o + 4, "isommp41");
        // Unlike a real video file, this moov holds only an mvhd and no trak, so a player finds no
        // track to play. The mdat that follows is filler.
        o = box(b, o, 116, "moov");
        o = box(b, o, 108, "mvhd");
        for (int i = 0; i < 100; i++) b[o + i] = 0;
        ReplacementServer.putInt(b, o + 12, 1000);      // timescale
        ReplacementServer.putInt(b, o + 16, 6000);      // duration
        ReplacementServer.putInt(b, o + 20, 0x00010000); // rate 1.0
        b[o + 24] = 1;                                  // volume 1.0
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        for (int i = 0; i < 9; i++) ReplacementServer.putInt(b, o + 36 + 4 * i, matrix[i]);
        ReplacementServer.putInt(b, o + 96, 1);         // next track id
        o += 100;
        box(b, o, size - o, "mdat");
        return b;
    }

    private static int box(byte[] b, int o, int size, String type) {
        ReplacementServer.putInt(b, o, size);
        return ascii(b, o + 4, type);
    }

    private static int ascii(byte[] b, int o, String s) {
        for (int i = 0; i < s.length(); i++) b[o + i] = (byte) s.charAt(i);
        return o + s.length();
    }

    static byte[] filler(int size, int seed) {
        byte[] b = new byte[size];
        int x = seed | 1;
        for (int i = 0; i < size; i++) {
            x ^= x << 13;
            x ^= x >>> 17;
            x ^= x << 5;
            b[i] = (byte) x;
        }
        return b;
    }
}
