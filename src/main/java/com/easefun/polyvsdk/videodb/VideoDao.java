/*
 * Stores and loads VideoInfo records in the SQLite table video_table, one row per vid, through the
 * helper it creates. saveVideo flattens nested fields into delimited strings with the encode and
 * join helpers and writes the row with replace. findVideo reads the row back and rebuilds those
 * fields with the matching split and parse helpers, so each encoder and its parser must keep the
 * same format. The deleteOlderThan methods chain down to one query that removes rows not marked as
 * from download whose save_date is older than a cutoff, and deleteVideo removes one row by vid.
 */
package com.easefun.polyvsdk.videodb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.easefun.polyvsdk.util.DateUtils;
import com.easefun.polyvsdk.vo.AdInfo;
import com.easefun.polyvsdk.vo.ColorScheme;
import com.easefun.polyvsdk.vo.VideoInfo;
import com.easefun.polyvsdk.vo.VideoResolution;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDao {
    /**
     * Each method asks this helper for a database handle, and SQLiteOpenHelper opens, creates or
     * upgrades the table on the first such call.
     */
    private VideoDbHelper dbHelper = null;

    /**
     * Raising the version passed here above the one stored on disk runs VideoDbHelper.onUpgrade,
     * which drops every saved row.
     */
    public VideoDao(Context context) {
        // 数据库名称为polyv_sdk_video.db，版本号为13
        dbHelper = new VideoDbHelper(context, "polyv_sdk_video.db", null, 13);
    }

    /**
     * Writes the three colors in a fixed order, zColor, skinColor then pColor, comma separated, so
     * the result always has at least two commas; parsePlayerColor reads them back in that order.
     */
    private String encodePlayerColor(ColorScheme playerColor) {
        return playerColor.getzColor() + "," + playerColor.getSkinColor() + "," + playerColor.getpColor();
    }

    /**
     * 将List对象以","号作为分隔符转换成String字符串
     * @param list
     * @return
     */
    private String joinList(List<?> list) {
        // Each item is written in its toString form, and a null item comes out as the text null.
        // Example: [a, b, c] becomes "a,b,c", and an empty list becomes "", which splitStrings and
        // splitLongs turn back into an empty list.
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object item = list.get(i);
            sb.append(item);

            // Only items before the last get a comma after them, so the result never ends with a
            // comma.
            if (i != size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Writes every AdInfo of every map entry as nine comma separated fields in the order addrUrl,
     * adHeight, adId, adType, adWidth, cataId, location, matterUrl, timeSize, and separates the
     * ads with semicolons. The map keys are not written; parseAdMatter rebuilds the groups from
     * each ad's location field, the seventh value.
     */
    private String encodeAdMatter(Map<String, List<AdInfo>> adMatter) {
        int size = adMatter.size();

        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (Map.Entry<String, List<AdInfo>> adInfoEntry : adMatter.entrySet()) {
            List<AdInfo> adInfoList = adInfoEntry.getValue();
            int avdInfoSize = adInfoList.size();

            int index2 = 0;
            for (AdInfo adInfo : adInfoList) {
                sb.append(adInfo.getAddrUrl());
                sb.append(",");

                sb.append(adInfo.getAdHeight());
                sb.append(",");

                sb.append(adInfo.getAdId());
                sb.append(",");

                sb.append(adInfo.getAdType());
                sb.append(",");

                sb.append(adInfo.getAdWidth());
                sb.append(",");

                sb.append(adInfo.getCataId());
                sb.append(",");

                sb.append(adInfo.getLocation());
                sb.append(",");

                sb.append(adInfo.getMatterUrl());
                sb.append(",");

                sb.append(adInfo.getTimeSize());

                // Separates ads within one group; the last ad of a group gets no separator here,
                // and the outer check adds the one between groups.
                if (index2 != avdInfoSize - 1) {
                    sb.append(";");
                }

                index2++;
            }

            // Placed outside the inner loop so adjacent groups are separated too; an empty list
            // still adds a separator, giving an empty segment that parseAdMatter skips.
            if (index != size - 1) {
                sb.append(";");
            }

            index++;
        }
        return sb.toString();
    }

    /**
     * Writes each resolution as width,height and joins them with semicolons, so 1280x720 and
     * 640x360 give "1280,720;640,360", which parseResolutions splits back on ';' and then ','.
     */
    private String encodeResolutions(List<VideoResolution> resolutions) {
        int size = resolutions.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            VideoResolution item = resolutions.get(i);
            sb.append(item.getWidth()).append(",").append(item.getHeight());

            if (i != size - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Writes each entry as key,value, with entries separated by semicolons, in the map's iteration
     * order. parseSrt splits each entry at its first comma only, so commas inside a value survive,
     * while the key is read as the text up to the first comma.
     */
    private String encodeSrt(Map<String, String> srt) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        int size = srt.size();
        for (Map.Entry<String, String> entry : srt.entrySet()) {
            sb.append(entry.getKey()).append(",").append(entry.getValue());

            if (i != size - 1) {
                sb.append(";");
            }
            i++;
        }
        return sb.toString();
    }

    private List<String> splitStrings(String values) {
        List<String> result = null;
        // TextUtils.isEmpty is true for both null and "", so a null or empty column yields an
        // empty list rather than a one-element list holding "".
        if (TextUtils.isEmpty(values)) {
            result = new ArrayList<String>();
        } else {
            // Arrays.asList gives a fixed-size list backed by the split array, so callers cannot
            // add to it or remove from it, unlike the list from the empty branch. String.split
            // drops trailing empty strings, so "a,b," gives [a, b].
            result = Arrays.asList(values.split(","));
        }
        return result;
    }

    private List<Long> splitLongs(String values) {
        List<Long> result = null;
        if (TextUtils.isEmpty(values)) {
            result = new ArrayList<Long>();
        } else {
            String[] valueArray = values.split(",");
            result = new ArrayList<Long>();
            for (String v : valueArray) {
                // Long.valueOf throws NumberFormatException on any part that is not a whole
                // number.
                result.add(Long.valueOf(v));
            }
        }
        return result;
    }

    private List<VideoResolution> parseResolutions(String resolutions) {
        List<VideoResolution> result = null;
        if (TextUtils.isEmpty(resolutions)) {
            result = new ArrayList<VideoResolution>();
        } else {
            String[] arr = resolutions.split(";");
            result = new ArrayList<VideoResolution>();
            for (String value : arr) {
                String[] wh = value.split(",");
                // Each segment must hold a width and a height; a segment without a comma makes
                // wh[1] throw ArrayIndexOutOfBoundsException.
                VideoResolution resolution = new VideoResolution(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
                result.add(resolution);
            }
        }
        return result;
    }

    private ColorScheme parsePlayerColor(String playerColor) {
        // The limit of 3 puts any commas after the second one into the third color. Values written
        // by encodePlayerColor always have three parts, while an empty string would make arr[1]
        // throw.
        String[] arr = playerColor.split(",", 3);
        return new ColorScheme(arr[0], arr[1], arr[2]);
    }

    private Map<String, List<AdInfo>> parseAdMatter(String adMatter) {
        Map<String, List<AdInfo>> resultMap = null;
        if (TextUtils.isEmpty(adMatter)) {
            resultMap = new HashMap<String, List<AdInfo>>(0);
        } else {
            // The semicolon split restores the flat list written by encodeAdMatter; each non-empty
            // segment is one ad.
            String[] lists = adMatter.split(";");
            resultMap = new HashMap<String, List<AdInfo>>(lists.length);
            for (String list : lists) {
                if (TextUtils.isEmpty(list)) {
                    continue;
                }
                // 最多设置成拆分9个元素出来， 因为AdInfo是9个字段
                String[] arr = list.split(",", 9);
                // Field positions mirror encodeAdMatter. adHeight, adType, adWidth and timeSize
                // are parsed with parseInt and cataId with parseLong, so a non-numeric value there
                // throws NumberFormatException.
                AdInfo adInfo =
                        new AdInfo(arr[0], Integer.parseInt(arr[1]), arr[2], Integer.parseInt(arr[3]), Integer.parseInt(arr[4]), Long.parseLong(arr[5]), arr[6],
                                arr[7], Integer.parseInt(arr[8]));
                List<AdInfo> adInfoList = null;
                // Groups ads by their location value, arr[6]; the first ad with a given location
                // creates its list, and ads keep their stored order within a group. Example: three
                // ads whose locations are pre, pre and end give a map with pre holding two ads and
                // end holding one.
                if (resultMap.containsKey(arr[6])) {
                    adInfoList = resultMap.get(arr[6]);
                } else {
                    adInfoList = new ArrayList<AdInfo>();
                    resultMap.put(arr[6], adInfoList);
                }
                adInfoList.add(adInfo);
            }
        }
        return resultMap;
    }

    private Map<String, String> parseSrt(String srt) {
        Map<String, String> result = null;
        if (TextUtils.isEmpty(srt)) {
            result = new HashMap<String, String>();
        } else {
            String[] arr = srt.split(";");
            result = new HashMap<String, String>();
            for (String s : arr) {
                // Limit 2 splits only at the first comma, so "zh,a,b" maps zh to "a,b"; a segment
                // without a comma makes arr2[1] throw, and a repeated key keeps its last value.
                String[] arr2 = s.split(",", 2);
                result.put(arr2[0], arr2[1]);
            }
        }
        return result;
    }

    /**
     * 删除保存时间在几小时前的所有非下载视频数据
     * @param hours
     * @return 受影响的行数
     */
    public int deleteOlderThanHours(int hours) {
        // Delegates with minutes and seconds both set to 0.
        return deleteOlderThanMinutes(hours, 0);
    }

    /**
     * 删除保存时间在几小时几分钟前的所有非下载视频数据
     * @param hours
     * @param minutes
     * @return 受影响的行数
     */
    public int deleteOlderThanMinutes(int hours, int minutes) {
        return deleteOlderThanSeconds(hours, minutes, 0);
    }

    /**
     * 删除保存时间在几小时几分钟几秒前的所有非下载视频数据
     * @param hours
     * @param minutes
     * @param seconds
     * @return 受影响的行数
     */
    public int deleteOlderThanSeconds(int hours, int minutes, int seconds) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Rows saved from a download, with isFromDownload stored as 1, never match, so only the
        // other rows are removed. The cutoff is bound as a parameter and passed through SQLite's
        // datetime().
        String whereClause = String.format("%s < datetime(?) and %s == 0", "save_date", "isFromDownload");
        Calendar ca = Calendar.getInstance();
        // Calendar is lenient by default, so a field set below zero borrows from the next larger
        // field: at 01:10:00 with hours = 2, HOUR_OF_DAY becomes -1 and the time resolves to
        // 23:10:00 on the previous day. Each field is read and set in turn, so the three
        // subtractions add up.
        ca.set(Calendar.HOUR_OF_DAY, ca.get(Calendar.HOUR_OF_DAY) - hours);
        ca.set(Calendar.MINUTE, ca.get(Calendar.MINUTE) - minutes);
        ca.set(Calendar.SECOND, ca.get(Calendar.SECOND) - seconds);
        // The cutoff goes through the same DateUtils.dateFormat that saveVideo uses for save_date,
        // so both sides of the comparison come from one formatter.
        String whereArgs[] = new String[] { DateUtils.dateFormat.format(ca.getTime()) };

        // Returns the number of rows deleted, 0 when no row is older than the cutoff.
        return db.delete("video_table", whereClause, whereArgs);
    }

    /**
     * Every column of video_table is not null, and the encode helpers dereference the player, ad
     * map, SRT map and list getters, so none of these may return null. replace inserts the row, or
     * replaces the whole row when one with the same vid exists; it returns the new row id, or -1
     * if the write fails.
     */
    public long saveVideo(VideoInfo videoInfo) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // 如果没有记录会新增记录，有则替换掉
        values.put("vid", videoInfo.getVid());
        values.put("out_br", videoInfo.getOutBr());
        values.put("teaser_url", videoInfo.getTeaserUrl());
        values.put("swf_link", videoInfo.getSwfLink());
        values.put("hlsLevel", videoInfo.getHlsLevel());
        values.put("my_br", videoInfo.getMyBr());
        values.put("status", videoInfo.getStatus());
        values.put("seed", videoInfo.getSeed());
        values.put("videolink", videoInfo.getVideoLink());
        values.put("videoSRT", encodeSrt(videoInfo.getVideoSRT()));
        values.put("mp4", joinList(videoInfo.getMp4()));
        values.put("resolution", encodeResolutions(videoInfo.getResolution()));
        values.put("teaser_show", videoInfo.getTeaserShow());
        values.put("hlsIndex", videoInfo.getHlsIndex());
        values.put("hls", joinList(videoInfo.getHls()));
        values.put("df_num", videoInfo.getDfNum());
        // Boolean values are stored as 0 or 1, which findVideo reads back with getShort() != 0.
        values.put("interactive_video", videoInfo.isInteractiveVideo());
        values.put("filesize", joinList(videoInfo.getFileSize()));
        values.put("duration", videoInfo.getDuration());
        values.put("title", videoInfo.getTitle());
        values.put("first_image", videoInfo.getFirstImage());
        values.put("ratio", videoInfo.getRatio());
        values.put("disable_host", videoInfo.getDisableHost());
        values.put("player", encodePlayerColor(videoInfo.getPlayer()));
        values.put("openDanmu", videoInfo.getOpenDanmu());
        values.put("outflow", videoInfo.isOutflow());
        values.put("adMatter", encodeAdMatter(videoInfo.getAdMatterMap()));
        values.put("validUrl", videoInfo.getValidUrl());
        values.put("setting_type", videoInfo.getSettingType());
        values.put("teaser_time", videoInfo.getTeaserTime());
        values.put("enable_host", videoInfo.getEnableHost());
        values.put("timeoutflow", videoInfo.isTimeoutFlow());
        values.put("isFromDownload", videoInfo.isFromDownload());
        // save_date is stamped on every save, so saving a video again resets the age that
        // deleteOlderThanSeconds measures.
        values.put("save_date", DateUtils.dateFormat.format(new Date()));
        values.put("fullmp4", videoInfo.getFullmp4());
        values.put("tsFileSize", joinList(videoInfo.getTsFileSize()));
        values.put("cataTree", videoInfo.getCataTree());
        values.put("cataId", videoInfo.getCataId());
        values.put("hls15XIndex", videoInfo.getHls15XIndex());
        values.put("hls15X", joinList(videoInfo.getHls15X()));
        values.put("seed_const", videoInfo.getSeedConst());
        values.put("hlsIndex2", videoInfo.getHlsIndex2());
        values.put("hls2", joinList(videoInfo.getHls2()));
        values.put("packageUrl", joinList(videoInfo.getPackageUrl()));
        values.put("keepsource", videoInfo.getKeepsource());
        values.put("play_source_url", videoInfo.getPlaySourceUrl());
        values.put("source_filesize", videoInfo.getSourceFileSize());
        values.put("timestamp", videoInfo.getTimestamp());
        values.put("aac_link", videoInfo.getAacLink());

        return db.replace("video_table", null, values);

    }

    /**
     * Returns null when no row has this vid, and at most one row can match because vid is the
     * primary key. save_date is not selected, and vid is set after construction because the
     * VideoInfo constructor does not take it.
     */
    public VideoInfo findVideo(String vid) {
        VideoInfo videoInfo = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        final String[] columns = new String[] { "vid", "out_br", "teaser_url",
                "swf_link", "hlsLevel", "my_br", "status",
                "seed", "videolink", "videoSRT", "mp4",
                "resolution", "teaser_show", "hlsIndex", "hls",
                "df_num", "interactive_video", "filesize",
                "duration", "title", "first_image", "ratio",
                "disable_host", "player", "openDanmu",
                "outflow", "adMatter", "validUrl",
                "setting_type", "teaser_time", "enable_host",
                "timeoutflow", "isFromDownload",
                "fullmp4", "tsFileSize", "cataTree", "cataId",
                "hls15XIndex", "hls15X", "seed_const",
                "hlsIndex2", "hls2", "packageUrl", "keepsource",
                "play_source_url", "source_filesize", "timestamp",
                "aac_link" };
        final String whereClause = "vid" + " = ?";
        final String[] whereArgs = new String[] { vid };

        Cursor cursor = null;
        try {
            // Values below are looked up by name through getColumnIndex, so the order of the
            // columns array does not matter, but every name read below must be listed in it.
            cursor = db.query("video_table", columns, whereClause, whereArgs, null, null, null);
            if (cursor.getCount() == 0) {
                // The finally block still runs on this early return, so the cursor is closed.
                return null;
            }
            cursor.moveToFirst();


            int fullmp4 = cursor.getInt(cursor.getColumnIndex("fullmp4"));//int
            int out_br = cursor.getInt(cursor.getColumnIndex("out_br"));//int
            String teaser_url = cursor.getString(cursor.getColumnIndex("teaser_url"));//String
            String swf_link = cursor.getString(cursor.getColumnIndex("swf_link"));//String
            String hlsLevel = cursor.getString(cursor.getColumnIndex("hlsLevel"));//String
            int my_br = cursor.getInt(cursor.getColumnIndex("my_br"));//int
            int status = cursor.getInt(cursor.getColumnIndex("status"));//int
            int seed = cursor.getInt(cursor.getColumnIndex("seed"));//int
            String videolink = cursor.getString(cursor.getColumnIndex("videolink"));//String
            // The parse and split helpers undo saveVideo's encoders. A malformed stored value
            // throws here, and the exception leaves the method only after the finally block has
            // closed the cursor.
            Map<String, String> videoSRT = parseSrt(cursor.getString(cursor.getColumnIndex("videoSRT")));//String
            List<String> mp4 = splitStrings(cursor.getString(cursor.getColumnIndex("mp4")));//String
            List<VideoResolution> resolution = parseResolutions(cursor.getString(cursor.getColumnIndex("resolution")));//String
            int teaser_show = cursor.getInt(cursor.getColumnIndex("teaser_show"));//int
            String hlsIndex = cursor.getString(cursor.getColumnIndex("hlsIndex"));//String
            List<String> hls = splitStrings(cursor.getString(cursor.getColumnIndex("hls")));//String
            int df_num = cursor.getInt(cursor.getColumnIndex("df_num"));//int
            boolean interactive_video = cursor.getShort(cursor.getColumnIndex("interactive_video")) != 0;//boolean
            List<Long> filesize = splitLongs(cursor.getString(cursor.getColumnIndex("filesize")));//String
            String duration = cursor.getString(cursor.getColumnIndex("duration"));//String
            String title = cursor.getString(cursor.getColumnIndex("title"));//String
            String firstImage = cursor.getString(cursor.getColumnIndex("first_image"));//String
            double ratio = cursor.getDouble(cursor.getColumnIndex("ratio"));//double
            String disableHost = cursor.getString(cursor.getColumnIndex("disable_host"));//String
            ColorScheme playerColor = parsePlayerColor(cursor.getString(cursor.getColumnIndex("player")));//String
            int openDanmu = cursor.getInt(cursor.getColumnIndex("openDanmu"));//int
            boolean outflow = cursor.getShort(cursor.getColumnIndex("outflow")) != 0;//boolean
            Map<String, List<AdInfo>> adMatter = parseAdMatter(cursor.getString(cursor.getColumnIndex("adMatter")));//String
            String validUrl = cursor.getString(cursor.getColumnIndex("validUrl"));//String
            int setting_type = cursor.getInt(cursor.getColumnIndex("setting_type"));//int
            int teaserTime = cursor.getInt(cursor.getColumnIndex("teaser_time"));//int
            String enableHost = cursor.getString(cursor.getColumnIndex("enable_host"));//String
            boolean timeoutFlow = cursor.getShort(cursor.getColumnIndex("timeoutflow")) != 0;//boolean
            boolean isFromDownload = cursor.getShort(cursor.getColumnIndex("isFromDownload")) != 0;//boolean


            List<Long> tsFileSize = splitLongs(cursor.getString(cursor.getColumnIndex("tsFileSize")));//String
            String cataTree = cursor.getString(cursor.getColumnIndex("cataTree"));//String
            long cataId = cursor.getLong(cursor.getColumnIndex("cataId"));//long
            String hls15XIndex = cursor.getString(cursor.getColumnIndex("hls15XIndex"));//String
            List<String> hls15X = splitStrings(cursor.getString(cursor.getColumnIndex("hls15X")));//String


            int seed_const = cursor.getInt(cursor.getColumnIndex("seed_const"));//int
            String hlsIndex2 = cursor.getString(cursor.getColumnIndex("hlsIndex2"));//String
            List<String> hls2 = splitStrings(cursor.getString(cursor.getColumnIndex("hls2")));//String
            List<String> packageUrl = splitStrings(cursor.getString(cursor.getColumnIndex("packageUrl")));//String
            String keepsource = cursor.getString(cursor.getColumnIndex("keepsource"));//String
            String play_source_url = cursor.getString(cursor.getColumnIndex("play_source_url"));//String
            long source_filesize = cursor.getLong(cursor.getColumnIndex("source_filesize"));//long
            long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));//long
            String aac_link = cursor.getString(cursor.getColumnIndex("aac_link"));//String


            videoInfo =
                    new VideoInfo(out_br, teaser_url, swf_link, hlsLevel, my_br, status, seed, videolink, videoSRT, mp4, resolution, teaser_show, hlsIndex, hls, df_num,
                            interactive_video, filesize, duration, title, firstImage, ratio, disableHost, playerColor, openDanmu, outflow, adMatter,
                            validUrl, setting_type, teaserTime, enableHost, timeoutFlow, isFromDownload,
                            fullmp4, tsFileSize, cataTree, cataId, hls15XIndex, hls15X,
                            seed_const, hlsIndex2, hls2, packageUrl, keepsource, play_source_url, source_filesize, timestamp, aac_link);
            videoInfo.setVid(vid);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoInfo;
    }

    /**
     * Returns the number of rows removed, 0 or 1 since vid is the primary key; unlike the
     * age-based deletes, this also removes rows saved from downloads.
     */
    public int deleteVideo(String vid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        final String whereClause = "vid" + " = ?";
        final String whereArgs[] = new String[] { vid };
        return db.delete("video_table", whereClause, whereArgs);
    }
}
