/*
 * End-to-end tests of the main screen and the screens it opens, run from the launcher in
 * Robolectric. Each test either signs in through MainFlow's helpers or has the stub server fail,
 * and most continue to a package with openMain. Tests change server state with serverHook, act
 * through clicks and key events, and feed activity results and permission answers back through
 * shadows. The helpers at the end build waitFor conditions over dialogs, course lists and counts,
 * and search the server's request log. That search starts at requestMark, which freshServer sets,
 * so requests from earlier tests do not count.
 */
package com.bellenor.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bellenor.app.BellenorApplication;
import com.bellenor.app.R;
import com.bellenor.component.service.UpdateService;
import com.bellenor.component.ui.activity.CommonActivity;
import com.bellenor.component.ui.activity.FileManagerActivity;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.component.ui.activity.PermissionsActivity;
import com.bellenor.component.ui.fragment.LiveFragment;
import com.bellenor.component.ui.fragment.MySubjectFragment;
import com.bellenor.component.ui.fragment.Profession.ProfessionSelectorFragment;
import com.bellenor.component.ui.fragment.SubjectFragment;
import com.bellenor.component.ui.widget.CustomDrawerLayout;
import com.bellenor.bean.SubjectModel;
import com.bellenor.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1-B7: the main screen and what hangs off it, each run from the launcher as a returning user. */
public class MainScreenTest extends MainFlow {

    @Test
    public void b1_choosesProfessionThenPackage() throws Exception {
        // Sets the stored version code to -1 so the guide shows. The test then pages to its last
        // page and signs in.
        ProfessionSelectorFragment chooser = signInAsNewUser();
        // The seed user has courses in two professions, so the chooser lists two groups.
        assertEquals(2, list(chooser).getExpandableListAdapter().getGroupCount());
        ExpandableListView list = openGroup(chooser, 0);
        // The first profession has a free course (child 0) and two packages.
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        // childRow gives row 0 + 1 + 0 = 1 for the free course and row 2 for the first package.
        assertEquals("临床医学入门", text(childRow(list, 0, 0), R.id.tvName));
        assertEquals("临床执业医师全程班", text(childRow(list, 0, 1), R.id.tvName));

        // The free course opens the course page in audition mode.
        childRow(list, 0, 0).performClick();
        // Reads the started intent straight from the queue instead of building the course page.
        Intent free = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveSubjectDetailActivity.class.getName(), free.getComponent().getClassName());
        // Both values sit in the bundle stored under FRAGMENT_BUNDLE, not as direct extras.
        assertTrue(free.getBundleExtra("FRAGMENT_BUNDLE").getBoolean("audition"));
        assertEquals(4, free.getBundleExtra("FRAGMENT_BUNDLE").getInt("course_id"));

