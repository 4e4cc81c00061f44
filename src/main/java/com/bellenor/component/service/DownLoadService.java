/*
 * Runs video downloads through the Polyv SDK as a started service, with one active task at a time
 * held in currentDownloader. Tasks are kept per subject in downloadMap (subject id, then vid, then
 * Downloader), persisted through downloadStore, and pushed onto downloadStack, which resumeNext
 * scans for the next task to resume. SDK progress, success and failure callbacks are posted to a
 * main-thread Handler. From there they fan out through the notify methods to persistence and to
 * each Downloader's status listeners; on success they also reach EventBus and a notification.
 * Success and error end in refreshQueue, which releases the active task and resumes another;
 * network loss releases the active task without resuming one. Callers reach the running instance
 * through launch, which either answers at once or defers the callback until onCreate finishes.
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
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.bellenor.api.DownloadService;
import com.bellenor.api.impl.DownloadServiceImpl;
import com.bellenor.app.Downloader;
import com.bellenor.app.BellenorApplication;
import com.bellenor.bean.CourseModel;
import com.bellenor.bean.DownloadListenerModel;
import com.bellenor.common.DownloaderStack;
import com.bellenor.common.event.Marker;
import com.bellenor.component.ui.activity.FullScreenPlayer;
import com.bellenor.db.entity.DownloadInformation;
import com.bellenor.utils.NetworkMonitor;
import com.bellenor.utils.Logger;
import com.bellenor.utils.PolyvHelper;
import com.bellenor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownLoadService extends Service {

    private static final String TAG = "DownLoadService";

    //真实有效下载实例
    private Downloader currentDownloader;
    //数据库 service
    private DownloadService downloadStore;

    //<subjectId,DownloadMap> ->  downloadMap  <Vid,Downloader>
    private Map<Integer, Map<String, Downloader>> downloadMap;
    //全局缓存辅助栈
    private DownloaderStack<Downloader> downloadStack;


    /**
     * Created in onCreate on the main thread, so SDK callbacks posted here run the notify methods
     * on the main looper.
     */
    private Handler handler;


    /**
     * Receives the running service from launch, either immediately or once onCreate has finished
     * its setup.
     */
    public interface ServiceCallback {
        void onCallback(DownLoadService service);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; its listener pauses or resumes
     * currentDownloader when the network type changes.
     */
    private NetworkMonitor networkMonitor;

    /**
     * Holds at most one callback waiting for onCreate; a second launch before the service is
     * created replaces the first one.
     */
    private static ServiceCallback pendingCallback;
    /**
     * Set once onCreate has built the stores and monitor, and cleared in onDestroy, so launch can
     * tell whether a service is already running.
     */
    private static DownLoadService instance;

    /**
     * Either hands the existing instance to the callback synchronously, or starts the service and
     * parks the callback for onCreate. On Android 8+ startForegroundService is used, which obliges
     * onCreate to call startForeground promptly.
     */
    public static void launch(Context contextCompat, ServiceCallback callback) {
        if (instance != null) {
            if (callback != null) {
                callback.onCallback(instance);
            }
        } else {
            Intent intent = new Intent(contextCompat, DownLoadService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                contextCompat.startForegroundService(intent);
            } else {
                contextCompat.startService(intent);
            }
            // Assigned after the start request; service creation happens asynchronously, so
            // onCreate still finds the callback and clears it after use.
            pendingCallback = callback;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients reach the service through launch and its callback
        // instead.
        return null;
    }


    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Kept for the foreground placeholder and for the completion notifications posted by
        // showCompleteNotification.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "xlb_service_chanelId";
            String CHANNEL_ONE_NAME = "学历帮";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .build();
            // Required because the service was started with startForegroundService. Id 1 holds
            // this empty placeholder until showCompleteNotification calls startForeground with id
            // 1111.
            startForeground(1, notification);

        }

        //数据源存储器
        downloadStore = new DownloadServiceImpl();
        //数据源下载栈
        downloadStack = new DownloaderStack<>();
        //真实下载主队列
        downloadMap = downloadStore.getDownloadMap();

        //监听网络状态
        networkMonitor = new NetworkMonitor(this);
        networkMonitor.register();
        // Types 1 and 2 both report a stop and release the active SDK downloader.
        // currentDownloader itself is kept, so any other type can restart the same task.
        networkMonitor.setListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onNetworkChanged(int mobileType) {
                if (mobileType == 2) {
                    Logger.logInfo(TAG, "当前为3G环境  暂停下载");
                    notifyStop(currentDownloader);
                    releaseDownloader(currentDownloader);
                } else if (mobileType == 1) {
                    Logger.logInfo(TAG, "网络连接关闭  暂停下载");
                    notifyStop(currentDownloader);
                    releaseDownloader(currentDownloader);
                } else {
                    Logger.logInfo(TAG, "当前为WIFI环境 继续下载任务");
                    // currentDownloader survives releaseDownloader, so it is the task resumed
                    // here. startDownload creates a fresh SDK downloader because release set it to
                    // null.
                    if (currentDownloader != null) {
                        startDownload(currentDownloader);
                    }
                }
            }
        });

        instance = this;
        handler = new Handler();
        // Delivers the callback parked by launch once, then clears it so a later onCreate does not
        // call it again.
        if (pendingCallback != null) {
            pendingCallback.onCallback(this);
            pendingCallback = null;
        }
    }


    @Override
    public void onDestroy() {
        // Clearing instance first makes later launch calls start a new service. The active task is
        // then released and every SDK download stopped before the network monitor is unregistered.
        instance = null;
        releaseDownloader(currentDownloader);
        PolyvDownloaderManager.stopAll();
        networkMonitor.unregister();
        super.onDestroy();
    }


    /**
     * Persists the downloader, whose status and progress onDownload has just set. It then forwards
     * the raw byte counts to each registered status listener; entries without a status listener
     * are skipped.
     */
    private synchronized void notifyProgress(Downloader downloader, long current, long total) {
        downloadStore.updateDownload(downloader);

        List<DownloadListenerModel> logics = downloader.getListener();
        if (logics != null) {
            for (DownloadListenerModel logic : logics) {
                Downloader.DownloadStatusListener l = logic.getmDownloadStatusListener();
                if (l != null) {
                    l.onInfomation(current, total);
                }
            }
        }
    }

    /**
     * Marks the task with the completion status 5371, shows the completion notification, persists
     * the task, posts a Marker on EventBus and tells listeners. 5371 is also the value
     * refreshQueue and getOrCreateDownloadMap treat as finished.
     */
    private synchronized void notifySuccess(final Downloader downloader) {

        //下载完成
        downloader.getDownloadInformation().setStatus(5371);
        showCompleteNotification(downloader);
        downloadStore.updateDownload(downloader);
        de.greenrobot.event.EventBus.getDefault().post(new Marker());
        List<DownloadListenerModel> logics = downloader.getListener();
        if (logics != null) {
            for (DownloadListenerModel logic : logics) {
                Downloader.DownloadStatusListener l = logic.getmDownloadStatusListener();
                if (l != null) {
                    l.onSeccuss();
                }
            }
        }
        // When this task is currentDownloader, refreshQueue keeps its 5371 status because that
        // value is excluded there, releases it and resumes the next task.
        refreshQueue();
    }


    /**
     * Stores the error status 81836, shows the SDK message as a toast and passes it to listeners.
     * It then moves on through refreshQueue, which also leaves that status in place.
     */
    private synchronized void notifyError(final Downloader downloader, String message) {
        //下载出错
        downloader.getDownloadInformation().setStatus(81836);
        downloadStore.updateDownload(downloader);

        ToastUtils.show(getApplicationContext(), message);

        List<DownloadListenerModel> logics = downloader.getListener();
        if (logics != null) {
            for (DownloadListenerModel logic : logics) {
                Downloader.DownloadStatusListener l = logic.getmDownloadStatusListener();
                if (l != null) {
                    l.onError(message);
                }
            }
        }
        refreshQueue();
    }


    /**
     * Persists the downloader with whatever status the caller set beforehand and reports that
     * status to each listener's onStop. A null downloader or one without information is ignored.
     */
    private synchronized void notifyStop(Downloader downloader) {
        if (downloader == null || downloader.getDownloadInformation() == null) {
            return;
        }

        Integer oldStatus = downloader.getDownloadInformation().getStatus();
        downloader.getDownloadInformation().setStatus(oldStatus);
        downloadStore.updateDownload(downloader);

        List<DownloadListenerModel> logics = downloader.getListener();
        if (logics != null) {
            for (DownloadListenerModel logic : logics) {
                Downloader.DownloadStatusListener l = logic.getmDownloadStatusListener();
                if (l != null) {
                    l.onStop(oldStatus);
                }
            }
        }
    }

    /**
     * 判断当前工作实例是否有效,防止空指针
     */
    private boolean isInvalid(Downloader currentDownloader) {
        // A null downloader and one with null information both count as invalid. removeDownloader
        // and stopAll null the information, so detached tasks are treated as invalid too.
        if (currentDownloader == null) {
            return true;
        }
        DownloadInformation downloadInformation = currentDownloader.getDownloadInformation();
        return downloadInformation == null;
    }


    /**
     * 释放下载资源
     */
    private synchronized void releaseDownloader(Downloader downloader) {
        // Without an SDK downloader nothing happens here, so the status listeners stay attached in
        // that case.
        if (downloader != null && downloader.getPolyvDownloader() != null) {
            // The progress listener is detached first, so this task's SDK downloader no longer
            // reports to the notify methods.
            downloader.getPolyvDownloader().setPolyvDownloadProressListener(null);
            // Only a running download is stopped, and only then is the manager's cached SDK
            // downloader for this vid and bit rate cleared.
            if (downloader.getPolyvDownloader().isDownloading()) {
                downloader.getPolyvDownloader().stop();
                PolyvDownloaderManager.clearPolyvDownload(downloader.getDownloadInformation().getVid(), downloader.getDownloadInformation().getBitRate());
            }
            // Nulling the reference sends the next startDownload through its create branch, which
            // fetches an SDK downloader and attaches a new listener.
            downloader.setPolyvDownloader(null);

            // The status listeners are dropped as well, so anything watching this task has to
            // register again after a release.
            downloader.setListener(null);
        }
    }

    /**
     * 尝试下载Stack中其它任务
     */
    private synchronized void resumeNext() {
        if (downloadStack == null) {
            return;
        }
        //栈已被清空
        if (downloadStack.size() == 0) {
            return;
        }
        //寻找已分配任务,并尝试继续
        for (Downloader item : downloadStack) {

            // Only tasks carrying 4860, the status that refreshQueue and switchDownloader write
            // when they set the active task aside, are resumed. The first match in the stack's
            // iteration order becomes currentDownloader.
            if (item.getDownloadInformation() != null &&
                    item.getDownloadInformation().getStatus() == 4860) {
                currentDownloader = item;
                startDownload(currentDownloader);
                return;
            }
        }
    }

    /**
     * 下载任务
     */
    private synchronized void startDownload(final Downloader downloader) {

        //下载中
        downloader.getDownloadInformation().setStatus(4858);
        // Precondition: the downloader and its information are non-null. Without an SDK
        // downloader, one is fetched from the manager by vid and bit rate and given a listener
        // that posts every callback to the main-thread handler.
        if (downloader.getPolyvDownloader() == null) {
            PolyvDownloader polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(downloader.getDownloadInformation().getVid(), downloader.getDownloadInformation().getBitRate());
            polyvDownloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
                @Override
                public void onDownloadSuccess() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifySuccess(downloader);
                        }
                    });
                }

                @Override
                public void onDownload(final long current, final long total) {
                    Logger.logInfo(TAG, downloader.getDownloadInformation().getTitle() + "      current   " + current
                            + "      total     " + total);
                    // Status and progress are written directly in the callback; the posted
                    // notifyProgress persists them later on the main thread.
                    downloader.getDownloadInformation().setStatus(4858);
                    // The percentage is computed from bytes. For example, 300 of 1200 gives
                    // 300*100/1200 = 25, and a total of 0 yields 0 instead of dividing by zero.
                    downloader.getDownloadInformation().setProgress(total > 0 ? (int) (current * 100 / total) : 0);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyProgress(downloader, current, total);
                        }
                    });
                }

                @Override
                public void onDownloadFail(final PolyvDownloaderErrorReason polyvDownloaderErrorReason) {
                    Logger.logErrorTagged(TAG, polyvDownloaderErrorReason.getCause().getMessage());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The cause message becomes both the toast text and the string passed
                            // to each listener's onError.
                            notifyError(downloader, polyvDownloaderErrorReason.getCause().getMessage());
                        }
                    });
                }
            });
            downloader.setPolyvDownloader(polyvDownloader);
            polyvDownloader.start(BellenorApplication.getInstance().getApplicationContext());
        } else {
            // A downloader that is already running is left alone, so repeated calls from the
            // network listener or switchDownloader do not restart it.
            if (downloader.getPolyvDownloader().isDownloading()) {
                return;
            }
            downloader.getPolyvDownloader().start(BellenorApplication.getInstance().getApplicationContext());
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // service被异常停止后START_REDELIVER_INTENT自动重新启动service & 下载任务
        Downloader secondaryDownloader = null;
        // Each start request, including the one from launch, takes the primary task from the store
        // and falls back to the secondary one. The chosen task is started as currentDownloader;
        // with neither, nothing is downloaded.
        Downloader primtaryDownloader = downloadStore.getPrimaryDownloader();
        if (primtaryDownloader == null) {
            secondaryDownloader = downloadStore.getSecondaryDownloader();
            if (secondaryDownloader == null) {
                // START_REDELIVER_INTENT asks the system to recreate the service after it is
                // killed and redeliver the last intent, which reruns this selection.
                return START_REDELIVER_INTENT;
            }
        }

        // startDownload returns early if the chosen task's SDK downloader is already running.
        currentDownloader = primtaryDownloader != null ? primtaryDownloader : secondaryDownloader;
        startDownload(currentDownloader);
        return START_REDELIVER_INTENT;
    }


    /**
     * 将原历史数据加载过虑,对未完成的,进行分类.
     */
    public Map<String, Downloader> getOrCreateDownloadMap(int subjectId) {
        // 服务在登录前启动时尚无下载记录,登录后首次使用时加载
        if (downloadMap == null) {
            reloadDownloads();
        }
        // An unknown subject gets a new empty map, which is stored and returned without touching
        // the stack.
        if (!downloadMap.containsKey(subjectId)) {
            HashMap<String, Downloader> item = new HashMap<>();
            downloadMap.put(subjectId, item);
            return item;
        }

        // For a known subject, every task whose status is not 5371 is pushed onto downloadStack on
        // each call, making it a candidate for resumeNext. The live map is returned, so callers'
        // changes alter downloadMap directly.
        Map<String, Downloader> item = downloadMap.get(subjectId);
        for (Map.Entry<String, Downloader> sub : item.entrySet()) {
            if (sub.getValue().getDownloadInformation() != null && sub.getValue().getDownloadInformation().getStatus() != 5371) {
                downloadStack.push(sub.getValue());
            }
        }
        return item;
    }


    /**
     * 重新加载本地数据数据源,用于一些极端情况,
     * 保证数据同步
     */
    public void reloadDownloads() {

        // The old outer map is emptied before it is replaced, so any caller still holding it sees
        // no subjects. The replacement comes straight from the store, and no tasks are pushed onto
        // the stack here.
        if (downloadMap != null) {
            downloadMap.clear();
        }
        downloadMap = null;
        downloadMap = downloadStore.getDownloadMap();
    }


    /**
     * 创建Downloader实例
     */
    public Downloader createDownloader(int itemId, String videoUrl, String title, int subjectId, int type, Downloader.DownloadStatusListener listener, int speed) {
        // Builds an unsaved task with progress 0 of 100, initial status 4911, the vid extracted
        // from the video URL and the logged-in user's mobile as account. The speed argument
        // becomes the bit rate, which together with the vid keys the SDK downloader. Nothing is
        // queued or persisted until addDownloader.
        Downloader downloader = new Downloader();
        DownloadInformation downloadInformation = new DownloadInformation();
        downloadInformation.setBitRate(speed);
        downloadInformation.setProgress(0);
        downloadInformation.setMaxProgress(100);
        downloadInformation.setAccount(BellenorApplication.getInstance().getLoginModel().getMobile());
        downloadInformation.setTitle(title);
        downloadInformation.setName(title);
        downloadInformation.setSubjectId(subjectId);
        downloadInformation.setStatus(4911);
        downloadInformation.setVid(PolyvHelper.extractVideoId(videoUrl));
        downloadInformation.setItemId(itemId);
        downloadInformation.setType(type);
        downloader.setDownloadInformation(downloadInformation);
        return downloader;
    }

    /**
     * 将Downloader添加进入下载队列
     */
    public synchronized void addDownloader(int subjectId, Downloader downloader, CourseModel subject) {

        // getOrCreateDownloadMap may also push the subject's existing unfinished tasks onto the
        // stack. The new task is keyed by vid, so a second task with the same vid replaces the
        // first in the map. Nothing starts here; switchDownloader or resumeNext has to pick the
        // task.
        Map<String, Downloader> downloads = getOrCreateDownloadMap(subjectId);
        downloads.put(downloader.getDownloadInformation().getVid(), downloader);
        downloadStack.push(downloader);

        downloadStore.saveDownload(downloader);
        downloadStore.saveCourse(subjectId, subject);
    }


    /**
     * 停止制定的实例
     */
    public synchronized void stopDownloader(Downloader downloader) {
        // Invalid input is ignored. Every path writes the stop status 2355964 and reports it; with
        // no valid active task, the call ends without releasing or resuming anything.
        if (isInvalid(downloader)) {
            return;
        }

        if (isInvalid(currentDownloader)) {
            downloader.getDownloadInformation().setStatus(2355964);
            notifyStop(downloader);
            return;
        }

        // Both branches release the stopped task. When a different task is stopped, refreshQueue
        // still sets the active task aside with 4860 and releases it, and resumeNext then starts
        // the first task carrying 4860.
        if (currentDownloader == downloader) {
            currentDownloader.getDownloadInformation().setStatus(2355964);
            notifyStop(currentDownloader);
            releaseDownloader(currentDownloader);
        } else {
            downloader.getDownloadInformation().setStatus(2355964);
            notifyStop(downloader);
            releaseDownloader(downloader);
        }
        refreshQueue();
    }

    /**
     * 停止当前下载
     */
    public synchronized void refreshQueue() {
        // Unless the active task already carries 5371, 2355964 or 81836, it is marked 4860 and
        // reported. It is then released, and resumeNext looks for a task to start.
        if (!isInvalid(currentDownloader)) {

            Integer status = currentDownloader.getDownloadInformation().getStatus();
            if (status != 5371 && status != 2355964 && status != 81836) {
                currentDownloader.getDownloadInformation().setStatus(4860);
                notifyStop(currentDownloader);
            }
            releaseDownloader(currentDownloader);

        }
        resumeNext();
    }

    /**
     * 暂停当前任务  and  开始新任务
     */
    public synchronized void switchDownloader(Downloader downloader) {
        if (isInvalid(downloader)) {
            return;
        }

        // With no valid active task, the requested one simply becomes current and starts.
        if (isInvalid(currentDownloader)) {
            currentDownloader = downloader;
            startDownload(currentDownloader);
        } else {

            // Re-selecting the active task restarts it only when its status is not 4858, the
            // downloading value; otherwise nothing changes.
            if (currentDownloader == downloader) {
                if (currentDownloader.getDownloadInformation().getStatus() != 4858) {
                    startDownload(currentDownloader);
                }
                return;
            }

            // A different target sets the active task aside as refreshQueue does, keeping the
            // 5371, 2355964 and 81836 statuses, releases it and starts the new task. The set-aside
            // task waits until resumeNext selects it.
            Integer status = currentDownloader.getDownloadInformation().getStatus();
            if (status != 5371 && status != 2355964 && status != 81836) {
                currentDownloader.getDownloadInformation().setStatus(4860);
                notifyStop(currentDownloader);
            }
            releaseDownloader(currentDownloader);
            currentDownloader = downloader;
            startDownload(currentDownloader);
        }
    }


    /**
     * Deletes the task's downloaded video and the manager's cached SDK downloader for its vid and
     * bit rate; the map, stack and stored record are not changed here.
     */
    public synchronized void deleteDownloader(Downloader downloader) {
        //如果不存在 直接返回
        if (isInvalid(downloader)) {
            return;
        }

        PolyvDownloader.deleteVideo(downloader.getDownloadInformation().getVid());
        PolyvDownloaderManager.clearPolyvDownload(downloader.getDownloadInformation().getVid(), downloader.getDownloadInformation().getBitRate());
        switchDownloader(downloader);
    }

    /**
     * 停止所有实例
     */
    public synchronized boolean stopAll() {
        //停止全部实例
        PolyvDownloaderManager.stopAll();
        // After every SDK download is stopped, each task in every subject is purged. Its SDK cache
        // entry and video file are deleted, its record is removed from the store, and the object
        // is detached with null information.
        Iterator<Map.Entry<Integer, Map<String, Downloader>>> downloadMapIt = downloadMap.entrySet().iterator();
        while (downloadMapIt.hasNext()) {

            Map.Entry<Integer, Map<String, Downloader>> downloaderItem = downloadMapIt.next();
            Map<String, Downloader> downloadItemMap = downloaderItem.getValue();

            for (Map.Entry<String, Downloader> item : downloadItemMap.entrySet()) {
                try {
                    //清空downloader实例
                    Downloader downloader = item.getValue();
                    DownloadInformation downloadInformation = downloader.getDownloadInformation();
                    if (downloadInformation != null) {
                        PolyvDownloaderManager.clearPolyvDownload(downloadInformation.getVid(), downloadInformation.getBitRate());
                        PolyvDownloader.deleteVideo(downloadInformation.getVid());
                    }

                    downloadStore.deleteDownload(downloader);

                    if (downloader.getPolyvDownloader() != null) {
                        downloader.getPolyvDownloader().setPolyvDownloadProressListener(null);
                    }
                    downloader.setPolyvDownloader(null);
                    downloader.setListener(null);
                    downloader.setDownloadInformation(null);
                } catch (Exception e) {
                    return false;
                }
            }
        }
        // Reached only when every task was purged; the outer map is then emptied and true
        // returned.
        downloadMap.clear();
        return true;
    }


    /**
     * Removes one task from the stored records, the stack, its subject map, the SDK cache and the
     * video file. It then stops any running SDK downloader and nulls the task's fields, and it
     * returns true whenever it finishes. The downloader must be non-null.
     */
    public boolean removeDownloader(Downloader downloader) {

        //先删除记录
        downloadStore.deleteDownload(downloader);
        if (downloadStack.contains(downloader)) {
            downloadStack.remove(downloader);
        }

        if (downloader.getDownloadInformation() != null) {
            // Looking up the subject map may push the subject's other unfinished tasks onto the
            // stack, or create an empty map for an unknown subject.
            Map<String, Downloader> downloaderMap = getOrCreateDownloadMap(downloader.getDownloadInformation().getSubjectId());
            if (downloaderMap.containsKey(downloader.getDownloadInformation().getVid())) {
                downloaderMap.remove(downloader.getDownloadInformation().getVid());
            }
            PolyvDownloaderManager.clearPolyvDownload(downloader.getDownloadInformation().getVid(), downloader.getDownloadInformation().getBitRate());
            PolyvDownloader.deleteVideo(downloader.getDownloadInformation().getVid());
        }

        // The SDK downloader is stopped only after the video is deleted, and its listener is
        // detached even when it was not running.
        if (downloader.getPolyvDownloader() != null) {
            if (downloader.getPolyvDownloader().isDownloading()) {
                downloader.getPolyvDownloader().stop();
            }
            downloader.getPolyvDownloader().setPolyvDownloadProressListener(null);
        }
        downloader.setPolyvDownloader(null);
        downloader.setListener(null);
        downloader.setDownloadInformation(null);
        return true;
    }

    /**
     * 显示下载完成NOTIFY
     */
    private void showCompleteNotification(Downloader downloader) {
        // On Android 8+ the channel is created again with the same id, which the system accepts
        // for an existing channel; older versions use the compat builder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //判断是否是8.0Android.ο
            String CHANNEL_ONE_ID = "xlb_service_chanelId";
            String CHANNEL_ONE_NAME = "学历帮";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification.Builder notificationBuilder = new Notification.Builder(getApplicationContext(),CHANNEL_ONE_ID)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
            //通知栏显示内容
            notificationBuilder.setTicker(downloader.getDownloadInformation().getTitle() + "下载完成");
            //通知栏内部布局
            String text = downloader.getDownloadInformation().getTitle();
            // Tapping the notification opens FullScreenPlayer for this title and vid, with local
            // set to true.
            Intent intent = new Intent(this, FullScreenPlayer.class);
            intent.putExtra(FullScreenPlayer.TITLE_EXTRA, downloader.getDownloadInformation().getTitle());
            intent.putExtra(FullScreenPlayer.VID_EXTRA, downloader.getDownloadInformation().getVid());
            intent.putExtra("local", true);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every completion notification share
            // one PendingIntent. Its title and vid extras are therefore overwritten by the latest
            // completed task.
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pIntent);
            notificationBuilder.setContentTitle("下载完成");
            notificationBuilder.setContentText(text);
            Notification notification = notificationBuilder.build();
            // Id 1111 makes this the foreground notification in place of the placeholder with id
            // 1, and each later completion replaces the previous one under the same id.
            startForeground(1111, notification);
            if (notificationManager != null) {
                notificationManager.notify(1111, notification);
            }
        } else {
            showCompleteNotificationCompat(downloader);
        }
    }


    /**
     * 显示下载完成NOTIFY
     */
    private void showCompleteNotificationCompat(Downloader downloader) {

        // Pre-Android 8 counterpart with the same content and id 1111. It is posted only through
        // notify, without changing the service's foreground state.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        //通知栏显示内容
        notificationBuilder.setTicker(downloader.getDownloadInformation().getTitle() + "下载完成");
        //通知栏内部布局
        String text = downloader.getDownloadInformation().getTitle();
        Intent intent = new Intent(this, FullScreenPlayer.class);
        intent.putExtra(FullScreenPlayer.TITLE_EXTRA, downloader.getDownloadInformation().getTitle());
        intent.putExtra(FullScreenPlayer.VID_EXTRA, downloader.getDownloadInformation().getVid());
        intent.putExtra("local", true);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pIntent);
        notificationBuilder.setContentTitle("下载完成");
        notificationBuilder.setContentText(text);
        Notification notification = notificationBuilder.build();
        notificationManager.notify(1111, notification);
    }
}
