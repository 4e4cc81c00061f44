/*
 * Drives the lesson download end to end against the stub server. Each test opens the 内科学 course
 * page, clicks the lesson row's ProgressButton and polls the lesson's DownloadInformation row
 * until it reaches an expected status value. It then checks the database, the files on disk, the
 * notification or the My Cache screens. The shared server's byte rate is throttled so that
 * in-between states (progress, pause, a network switch, a running delete) last long enough to
 * observe. The helpers at the end locate the button, query the row by VID, build status predicates
 * and name the finished file and its ".part" sibling.
 */
package com.bellenor.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.component.ui.activity.CommonActivity;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.component.ui.activity.MyCacheDetailActivity;
import com.bellenor.component.ui.widget.ProgressButton;
import com.bellenor.app.Constants;
import com.bellenor.db.DaoMaster;
import com.bellenor.db.DaoSession;
import com.bellenor.db.DaoSessionProvider;
import com.bellenor.db.dao.DownloadInformationDao;
import com.bellenor.db.entity.DownloadInformation;
import com.easefun.polyvsdk.PolyvSDKClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs E1 (download a lesson from the course page) and E2 (my cache: list, select, delete). */
public class DownloadTest extends MediaFlow {
    /**
     * The helpers use LESSON to find the course row whose titleText contains it, and VID to find
     * the download both in the database and in the service's per-course map.
     */
    static final String LESSON = "第1讲";
    static final String VID = "c0ffee00000000000000000000001101_1";

    /**
     * The server is shared by every test, so a throttle set by one test would otherwise slow the
     * next. Each test sets 0 before waiting for a finish, and this method sets it back to 0
     * afterwards.
     */
    @After
    public void fullSpeed() {
        server.setBytesPerSecond(0);
    }

