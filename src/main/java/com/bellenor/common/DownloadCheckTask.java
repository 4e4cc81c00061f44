/*
 * Checks in the background whether a video can be downloaded at the user's saved quality. It then,
 * on the UI thread, either calls the DownloadRunnable with the quality index to use or shows a
 * toast. params[0] is used as the video id when useVid is true; otherwise the id is extracted from
 * it.
 */
package com.bellenor.common;

import android.content.Context;
import android.os.AsyncTask;

import com.easefun.polyvsdk.SDKUtil;
import com.easefun.polyvsdk.Video;
import com.bellenor.utils.FileUtil;
import com.bellenor.utils.PolyvHelper;
import com.bellenor.utils.PreferencesUtil;
import com.bellenor.utils.ToastUtils;

import java.util.List;

public class DownloadCheckTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Message for the toast. It stays null when the task should fall back to quality 0 instead of
     * failing.
     */
    String msg;
    private Context context;

    private DownloadRunnable runnable;

    private int index;

    private boolean useVid;

    public DownloadCheckTask(Context context, DownloadRunnable runnable, boolean useVid) {
        msg = null;
        this.runnable = runnable;
        this.context = context;
        this.useVid = useVid;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        Video video = null;
        try {
            String vid;
            if (!useVid) {
                vid = PolyvHelper.extractVideoId(params[0]);
            } else {
                vid = params[0];
            }
            video = SDKUtil.loadVideoJSON2Video(vid);
        } catch (Exception e) {
            e.printStackTrace();
            msg = "获取视频信息数据失败";
            return false;
        }
        if (video == null) {
            msg = "获取视频信息数据失败";
            return false;
        } else {
            List<Long> fileSize = video.getFileSize();
            index = PreferencesUtil.getInstance(context).getValue("video_definition", 0);
            // If the saved quality is not offered, for example index 2 with only two sizes, msg
            // stays null and onPostExecute downloads at index 0 instead.
            if (fileSize.size() == 0 || fileSize.size() - 1 < index) {
                msg = null;
                return false;
            } else {
                long filesize = fileSize.get(index);
                // SD卡剩余容量不够时提示用户
                if (FileUtil.getSDCardAvailSize() <= filesize) {
                    msg = "SD卡空间不够";
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            runnable.run(index);
        } else {
            if (msg != null) {
                ToastUtils.show(context, msg);
            } else {
                runnable.run(0);
            }
        }
    }

    public static abstract class DownloadRunnable {
        public abstract void run(int index);
    }
}
