package com.bellenor.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bellenor.AppTestBase;
import com.bellenor.app.R;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.component.ui.fragment.Profession.ProfessionSelectorFragment;
import com.bellenor.utils.PrefsHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The path a returning user takes to the main screen: launcher, splash, password sign-in, the
 * profession chooser, a package. Tests of helper "main"'s screens start from here.
 */
public abstract class MainFlow extends AppTestBase {
    protected static final String MOBILE = "13800000001";
    /** Who signs in: the seed's user with courses in two professions, unless a test picks another. */
    static String mobile = MOBILE;
    /** Where this test's requests start in the server's request log. */
    protected static int requestMark;

    @Before
    public void freshServer() throws Exception {
        serverHook("stub/reset");
        serverHook("stub/set?versionCode=1");
        requestMark = server.requests().size();
        mobile = MOBILE;
        // FileProvider keeps its roots in a static cache; each Robolectric test has new storage dirs.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // A returning user: the guide was seen for this version (WellcomeFragment compares it).
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putValue("last_app_version_code", 1);
    }

    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Launcher → splash → LoginFragment → password sign-in; returns the profession chooser. */
    protected static ProfessionSelectorFragment signIn() throws Exception {
        return signIn((FragmentActivity) startFromLauncher());
    }

    /** A new user: launcher → splash → the guide's last page → LoginFragment → sign-in. */
    protected static ProfessionSelectorFragment signInAsNewUser() throws Exception {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putValue("last_app_version_code", -1);
        Activity guide = startFromLauncher();
        ((android.support.v4.view.ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        guide.findViewById(R.id.tvShow).performClick();
        return signIn((FragmentActivity) next(com.bellenor.component.ui.activity.AccountActivity.class));
    }

    static ProfessionSelectorFragment signIn(final FragmentActivity account) throws Exception {
        submitSignIn(account);
        waitFor("the profession chooser", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ProfessionSelectorFragment f = chooser(account);
                return f != null && f.getView() != null && list(f).getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        return chooser(account);
    }

    /** Types the user's mobile and password into LoginFragment and presses 登录. */
    static void submitSignIn(FragmentActivity account) {
        View root = account.getWindow().getDecorView();
        ((TextView) root.findViewById(R.id.etUser)).setText(mobile);
        ((TextView) root.findViewById(R.id.etPwd)).setText("123456");
        root.findViewById(R.id.btnLogin).performClick();
    }

    static ProfessionSelectorFragment chooser(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfessionSelectorFragment) return (ProfessionSelectorFragment) f;
        }
        return null;
    }

    static ExpandableListView list(Fragment f) {
        return (ExpandableListView) f.getView().findViewById(R.id.expandableListView);
    }

    /** Opens the profession group (its packages load first) and returns the list. */
    protected static ExpandableListView openGroup(ProfessionSelectorFragment f, final int group) throws Exception {
        final ExpandableListView list = list(f);
        layout(list);
        list.performItemClick(list.getChildAt(group), group, list.getItemIdAtPosition(group));
        waitFor("the packages of the profession", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.isGroupExpanded(group);
            }
        });
        layout(list);
        return list;
    }

    /** The row of child `child` of the only open group (rows: groups before it, then its children). */
    protected static View childRow(ExpandableListView list, int group, int child) {
        return list.getChildAt(group + 1 + child);
    }

    protected static void layout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** Signs in and picks package child `child` (child 0 is the free course) of the first profession. */
    protected static MainActivity<?> openMain(int child) throws Exception {
        ProfessionSelectorFragment f = signIn();
        ExpandableListView list = openGroup(f, 0);
        childRow(list, 0, child).performClick();
        MainActivity<?> main = next(MainActivity.class);
        layout(main.getWindow().getDecorView());
        idle();
        return main;
    }

    /** Lets a sliding view (drawer) finish its animation: it moves on while drawn. */
    protected static void settle(View v) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(480, 1600, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            idleFor(40);
            v.getRootView().draw(canvas);
        }
    }

    protected static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", d);
        return d;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Thrown in place of System.exit, so a test sees the app leave without the JVM going. */
    protected static class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    /** Runs the action with System.exit trapped; returns the exit status, or null when it did not exit. */
    @SuppressWarnings("removal")
    protected static Integer runTrappingExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }
        });
        try {
            action.run();
            return null;
        } catch (ExitTrapped e) {
            return e.status;
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