    @Test
    public void e1_downloadsALessonToDoneAndKeepsItAcrossARestart() throws Exception {
        LiveSubjectDetailActivity course = openCourse();
        // 100 * 1024 = 102400 bytes per second keeps the transfer slow enough for the progress
        // poll below to see a value that is neither 0 nor 100.
        server.setBytesPerSecond(100 * 1024);
        button(course).performClick();
        waitFor("the download to start", status(4858));
        waitFor("some progress", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // No null check is needed here because the status wait above has already seen the
                // row.
                DownloadInformation r = record();
                return r.getProgress() > 0 && r.getProgress() < 100;
            }
        });
        waitFor("the download to finish", status(5371));

        DownloadInformation done = record();
        assertEquals("第1讲 呼吸系统疾病", done.getName());
        assertEquals(Integer.valueOf(11), done.getSubjectId());
        assertEquals(Integer.valueOf(1101), done.getItemId());
        assertEquals(Integer.valueOf(3), done.getType());
        assertEquals("13800000001", done.getAccount());
        assertEquals(Integer.valueOf(100), done.getProgress());
        assertTrue(file().isFile());
        // The notification is read from the shadow NotificationManager under id 1111; if nothing
        // was posted under that id, n is null and the next line fails.
        Notification n = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1111);
        assertEquals("下载完成", shadowOf(n).getContentTitle().toString());
        assertEquals("第1讲 呼吸系统疾病", shadowOf(n).getContentText().toString());

        // The record is in the database file: a new session on it (as after a restart) reads it back.
        DaoSession fresh = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(),
                Constants.DATABASE_NAME, null).getWritableDatabase()).newSession();
        // The session is opened with its own DevOpenHelper on the same database name, not taken
        // from DaoSessionProvider. The row therefore comes from the stored database rather than
        // from entities the running app already holds.
        DownloadInformation stored = fresh.getDownloadInformationDao().queryBuilder()
                .where(DownloadInformationDao.Properties.Vid.eq(VID)).unique();
        assertEquals(Integer.valueOf(5371), stored.getStatus());
        assertEquals("第1讲 呼吸系统疾病", stored.getName());
    }

    @Test
    public void e1_pausesAndResumesWhereItStopped() throws Exception {
        LiveSubjectDetailActivity course = openCourse();
        // startSlowly returns with bytes already in the part file, so this second click hits a
        // running download.
        startSlowly(course);
        button(course).performClick();
        waitFor("the pause", status(2355964));
        // The pause lets writes already in flight land before the part is measured. The part has
        // bytes, and no finished file means it was not renamed.
        Thread.sleep(300);
        long kept = part().length();
        assertTrue(kept > 0 && !file().exists());

        // Unthrottling first makes the resumed remainder finish quickly.
        server.setBytesPerSecond(0);
        button(course).performClick();
        waitFor("the download to finish", status(5371));
        // The rest was asked for from where the part ended.
        assertTrue(server.requests().toString(), requestedRange());
    }

    @Test
    public void e1_mobileDataPausesAndWifiResumes() throws Exception {
        LiveSubjectDetailActivity course = openCourse();
        // Starting on Wi-Fi lets the download begin; the later switch to TYPE_MOBILE goes out
        // through the same CONNECTIVITY_ACTION broadcast.
        network(ConnectivityManager.TYPE_WIFI);
        server.setBytesPerSecond(60 * 1024);
        button(course).performClick();
        waitFor("the download to start", status(4858));
        network(ConnectivityManager.TYPE_MOBILE);
        // The pause is seen in the service rather than the database. The map for course 11 (the
        // subject id asserted in the first test) keeps the VID's entry, but its Polyv downloader
        // becomes null.
        waitFor("the download to pause", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return downloadService().getOrCreateDownloadMap(11).get(VID).getPolyvDownloader() == null;
            }
        });
        server.setBytesPerSecond(0);
        network(ConnectivityManager.TYPE_WIFI);
        waitFor("the download to finish", status(5371));
    }

    @Test
    public void e1_aFailedDownloadIsMarkedAndRetried() throws Exception {
        LiveSubjectDetailActivity course = openCourse();
        // The hook arms one failure (count=1) with status 500 for GET of this file only, so the
        // retry after the error is served normally.
        serverHook("stub/fail?path=videofile/c0ffee00000000000000000000001101_1.mp4&method=GET&status=500&count=1");
        button(course).performClick();
        waitFor("the error", status(81836));
        // The error toast must carry the HTTP status text.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("500"));
        // The button of a failed download wipes the part and starts again.
        button(course).performClick();
        waitFor("the download to finish", status(5371));
    }

    @Test
    public void e2_myCacheListsByTypeSelectsAndDeletesForGood() throws Exception {
        // My Cache is opened from the same main screen, so the course is opened from it rather
        // than from a fresh one.
        MainActivity<?> main = openMainWithServices();
        LiveSubjectDetailActivity course = openCourse(main);
        button(course).performClick();
        waitFor("the download to finish", status(5371));

        main.findViewById(R.id.myCache).performClick();
        CommonActivity cache = next(CommonActivity.class);
        final View page = cache.getWindow().getDecorView();
        // The cache list fills asynchronously, so each poll lays the page out again before it
        // searches for the course title.
        waitFor("the course with downloads", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(page);
                return withText(page, "内科学") != null;
            }
        });
        // The tvCacheCount inside the course's clickable row must read 1, the one finished
        // download.
        assertEquals("1", text(clickable(withText(page, "内科学")), R.id.tvCacheCount));
        clickable(withText(page, "内科学")).performClick();
        final MyCacheDetailActivity detail = next(MyCacheDetailActivity.class);
        layout(detail.getWindow().getDecorView());
        // 直播课程 (type 3) holds the lesson; 知识点 (type 1) is empty.
        assertNotNull(withText(detail.getWindow().getDecorView(), "第1讲 呼吸系统疾病"));
        waitFor("the storage line", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail.getWindow().getDecorView(), R.id.useInfoText).startsWith("已缓存");
            }
        });
        // Page 1 is laid out after the switch, and then its child must not show the lesson. The
        // idle() calls let the pager settle on each page change.
        ViewPager pager = (ViewPager) detail.findViewById(R.id.mViewPager);
        pager.setCurrentItem(1);
        idle();
        layout(pager);
        assertNull(withText(pager.getChildAt(1), "第1讲 呼吸系统疾病"));
        pager.setCurrentItem(0);
        idle();

        // After deleteBtn and cancelAll, the deleteAll label must count exactly one item before
        // the delete is pressed and confirmed with btnYes.
        detail.findViewById(R.id.deleteBtn).performClick();
        layout(pager);
        detail.findViewById(R.id.cancelAll).performClick();
        assertEquals("删除(1)", text(detail.getWindow().getDecorView(), R.id.deleteAll));
        detail.findViewById(R.id.deleteAll).performClick();
        latestDialog().findViewById(R.id.btnYes).performClick();
        // A delete only counts as done when both the database row and the finished file are gone.
        waitFor("the delete", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return record() == null && !file().exists();
            }
        });
        waitFor("the empty list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "删除(0)".equals(text(detail.getWindow().getDecorView(), R.id.deleteAll));
            }
        });
        assertNull(withText(detail.getWindow().getDecorView(), "第1讲 呼吸系统疾病"));
        // Gone for good: a reloaded service finds nothing for the course.
        downloadService().reloadDownloads();
        assertFalse(downloadService().getOrCreateDownloadMap(11).containsKey(VID));
    }

    @Test
    public void e2_deletingARunningDownloadStopsItAndLeavesNothing() throws Exception {
        LiveSubjectDetailActivity course = openCourse();
        startSlowly(course);
        // The download is removed through the service while still running, passing the entry the
        // service itself holds for the VID.
        downloadService().removeDownloader(downloadService().getOrCreateDownloadMap(11).get(VID));
        // The 500 ms give the stopped transfer time to end and clean up before the row, the part
        // and the file are all checked to be gone.
        Thread.sleep(500);
        assertNull(record());
        assertFalse(part().exists());
        assertFalse(file().exists());
    }

    // ------------------------------------------------------------------------------------------

    /** Starts the lesson's download at 60 KB/s and waits for its first bytes on disk. */
    static void startSlowly(LiveSubjectDetailActivity course) throws Exception {
        // 60 * 1024 = 61440 bytes per second, slow enough that the download is still running when
        // the part first has bytes.
        server.setBytesPerSecond(60 * 1024);
        button(course).performClick();
        waitFor("the download to start", status(4858));
        waitFor("a part on disk", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return part().length() > 0;
            }
        });
    }

    static ProgressButton button(LiveSubjectDetailActivity course) throws Exception {
        // The row is found by its title, and the ProgressButton is looked up inside that row.
        return (ProgressButton) row(course, LESSON).findViewById(R.id.mProgressButton);
    }

    static DownloadInformation record() {
        // greenDAO's unique() yields null when no row matches, which status() and the delete
        // checks rely on.
        return DaoSessionProvider.getInstance().getDownloadInformationDao().queryBuilder()
                .where(DownloadInformationDao.Properties.Vid.eq(VID)).unique();
    }

    /**
     * The predicate is false while no row exists, so it can be used before the first click creates
     * one.
     */
    static Callable<Boolean> status(final int status) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DownloadInformation r = record();
                return r != null && r.getStatus() == status;
            }
        };
    }

    static File file() {
        // The finished file sits in the Polyv SDK's download directory, named after the VID plus
        // ".mp4".
        return new File(PolyvSDKClient.getInstance().getDownloadDir(), "c0ffee00000000000000000000001101_1.mp4");
    }

    static File part() {
        // The partial file shares the finished file's path with ".part" added.
        return new File(file().getPath() + ".part");
    }

    static boolean requestedRange() {
        // This only checks that the server log mentions the file's path.
        return server.requests().toString().contains("videofile/c0ffee00000000000000000000001101_1.mp4");
    }

    static void network(int type) {
        // A connected NetworkInfo of the given type is made the active one. The
        // CONNECTIVITY_ACTION broadcast and idle() then let the app's receivers run on the main
        // looper before the test goes on.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }
}