        // Picking the first package opens the main screen and stores the choice in preferences.
        childRow(list, 0, 1).performClick();
        next(MainActivity.class);
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, prefs.getInt("ProfessionId", 0));
        assertEquals(1, prefs.getInt("ProfessionCourseId", 0));
        assertEquals("临床执业医师全程班", prefs.getString("professionPackageName", ""));
        // The preference key is used exactly as the app spells it.
        assertTrue(prefs.getBoolean("pacakgeisbought", false));
    }

    @Test
    public void b1_aProfessionListThatFailsSaysSoAndStopsWaiting() throws Exception {
        // The list is asked for once and retried five times before the failure is reported.
        serverHook("stub/fail?path=v2/profession&status=500&count=6");
        submitSignIn((FragmentActivity) startFromLauncher());
        waitFor("the failure", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for any toast and then checks its text. A wrong message thus fails the
                // assertion and shows the text, instead of running into the wait's timeout.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("Injected failure 500", ShadowToast.getTextOfLatestToast());
        // The loading dialog must be dismissed once the failure has been reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void b2_mainScreenTabsDrawerPopupAndBackTwice() throws Exception {
        // Storage is granted before the main screen opens, so it does not start the permission
        // flow that b4 checks.
        grantStorage();
        final MainActivity<?> main = openMain(1);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        assertEquals("课程", tabs.getTabAt(0).getText().toString());
        assertEquals("直播", tabs.getTabAt(1).getText().toString());

        // 课程: the package's current courses under its header, then the past ones.
        final SubjectFragment subjects = pagerFragment(main, SubjectFragment.class);
        // courseNames joins the names with commas in list order, so both the order and the set of
        // courses must match.
        waitFor("the current courses", courseNames(subjects, "内科学,外科学"));
        waitFor("the package header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "临床执业医师全程班".equals(text(subjects.getView(), R.id.tvCourseName));
            }
        });
        subjects.getView().findViewById(R.id.past_period_tv).performClick();
        waitFor("the past courses", courseNames(subjects, "诊断学"));

        // 直播: periods of the package from the selected day on, and the bought package's name.
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Lets the pager switch to the live tab before its fragment is read.
        idle();
        final LiveFragment live = pagerFragment(main, LiveFragment.class);
        waitFor("the live periods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) live.getView().findViewById(R.id.listView)).getAdapter().getCount() > 0;
            }
        });
        assertEquals("临床执业医师全程班", text(live.getView(), R.id.tvCurrentName));
        // The date selector's next day reloads the periods from that day.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        // Formats the next day by the device clock with Locale.ROOT, so the digits match the
        // request's yyyyMMdd form in any locale. Calendar.add rolls over month and year ends.
        final String tomorrow = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.ROOT).format(day.getTime());
        live.getView().findViewById(R.id.ivRight).performClick();
        waitFor("the next day's periods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // requested matches a prefix, so the request must begin with this path and query
                // in this order.
                return requested("GET /v2/user/period?expand=teacher&package_id=1&day=" + tomorrow);
            }
        });
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ivScreen).getVisibility());
        // The name shown is the signed-in mobile with its middle digits masked.
        assertEquals("138*****001", text(main.getWindow().getDecorView(), R.id.tvName));

        // The profession popup on the 课程 tab switches the package the tab shows.
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Switches the courses tab back to current courses before the popup changes the package.
        subjects.getView().findViewById(R.id.current_period_tv).performClick();
        idle();
        main.findViewById(R.id.ivScreen).performClick();
        final View popup = MainRulesTest.popupContent(main, "professionSelector");
        final ExpandableListView packages = (ExpandableListView) popup.findViewById(R.id.expandableListView);
        waitFor("the profession's packages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the profession's name and its two package groups, because the
                // popup fills them in after loading.
                return "临床医学".equals(text(popup, R.id.tvName))
                        && packages.getExpandableListAdapter().getGroupCount() == 2;
            }
        });
        // Its free-course row opens that course in audition mode.
        popup.findViewById(R.id.rlFree).performClick();
        Intent free = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveSubjectDetailActivity.class.getName(), free.getComponent().getClassName());
        // The free row carries its course id under profession_course_id, not under course_id as in
        // b1.
        assertEquals(19, free.getBundleExtra("FRAGMENT_BUNDLE").getInt("profession_course_id"));
        assertTrue(free.getBundleExtra("FRAGMENT_BUNDLE").getBoolean("audition"));
        layout(packages);
        // Clicks row 1, the second package group, which stores package 2 as the current one.
        packages.performItemClick(packages.getChildAt(1), 1, packages.getItemIdAtPosition(1));
        assertEquals(2, PrefsHelper.getInstance(main).getInt("ProfessionCourseId", 0));
        // Lays out the window again so that the courses list rebuilds its rows for the new
        // package.
        layout(main.getWindow().getDecorView());
        waitFor("the other package's courses", courseNames(subjects, "外科学"));
        assertEquals("临床冲刺班", text(live.getView(), R.id.tvCurrentName));
        // The live tab shows the new package's name and hides the course-status icon.
        assertEquals(View.GONE, live.getView().findViewById(R.id.ivCourseStatus).getVisibility());

        // The drawer opens from the avatar; back closes it.
        CustomDrawerLayout drawer = (CustomDrawerLayout) main.findViewById(R.id.drawerLayout);
        main.findViewById(R.id.ivLeftHeader).performClick();
        // settle draws the window 30 times, 40 ms apart, which moves the drawer animation on by
        // about 1200 ms.
        settle(drawer);
        assertTrue(drawer.isDrawerVisible(Gravity.LEFT));
        // With the drawer open, back closes it and does not count as the first press of the exit
        // sequence.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(drawer);
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));

        // Back once warns, back again within 2 s leaves the app.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The second back press leads to System.exit. runTrappingExit turns that exit into a
        // returned status, so the JVM keeps running.
        Integer status = runTrappingExit(new Runnable() {
            @Override
            public void run() {
                main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        });
        assertEquals(Integer.valueOf(0), status);
        assertTrue(main.isFinishing());
    }

    @Test
    public void b3_versionCheckOffersUpdateAndDownloadsApk() throws Exception {
        // The server now reports version 2, above the version 1 that freshServer set, so the main
        // screen offers an update.
        serverHook("stub/set?versionCode=2");
        grantStorage();
        MainActivity<?> main = openMain(1);
        waitFor("the update dialog", dialogTitled("更新提示"));
        // Confirming the update starts UpdateService with the download URL as an extra.
        latestDialog().findViewById(R.id.btnYes).performClick();

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        final String url = service.getStringExtra("updateUrl");
        // Passing url as the message shows the actual URL if the check fails.
        assertTrue(url, url.startsWith(server.url()) && url.endsWith(".apk"));
        // The service is built and given one start command by hand, because the started service's
        // intent is only queued in the shadow.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // The APK is expected in the external cache dir, under the last segment of the URL's path.
        final File apk = new File(main.getExternalCacheDir(), Uri.parse(url).getLastPathSegment());
        waitFor("the downloaded APK offered for install", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                // peekNextStartedActivity leaves the intent queued. The wait ends once the file
                // has reached 24576 bytes and an activity carrying a data URI has been started.
                return apk.length() == 24576 && next != null && next.getData() != null;
            }
        });
    }

    @Test
    public void b4_storagePermissionGrantedThenVersionChecked() throws Exception {
        // Storage is not granted here, so the main screen asks for it first.
        MainActivity<?> main = openMain(1);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(255, asked.requestCode);
        // The version check must wait until permission has been answered.
        assertFalse(requested("GET /v2/version/1"));

        // start builds the PermissionsActivity from the captured intent and runs it up to resumed.
        PermissionsActivity permissions = start(PermissionsActivity.class, asked.intent);
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        // The shadow grants storage before the result is handed in, so checks made while handling
        // it see the permission.
        grantStorage();
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // PermissionsActivity finishes with result code 1010, which is passed back to the main
        // screen below.
        assertEquals(1010, shadowOf(permissions).getResultCode());
        assertTrue(permissions.isFinishing());

        // Delivers that result to the main screen as if PermissionsActivity had returned, which
        // lets the version check go out.
        shadowOf(main).receiveResult(asked.intent, shadowOf(permissions).getResultCode(), null);
        waitFor("the version check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requested("GET /v2/version/1");
            }
        });
    }

    @Test
    public void b5_myCoursesByTagAndPeriodWithPaging() throws Exception {
        grantStorage();
        MainActivity<?> main = openMain(1);
        // My courses opens a CommonActivity hosting MySubjectFragment.
        main.findViewById(R.id.mySubject).performClick();
        CommonActivity page = next(CommonActivity.class);
        final MySubjectFragment mine = fragment(page, MySubjectFragment.class);
        final RecyclerView tags = (RecyclerView) mine.getView().findViewById(R.id.titleRecyclerView);
        waitFor("the tags and the first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when 3 tags and a first page of 4 courses have both loaded.
                return tags.getAdapter().getItemCount() == 3 && courses(mine) == 4;
            }
        });
        // Calls the fragment's load-more path directly instead of scrolling to the end. The next
        // page brings the count from 4 to 5.
        mine.onMoreAsked(4, 1, 3);
        waitFor("the next page", coursesCount(mine, 5));

        mine.getView().findViewById(R.id.past_period_tv).performClick();
        waitFor("the past courses", coursesCount(mine, 1));
        // From 往期, the tag of the second profession (护理学) shows its two courses under 全部.
        tags.scrollToPosition(2);
        layout(tags);
        // A layout may ask for the shown list's next page: its answer comes before the tag's request.
        requestsFinished();
        tags.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitFor("the courses of one profession", coursesCount(mine, 2));
        // The exact request shows that the tag filters by profession 2.
        assertTrue(server.requests().contains("GET /v2/user/course?_format=json&profession_id=2"));
        // Choosing a tag also selects the all-periods filter.
        assertTrue(mine.getView().findViewById(R.id.all_period_tv).isSelected());
    }

    @Test
    public void b6_settingsSizesDefinitionCachePathVersionRow() throws Exception {
        grantStorage();
        MainActivity<?> main = openMain(1);
        main.findViewById(R.id.mySetting).performClick();
        CommonActivity page = next(CommonActivity.class);
        final View root = page.getWindow().getDecorView();
        assertEquals("当前版本:v1.0", text(root, R.id.tvVersion));
        waitFor("the cache sizes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both size labels start empty and fill once their sizes are computed.
                return !text(root, R.id.tvVideoSize).isEmpty() && !text(root, R.id.tvImageSize).isEmpty();
            }
        });

        root.findViewById(R.id.rlDefinition).performClick();
        // The definition options are a RecyclerView in the latest dialog. Position 2 is scrolled
        // to and laid out so it has a view holder to click.
        RecyclerView options = (RecyclerView) latestDialog().findViewById(R.id.RecyclerView);
        options.scrollToPosition(2);
        layout(options);
        options.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("超清", text(root, R.id.tvDefinitionText));
        // The chosen option's position, 2, is stored as the video definition preference.
        assertEquals(2, PrefsHelper.getInstance(page).getInt("video_definition", -1));

        root.findViewById(R.id.rlClean).performClick();
        // Confirms the clean in its dialog. idle then lets the size label update.
        latestDialog().findViewById(R.id.btnYes).performClick();
        idle();
        assertEquals("0B", text(root, R.id.tvImageSize));

        // Cache path: the storage choice and the directory browser over the storage roots.
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies");
        // mkdirs returns false when the folder already exists, so isDirectory covers that case.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        root.findViewById(R.id.rlCache).performClick();
        Dialog storages = latestDialog();
        assertEquals("缓存路径设置", text(storages.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView storageList = (RecyclerView) storages.findViewById(R.id.RecyclerView);
        layout(storageList);
        // Picking the first storage sets the cache path and then opens the directory browser.
        storageList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The expected path is the bellenor folder under external storage.
        String videoPath = new File(Environment.getExternalStorageDirectory(), "bellenor").getAbsolutePath();
        assertEquals(videoPath, text(root, R.id.tvCachePath));
        assertEquals(videoPath, PrefsHelper.getInstance(page).getString("videopath", ""));
        FileManagerActivity files = next(FileManagerActivity.class);
        ListView names = (ListView) files.findViewById(R.id.listview);
        // The browser's first item is a storage root, which must exist as a directory.
        String rootPath = (String) names.getAdapter().getItem(0);
        assertTrue(rootPath, new File(rootPath).isDirectory());
        // Clicking position 0 enters that root, so its folders, including Movies, are listed.
        names.performItemClick(null, 0, 0);
        assertTrue(contains(names, "Movies"));
        // Up goes back to the roots, which puts the same root first again.
        files.findViewById(R.id.btnUp).performClick();
        assertEquals(rootPath, names.getAdapter().getItem(0));

        // Raising the server version afterwards makes the version row offer an update.
        serverHook("stub/set?versionCode=2");
        root.findViewById(R.id.rlVersion).performClick();
        waitFor("the update offer", dialogTitled("提示"));
    }

    @Test
    public void b7_changesAvatarFromAlbum() throws Exception {
        grantStorage();
        // Marks external storage as mounted, because the album image and the crop output are
        // written there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity<?> main = openMain(1);
        main.findViewById(R.id.userHead).performClick();
        ListView sources = (ListView) latestDialog().findViewById(R.id.listView);
        // Position 1 of the dialog's source list starts the album picker. A null view is enough
        // for performItemClick.
        sources.performItemClick(null, 1, 1);

        // The album answers with an image on external storage; the crop writes its output file.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no image picker", pick);
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        // Writes a real JPEG, so that code decoding the picked image finds a valid file.
        writeJpeg(picked);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop's output is written before its result is handed back, because no crop activity
        // runs to produce the file.
        writeJpeg(new File(Environment.getExternalStorageDirectory(), "crop_photo.jpg"));
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        waitFor("the uploaded avatar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String url = BellenorApplication.getInstance().getLoginModel().getAvatarUrl();
                // The wait requires both the avatar PUT request and a stored avatar URL that
                // contains upload.
                return requested("PUT /v2/user/avatar") && url != null && url.contains("upload");
            }
        });
        // The image is posted before the avatar is set.
        assertTrue(requested("POST /v2/image"));
        // The menu and the main screen's header load the new avatar.
        waitFor("the new avatar's image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requested("GET /uploads/");
            }
        });
    }

    // ------------------------------------------------------------------------------------------

    static void writeJpeg(File file) throws Exception {
        // A small 8 by 8 bitmap, compressed as JPEG at quality 90, is enough for the app to read
        // as an image.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        // try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Whether this test's run made a request starting with prefix (the server's log spans the run). */
    static boolean requested(String prefix) {
        java.util.List<String> log = server.requests();
        // Only entries from requestMark on are searched. Math.min keeps subList valid if the log
        // is shorter than the mark. For example, with mark 40 and 45 entries, entries 40 to 44 are
        // searched.
        for (String r : log.subList(Math.min(requestMark, log.size()), log.size())) {
            if (r.startsWith(prefix)) return true;
        }
        return false;
    }

    /**
     * Exact match against the adapter's items, which must be strings to compare equal.
     */
    static boolean contains(ListView list, String item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i))) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T pagerFragment(FragmentActivity a, Class<T> cls) {
        // Looks the fragment up like fragment does, among all fragments attached to the activity.
        return fragment(a, cls);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Returns the first attached fragment of the class. If there is none, the test fails with
        // the class's simple name.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static Callable<Boolean> courseNames(final SubjectFragment f, final String names) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) f.getView().findViewById(R.id.listview);
                StringBuilder shown = new StringBuilder();
                // Header views are skipped. Any item without a course means the list is still
                // loading, so the condition is false. The names are joined as in "内科学,外科学".
                for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
                    SubjectModel s = (SubjectModel) list.getAdapter().getItem(i);
                    if (s.getCourse() == null) return false;
                    shown.append(shown.length() > 0 ? "," : "").append(s.getCourse().getName());
                }
                return names.equals(shown.toString());
            }
        };
    }

    static int courses(MySubjectFragment f) {
        // Counts every item of the fragment's adapter.
        return f.getAdapter().getItemCount();
    }

    static Callable<Boolean> coursesCount(final MySubjectFragment f, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exact equality, so a page that brings too many rows also keeps the wait going.
                return courses(f) == n;
            }
        };
    }

    static Callable<Boolean> dialogTitled(final String title) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                // Matches only a showing dialog that has a tvTitle view with exactly this title.
                // Dialogs without that view are ignored.
                return d != null && d.isShowing() && d.findViewById(R.id.tvTitle) != null
                        && title.equals(text(d.getWindow().getDecorView(), R.id.tvTitle));
            }
        };
    }
}
