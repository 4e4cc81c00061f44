/*
 * Deletes a downloaded video's files from every download directory, for one bit rate or for the
 * whole bit-rate range, then removes the video's rows from the question and video databases. Work
 * stops at the first failed deletion. Files already deleted stay deleted, and the database rows
 * are left in place.
 */
package com.easefun.polyvsdk.download.cleanup;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.util.FileUtils;
import com.easefun.polyvsdk.video.VideoValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class CacheCleaner {
    private static final String TAG = "a";

    /**
     * Deletes recursively, children first, because File.delete fails on a non-empty directory. It
     * stops at the first failure. A file that does not exist counts as deleted, and a null listing
     * is treated as empty.
     */
    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            String[] list = file.list();
            if (list != null) {
                for (String deleteFile : list) {
                    if (!deleteFile(new File(file, deleteFile))) {
                        return false;
                    }
                }
            }
        }
        if (file.exists()) {
            return file.delete();
        }
        return true;
    }

    /**
     * videoId must contain '_'; vid is the part before the last one, so "abc_d" with bit rate 2
     * gives names like abc_2.m3u8. Each bit rate covers playlist, key and json files at normal and
     * 1.5x speed, the mp4 file, the _mp4 entry and a directory per speed.
     */
    private static boolean deleteBitRateFiles(String videoId, int bitrate, File videoDir) {
        String vid = videoId.substring(0, videoId.lastIndexOf("_"));
        ArrayList arrayList = new ArrayList();
        arrayList.add(new File(videoDir, vid + "_" + bitrate + ".m3u8"));
        arrayList.add(new File(videoDir, Video.HlsSpeedType.SPEED_1_5X.getName() + "_" + vid + "_" + bitrate + ".m3u8"));
        arrayList.add(new File(videoDir, vid + "_" + bitrate + ".key"));
        arrayList.add(new File(videoDir, Video.HlsSpeedType.SPEED_1_5X.getName() + "_" + vid + "_" + bitrate + ".key"));
        arrayList.add(new File(videoDir, vid + "_" + bitrate + ".json"));
        arrayList.add(new File(videoDir, Video.HlsSpeedType.SPEED_1_5X.getName() + "_" + vid + "_" + bitrate + ".json"));
        arrayList.add(new File(videoDir, vid + "_" + bitrate + ".mp4"));
        arrayList.add(new File(videoDir, vid + "_" + bitrate + "_mp4"));
        arrayList.add(new File(videoDir, vid + "_" + bitrate));
        arrayList.add(new File(videoDir, Video.HlsSpeedType.SPEED_1_5X.getName() + "_" + vid + "_" + bitrate));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            if (!deleteFile((File) it.next())) {
                return false;
            }
        }
        File validateVideo = VideoValidator.validateVideo(videoId, bitrate);
        // A null result from validateVideo counts as success; otherwise that file must also be
        // deleted.
        return validateVideo == null || validateVideo.delete();
    }

    public static int clearVideo(String videoId) {
        // PolyvBitRate.ziDong makes clearVideoByBitRate sweep every bit rate.
        return clearVideoByBitRate(videoId, PolyvBitRate.ziDong.getNum());
    }

    // Returns 1 on success, 2 for an invalid video id, 3 for an unknown bit rate,
    // 4 when there is no download directory and 5 when a file could not be deleted.
    public static int clearVideoByBitRate(String videoId, int bitrate) {
        // The checks run in this order, so an invalid id reports 2 even when the bit rate is also
        // unknown.
        if (!PolyvSDKUtil.validateVideoId(videoId)) {
            return 2;
        }
        PolyvBitRate polyvBitRate = PolyvBitRate.getBitRate(bitrate);
        if (polyvBitRate == null) {
            return 3;
        }
        File videoDir = PolyvSDKClient.getInstance().getDownloadDir();
        if (videoDir == null) {
            return 4;
        }
        ArrayList<File> list = FileUtils.getDownloadDirs(videoDir);
        if (polyvBitRate == PolyvBitRate.ziDong) {
            int minBitRate = PolyvBitRate.getMinBitRate().getNum();
            int maxBitRate = PolyvBitRate.getMaxBitRate().getNum();
            for (File downloadDir : list) {
                // Inclusive range of bit-rate numbers; a range of 1 to 3 means three calls per
                // download directory.
                for (int br = minBitRate; br <= maxBitRate; br++) {
                    if (!deleteBitRateFiles(videoId, br, downloadDir)) {
                        return 5;
                    }
                }
            }
        } else {
            for (File downloadDir : list) {
                if (!deleteBitRateFiles(videoId, bitrate, downloadDir)) {
                    return 5;
                }
            }
        }
        // The per-video directory in each download directory goes only after its bit-rate files
        // are deleted.
        for (File downloadDir : list) {
            if (!deleteFile(FileUtils.getVideoDir(videoId, downloadDir))) {
                return 5;
            }
        }
        // Database rows are removed only after every file deletion has succeeded.
        PolyvSDKClient.getInstance().getQuestionDBService().delete(videoId);
        PolyvSDKClient.getInstance().getVideoDBService().delete(videoId);
        return 1;
    }
}
