/*
 * Downloads an app update with PolyvClient into the external cache directory, shows its progress
 * in a custom notification and tries to install the APK when the download finishes. onCreate
 * prepares the notification, and onStartCommand starts one download at a time, guarded by
 * isUpdating. The client's callbacks then update or cancel the notification and stop the service
 * when the download succeeds or fails.
 */
package com.bellenor.component.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.bellenor.app.R;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.net.PolyvClient;
import com.bellenor.utils.AppVersionUtils;
import com.bellenor.utils.Logger;
import com.bellenor.utils.ToastUtils;

/**
 * 更新服务
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";
    private Notification notification = null;
    private NotificationManager notificationManager = null;
    /**
     * The same id is used for every progress update, so each notify replaces the previous progress
     * notification and cancel removes it.
     */
    private int notificationId = 1;
    private static final String UPDATE_CHANNEL_ID = "xlb_update_channel";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "下载服务已经销毁");
    }

    /**
     * Set when a download begins and reset in both completion callbacks; start requests arriving
     * in between are ignored.
     */
    private boolean isUpdating = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isUpdating) {
            isUpdating = true;
            // The URL comes from the start intent's updateUrl extra, and the file is saved under
            // the external cache directory.
            startUpdateDownload(intent.getStringExtra("updateUrl"), getExternalCacheDir().getAbsolutePath());
        }

        // START_NOT_STICKY: if the process is killed, the service is not recreated without a new
        // start request, so an interrupted update is not resumed.
        return START_NOT_STICKY;
    }

    /**
     * 初始化通知栏信息
     */
    private void initNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is only shown on a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance keeps the progress channel silent on Android 8 and later.
            notificationManager.createNotificationChannel(new NotificationChannel(UPDATE_CHANNEL_ID, "更新下载", NotificationManager.IMPORTANCE_LOW));
        }
        notification = new NotificationCompat.Builder(this, UPDATE_CHANNEL_ID).build();
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = "更新下载";
        // The custom layout starts at 0 of 100; the notification itself is first posted by
        // updateProgress.
        RemoteViews contentView = new RemoteViews(getApplication().getPackageName(), R.layout.notification_update);
        contentView.setProgressBar(R.id.progressBar, 100, 0, false);
        contentView.setTextViewText(R.id.tvProgress, "进度" + 0 + "%");
        notification.contentView = contentView;
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification brings MainActivity forward and clears the activities above it.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = contentIntent;
    }

    /**
     * 更新文字进度
     */
    private void updateProgress(long thisLength, long fileLength) {
        // Byte counts are cast to int for the progress bar, while the text uses a long percentage.
        // For example, 512 of 2048 bytes shows 25%, and a length of 0 shows 0%.
        notification.contentView.setProgressBar(R.id.progressBar, (int) fileLength, (int) thisLength, false);
        notification.contentView.setTextViewText(R.id.tvProgress, "进度" + (fileLength > 0 ? thisLength * 100 / fileLength : 0) + "%");
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 开启更新下载
     *
     * @param downloadUrl 下载地址
     * @param savePath    下载到位置
     */
    private void startUpdateDownload(String downloadUrl, String savePath) {
        Logger.logError("-----下载文件-----------" + downloadUrl + "        savePath    " + savePath);

        PolyvClient.init();
        PolyvClient.getInstance().download(downloadUrl, savePath, new PolyvClient.PolyvCallback() {
            @Override
            public void onResponse(Object object) {
                // The success value is the saved APK path. A failed install only shows a toast;
                // either way the notification is cancelled and the service stopped.
                String apkPath = (String) object;
                if (!AppVersionUtils.installApk(getApplicationContext(), apkPath)) {
                    ToastUtils.show(getApplicationContext(), "应用程序安装失败");
                }
                notificationManager.cancel(notificationId);
                isUpdating = false;
                stopSelf();
            }

            @Override
            public void onError(String errorMsg, Exception exception) {
                // Failures show nothing to the user; resetting the flag lets a later start request
                // try again.
                notificationManager.cancel(notificationId);
                isUpdating = false;
                stopSelf();
            }

            @Override
            public void onProgress(boolean isFinish, long fileLength, long thisLength) {
                updateProgress(thisLength, fileLength);
                Logger.logError("-----下载文件---size    " + thisLength + "        progress    " + fileLength);
            }
        });

    }
}
