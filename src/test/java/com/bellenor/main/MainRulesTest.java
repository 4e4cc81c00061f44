/*
 * Robolectric tests of the main screen's edge rules, run against the stub server that MainFlow
 * resets before each test. Most tests reach the screen through openMain, which signs in and picks
 * a package; the server is set up for the case first, through serverHook, the mobile number or
 * granted permissions. Checks then read fragments, dialogs, intents started for a result,
 * notifications, or the server's request log through requested. Answers arrive asynchronously, so
 * each check on them polls with waitFor instead of asserting right away.
 */
package com.bellenor.main;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;
import android.widget.ListView;

import com.bellenor.app.R;
import com.bellenor.bean.SubjectModel;
import com.bellenor.component.service.UpdateService;
import com.bellenor.component.ui.activity.CommonActivity;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.component.ui.activity.PermissionsActivity;
import com.bellenor.component.ui.fragment.LiveFragment;
import com.bellenor.component.ui.fragment.MySubjectFragment;
import com.bellenor.component.ui.fragment.SubjectFragment;
import com.bellenor.component.ui.widget.PopupHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static com.bellenor.main.MainScreenTest.dialogTitled;
import static com.bellenor.main.MainScreenTest.fragment;
import static com.bellenor.main.MainScreenTest.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the main-screen jobs rest on: empty lists, packages not bought, forced updates, refusals. */
public class MainRulesTest extends MainFlow {

    /** A package not bought: no badge, an empty past list shows the placeholder row, and the live
     *  tab's package picker offers only the bought package of the profession. */
    @Test
    public void packageNotBoughtAndEmptyPastCourses() throws Exception {
        // Granting storage first keeps openMain from stopping at the permission request that
        // storageRefusedSkipsVersionCheck walks through.
        grantStorage();
        // Child 2 of the first profession is the package this test treats as not bought (child 0
        // is the free course).
        MainActivity<?> main = openMain(2);
        final SubjectFragment subjects = fragment(main, SubjectFragment.class);
        subjects.getView().findViewById(R.id.past_period_tv).performClick();
        waitFor("the empty placeholder", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty answer shows as exactly one row after the headers, and that row's model
                // has showType 1: with one header the count must be 2 and item 1 must be the
                // placeholder.
                ListView list = (ListView) subjects.getView().findViewById(R.id.listview);
                return list.getAdapter().getCount() == list.getHeaderViewsCount() + 1
                        && ((SubjectModel) list.getAdapter().getItem(list.getHeaderViewsCount())).getShowType() == 1;
            }
        });

        final LiveFragment live = fragment(main, LiveFragment.class);
        View bar = live.getView();
        assertEquals("临床冲刺班", text(bar, R.id.tvCurrentName));
        assertEquals(View.GONE, bar.findViewById(R.id.ivCourseStatus).getVisibility());
        // The picker's list is read from the fragment's private packageMenu helper, so the wait
        // can watch its adapter fill without the popup being shown.
        final ListView packages = (ListView) popupContent(live, "packageMenu").findViewById(R.id.listview);
        waitFor("the bought packages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return packages.getAdapter().getCount() == 1;
            }
        });
        // Opening the picker and clicking position 0 with a null view picks the single bought
        // package; the bar then shows its name and status icon.
        bar.findViewById(R.id.tvChangeCourse).performClick();
        packages.performItemClick(null, 0, 0);
        assertEquals("临床执业医师全程班", text(bar, R.id.tvCurrentName));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.ivCourseStatus).getVisibility());
        // Switching packages makes the fragment ask for that package's periods, which only the
        // request log shows.
        waitFor("the bought package's periods", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requested("GET /v2/user/period?expand=teacher&package_id=1");
            }
        });
    }

    /** A forced update that the user declines ends the app. */
    @Test
    public void forcedUpdateDeclinedExits() throws Exception {
        // The stub reports version 2 as a forced update, while freshServer left the installed
        // version at 1, so the version check shows the update dialog.
        serverHook("stub/set?versionCode=2&force_update=1");
        grantStorage();
        openMain(1);
        waitFor("the update dialog", dialogTitled("更新提示"));
        // Declining a forced update calls System.exit; runTrappingExit turns that call into an
        // exception and hands back the status, here 0, so the JVM keeps running.
        Integer status = runTrappingExit(new Runnable() {
            @Override
            public void run() {
                latestDialog().findViewById(R.id.btnCancel).performClick();
            }
        });
        assertEquals(Integer.valueOf(0), status);
    }

    /** Storage refused: a toast, and no version check. */
    @Test
    public void storageRefusedSkipsVersionCheck() throws Exception {
        MainActivity<?> main = openMain(1);
        // Without grantStorage, MainActivity starts PermissionsActivity for a result; the test
        // builds that activity from the same intent and refuses both storage permissions.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        PermissionsActivity permissions = start(PermissionsActivity.class, asked.intent);
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(1111, shadowOf(permissions).getResultCode());

        // The refusal's result code goes back to MainActivity as if PermissionsActivity had
        // finished.
        shadowOf(main).receiveResult(asked.intent, shadowOf(permissions).getResultCode(), null);
        idle();
        assertEquals("您拒绝了读写SD卡权限", ShadowToast.getTextOfLatestToast());
        // The pause and second idle give any background version check time to reach the server
        // before the test asserts it never asked.
        Thread.sleep(300);
        idle();
        assertFalse(requested("GET /v2/version/1"));
    }

    /** A user without courses sees the empty hint under 我的课程, and only the 全部 tag. */
    @Test
    public void noCoursesShowsEmptyHint() throws Exception {
        // A seed user with no courses; freshServer sets mobile back to MOBILE for the next test.
        mobile = "13800000002";
        grantStorage();
        MainActivity<?> main = openMain(1);
        main.findViewById(R.id.mySubject).performClick();
        CommonActivity page = next(CommonActivity.class);
        final MySubjectFragment mine = fragment(page, MySubjectFragment.class);
        final RecyclerView tags = (RecyclerView) mine.getView().findViewById(R.id.titleRecyclerView);
        // Both conditions are needed: the hint is only meaningful once user/course has answered
        // and the tags hold just 全部.
        waitFor("the answer of user/course", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requested("GET /v2/user/course") && tags.getAdapter().getItemCount() == 1;
            }
        });
        View hint = mine.getView().findViewById(R.id.tvHintText);
        assertEquals("暂时没有已报名的课程", ((TextView) hint).getText().toString());
        // Visibility is set on the hint's container, not on the text view itself.
        assertEquals(View.VISIBLE, ((View) hint.getParent()).getVisibility());
        assertEquals(0, mine.getAdapter().getItemCount());
    }

    /** A failed APK download takes the progress notification away and stops the update service. */
    @Test
    public void failedApkDownloadStopsUpdateService() throws Exception {
        // The stub answers the APK path with 404. The service is built directly from an intent,
        // without the main screen.
        serverHook("stub/fail?path=apk/bellenor-2.apk&status=404");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
                .putExtra("updateUrl", server.url() + "apk/bellenor-2.apk");
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        final UpdateService service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
        waitFor("the service to stop", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // After the failure no notification may remain and no non-empty APK may be left in the
        // external cache.
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(new File(service.getExternalCacheDir(), "bellenor-2.apk").length() > 0);
    }

    /** The avatar from the camera: the shot written to the camera's output is what goes to the crop. */
    @Test
    public void avatarFromCameraIsCropped() throws Exception {
        grantStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // External storage must report mounted for the photo file there to be written and read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity<?> main = openMain(1);
        main.findViewById(R.id.userHead).performClick();
        ((ListView) latestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0);

        // Item 0 of the avatar dialog starts an image capture for a result, with an output Uri in
        // EXTRA_OUTPUT.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A JPEG is written before RESULT_OK comes back with no data, so the app must find the
        // shot by its own output Uri.
        MainScreenTest.writeJpeg(new File(Environment.getExternalStorageDirectory(), "photo.jpg"));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop must work on the same Uri the camera was told to write to.
        assertEquals(output, crop.intent.getData());
    }

    /**
     * Reads the owner's private field by name, then PopupHelper's private contentView;
     * getDeclaredField searches only the owner's own class, so a missing field fails the test with
     * NoSuchFieldException.
     */
    static View popupContent(Object owner, String field) throws Exception {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        PopupHelper helper = (PopupHelper) f.get(owner);
        Field w = PopupHelper.class.getDeclaredField("contentView");
        w.setAccessible(true);
        return (View) w.get(helper);
    }
}
