/*
 * Drives the account screens from the launcher against the replacement server. Tests type into
 * fragment fields, click, and wait for toasts, top fragments, started activities or the SMS codes
 * the server records. Extra users are created directly on the server through http(), which sends
 * an app token from appToken() and optionally a cookie jar. Two Application subclasses store a
 * signed-in user and session cookie before the app's own onCreate, to test restoring and refusing
 * a session at start. New mobiles come from a shared counter, so they stay distinct within a run
 * and never share the seed users' 138 prefix.
 */
package com.bellenor.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenor.AppTestBase;
import com.bellenor.app.BellenorApplication;
import com.bellenor.component.module.account.activity.LoginActivity;
import com.bellenor.component.module.account.activity.RegisterActivity;
import com.bellenor.component.module.account.activity.SupplementActivity;
import com.bellenor.component.ui.activity.AccountActivity;
import com.bellenor.component.ui.activity.CommonActivity;
import com.bellenor.component.ui.activity.MainActivity;
import com.bellenor.component.ui.fragment.Profession.ProfessionSelectorFragment;
import com.bellenor.component.ui.fragment.account.ChangePwdFragment;
import com.bellenor.component.ui.fragment.account.ForgotPwdFragment;
import com.bellenor.component.ui.fragment.account.LoginCodeFragment;
import com.bellenor.component.ui.fragment.account.LoginFragment;
import com.bellenor.component.ui.fragment.account.RegisterFragment;
import com.bellenor.component.ui.fragment.account.RegisterProfessionFragment;
import com.bellenor.net.PersistentCookieStore;
import com.bellenor.utils.AppVersionUtils;
import com.bellenor.utils.PrefsHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs A3-A9: the account screens from the launcher, against the replacement server.
 * Seed users (password 123456): 13800000001 has a profession, 13800000002 has none.
 */
public class AccountTest extends AppTestBase {

    /**
     * Seeded from the clock so that separate runs against a server that kept its users start at
     * different numbers. The remainder keeps the seed below 100000.
     */
    private static final AtomicInteger NEXT_MOBILE = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    /** A mobile no seed or earlier test uses. */
    private static String newMobile() {
        // Each call takes the next counter value and pads it to eight digits after 139. For
        // example, a seed of 42317 gives 13900042318 on the first call. The modulo keeps the value
        // at eight digits if the counter grows.
        return String.format("139%08d", NEXT_MOBILE.incrementAndGet() % 100000000);
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void a3_signInWithPassword_opensProfessionChooser_andPrefillsNextTime() throws Exception {
        // The seed user here has no profession, which is why a correct sign-in ends on the
        // profession chooser instead of the main screen.
        AccountActivity activity = openAccountScreen();
        LoginFragment login = top(activity, LoginFragment.class);

        type(login, com.bellenor.app.R.id.etUser, "13800000002");
        type(login, com.bellenor.app.R.id.etPwd, "wrong-pass");
        click(login, com.bellenor.app.R.id.btnLogin);
        // A wrong password must give this toast without leaving the login fragment, so the same
        // fragment is reused below.
        waitForToast("登录失败 手机号或密码错误");

        type(login, com.bellenor.app.R.id.etPwd, "123456");
        click(login, com.bellenor.app.R.id.btnLogin);
        waitForTop(activity, ProfessionSelectorFragment.class);
        // The signed-in model is held by the application singleton, and the mobile is checked
        // there.
        assertEquals("13800000002", BellenorApplication.getInstance().getLoginModel().getMobile());

        // next start: the user has no profession yet, so login shows again with the saved credentials
        AccountActivity again = openAccountScreen();
        // A second launcher start in the same test must still show login, because this user has no
        // profession. The fields are expected to be prefilled from what the earlier sign-in
        // stored.
        LoginFragment prefilled = top(again, LoginFragment.class);
        assertEquals("13800000002", text(prefilled, com.bellenor.app.R.id.etUser));
        assertEquals("123456", text(prefilled, com.bellenor.app.R.id.etPwd));
    }

    @Test
    public void a3_aPasswordWithFormCharactersSignsIn() throws Exception {
        // The helper sends its form body without encoding, so the password is encoded here to
        // reach the server intact. The screen below gets it raw, so the sign-in only succeeds if
        // the app encodes & and + itself.
        String mobile = registerOnServer(java.net.URLEncoder.encode("ab&c+1234", "UTF-8"));
        AccountActivity activity = openAccountScreen();
        LoginFragment login = top(activity, LoginFragment.class);
        type(login, com.bellenor.app.R.id.etUser, mobile);
        type(login, com.bellenor.app.R.id.etPwd, "ab&c+1234");
        click(login, com.bellenor.app.R.id.btnLogin);
        waitForTop(activity, ProfessionSelectorFragment.class);
    }

    @Test
    public void a4_signInWithSmsCode_countsDownAndOpensMain() throws Exception {
        AccountActivity activity = openAccountScreen();
        click(top(activity, LoginFragment.class), com.bellenor.app.R.id.tvLoginCode);
        LoginCodeFragment code = waitForTop(activity, LoginCodeFragment.class);
        // Empty because no user has signed in yet in this test's fresh application.
        assertEquals("", text(code, com.bellenor.app.R.id.etMobile)); // nobody signed in on this device yet

        type(code, com.bellenor.app.R.id.etMobile, "13800000001");
        click(code, com.bellenor.app.R.id.tvGetCode);
        final String sms = waitForSms("13800000001");
        final TextView seconds = code.getView().findViewById(com.bellenor.app.R.id.tvSeconds);
        // The pattern accepts 50s to 59s, so the countdown must have started from around sixty and
        // be showing while the get-code link is hidden.
        waitFor("countdown", () -> seconds.getVisibility() == View.VISIBLE && seconds.getText().toString().matches("5\\ds"));
        assertEquals(View.GONE, code.getView().findViewById(com.bellenor.app.R.id.tvGetCode).getVisibility());

        // A wrong code is chosen to differ from the real one. If the server sent 000000, 111111 is
        // typed instead, so the refusal is certain.
        type(code, com.bellenor.app.R.id.etCode, "000000".equals(sms) ? "111111" : "000000");
        click(code, com.bellenor.app.R.id.btnLogin);
        waitForToast("登录失败 验证码错误");

        type(code, com.bellenor.app.R.id.etCode, sms);
        click(code, com.bellenor.app.R.id.btnLogin);
        // This seed user has a profession, so a code sign-in goes straight to the main screen and
        // not to the chooser.
        waitForStarted(MainActivity.class);
        assertEquals("13800000001", BellenorApplication.getInstance().getLoginModel().getMobile());
    }

    @Test
    public void a5_register_choosesProfession_andOpensMain() throws Exception {
        String mobile = newMobile();
        AccountActivity activity = openAccountScreen();
        click(top(activity, LoginFragment.class), com.bellenor.app.R.id.tvRegister);
        // A fresh mobile is used, so the server knows no user for it before this test.
        RegisterFragment register = waitForTop(activity, RegisterFragment.class);

        type(register, com.bellenor.app.R.id.etMobile, mobile);
        click(register, com.bellenor.app.R.id.tvGetCode);
        String sms = waitForSms(mobile);
        type(register, com.bellenor.app.R.id.etCode, sms.equals("000000") ? "111111" : "000000");
        click(register, com.bellenor.app.R.id.btnRegister);
        waitForToast("验证码错误");

        type(register, com.bellenor.app.R.id.etCode, sms);
        click(register, com.bellenor.app.R.id.btnRegister);
        final View pwdStep = register.getView().findViewById(com.bellenor.app.R.id.rlPwd);
        // The password row only appears after the server accepts the code, so the test waits for
        // it instead of typing at once.
        waitFor("password step", () -> pwdStep.getVisibility() == View.VISIBLE);
        type(register, com.bellenor.app.R.id.etPwd, "abc12345");
        click(register, com.bellenor.app.R.id.btnRegisterPwd);

        final RegisterProfessionFragment pro = waitForTop(activity, RegisterProfessionFragment.class);
        // The first choice gets a ProfessionModel tag only once the list has loaded from the
        // server, so the test waits for both the view and its tag.
        waitFor("professions", () -> pro.getView().findViewById(com.bellenor.app.R.id.rb1) != null
                && pro.getView().findViewById(com.bellenor.app.R.id.rb1).getTag() != null);
        final View choice = pro.getView().findViewById(com.bellenor.app.R.id.rb1);
        ((android.widget.CompoundButton) choice).setChecked(true);
        // The id is read from the tag the app set, so the test does not depend on which profession
        // the server lists first.
        int professionId = ((com.bellenor.bean.ProfessionModel) choice.getTag()).getId();
        assertTrue(pro.getView().findViewById(com.bellenor.app.R.id.btnOK).isEnabled());
        click(pro, com.bellenor.app.R.id.btnOK);

        waitForStarted(MainActivity.class);
        assertEquals(professionId, BellenorApplication.getInstance().getLoginModel().getStudent().getProfession_id());
        // The choice must reach the server as well as the local model, checked against the
        // server's stored user record.
        JsonObject user = serverUser(mobile);
        assertEquals(professionId, user.get("profession_id").getAsInt());
    }

    @Test
    public void a6_forgotPassword_thenSignInWithTheNewOne() throws Exception {
        // The user is created directly on the server with a known old password, so the test only
        // drives the reset.
        String mobile = registerOnServer("oldpass1");
        AccountActivity activity = openAccountScreen();
        click(top(activity, LoginFragment.class), com.bellenor.app.R.id.tvForgotPwd);
        ForgotPwdFragment forgot = waitForTop(activity, ForgotPwdFragment.class);

        type(forgot, com.bellenor.app.R.id.etMobile, mobile);
        click(forgot, com.bellenor.app.R.id.tvGetCode);
        String sms = waitForSms(mobile);
        type(forgot, com.bellenor.app.R.id.etCode, sms);
        click(forgot, com.bellenor.app.R.id.btnNext);
        final View pwdStep = forgot.getView().findViewById(com.bellenor.app.R.id.rlPwd);
        waitFor("new password step", () -> pwdStep.getVisibility() == View.VISIBLE);
        type(forgot, com.bellenor.app.R.id.etPwd, "newpass2");
        click(forgot, com.bellenor.app.R.id.btnOk);
        // After the password is changed the screen is expected to return to the login fragment,
        // which is awaited next.
        waitForToast("密码已修改");
        LoginFragment login = waitForTop(activity, LoginFragment.class);

        type(login, com.bellenor.app.R.id.etUser, mobile);
        type(login, com.bellenor.app.R.id.etPwd, "oldpass1");
        click(login, com.bellenor.app.R.id.btnLogin);
        // The old password must now fail and the new one succeed, proving the change reached the
        // server.
        waitForToast("登录失败 手机号或密码错误");
        type(login, com.bellenor.app.R.id.etPwd, "newpass2");
        click(login, com.bellenor.app.R.id.btnLogin);
        waitForTop(activity, ProfessionSelectorFragment.class);
    }

    /** A user signed in on an earlier run (stored user + session cookie) comes back at start. */
    public static class SignedInBefore extends BellenorApplication {
        /**
         * Package-private, so that SessionExpired can override it and flip only the server's
         * answer.
         */
        boolean sessionExpired() {
            return false;
        }

        @Override
        public void onCreate() {
            try {
                // This runs before super.onCreate, so the stored user and cookie are in place when
                // the app's own start-up reads them. Checked exceptions are wrapped because
                // onCreate cannot throw them.
                signInEarlier(this, "13800000001", "123456", sessionExpired());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            super.onCreate();
        }
    }

    /** The same, but the server no longer knows the session (GET session answers 401). */
    public static class SessionExpired extends SignedInBefore {
        @Override
        boolean sessionExpired() {
            // signInEarlier then makes the server fail the next GET of the session with 401.
            return true;
        }
    }

    @Test
    @Config(application = SignedInBefore.class)
    public void a7_sessionRestoredAtStart_opensMain() throws Exception {
        // Starting from the launcher with a stored user should still land on AccountActivity
        // first, which then starts the main screen once the session is checked.
        startFromLauncher(AccountActivity.class);
        waitForStarted(MainActivity.class);
        // The main screen alone is not enough. The app must also have asked the server about the
        // stored session.
        waitFor("GET session", () -> server.requests().contains("GET /v2/session"));
        assertEquals("13800000001", BellenorApplication.getInstance().getLoginModel().getMobile());
    }

    @Test
    @Config(application = SessionExpired.class)
    public void a7_sessionRefusedAtStart_signsOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Marks the guide as seen for the current version, as startFromLauncher(Class) does, so
        // the splash goes on to the account screen.
        PrefsHelper.getInstance(app).putValue("last_app_version_code", AppVersionUtils.getVersionCode(app));
        // The launcher intent is built into CommonActivity directly instead of through
        // startFromLauncher, and the test then waits for the refused session to take effect.
        Robolectric.buildActivity(CommonActivity.class, launcherIntent()).setup();
        waitFor("sign out", () -> BellenorApplication.getInstance().getLoginModel() == null);
        // The default x tells a missing key apart from one set to the empty string. The stored
        // user must be overwritten with an empty string, not removed.
        assertEquals("", app.getSharedPreferences("Account", Context.MODE_PRIVATE).getString("LoginModel", "x"));
        // Moves the clock past the splash delay so the account screen gets started.
        idleFor(2100);
        AccountActivity account = buildLast(AccountActivity.class);
        waitForTop(account, LoginFragment.class);
    }

    @Test
    public void a8_signOutFromSettings_thenSignInAgain() throws Exception {
        // The profession is set on the server at creation, so the code sign-in below lands on the
        // main screen, from whose settings the test signs out.
        String mobile = registerOnServer("newuser8", 1);
        AccountActivity activity = openAccountScreen();
        click(top(activity, LoginFragment.class), com.bellenor.app.R.id.tvLoginCode);
        LoginCodeFragment code = waitForTop(activity, LoginCodeFragment.class);
        type(code, com.bellenor.app.R.id.etMobile, mobile);
        click(code, com.bellenor.app.R.id.tvGetCode);
        type(code, com.bellenor.app.R.id.etCode, waitForSms(mobile));
        click(code, com.bellenor.app.R.id.btnLogin);
        waitFor("signed in", () -> BellenorApplication.getInstance().getLoginModel() != null);
        // buildLast skips any other activities started on the way and builds the last
        // MainActivity.
        MainActivity main = buildLast(MainActivity.class);

        main.findViewById(com.bellenor.app.R.id.mySetting).performClick();
        idle();
        CommonActivity settings = buildLast(CommonActivity.class);
        settings.findViewById(com.bellenor.app.R.id.btnLogout).performClick();
        idle();
        // Sign-out must tell the server by deleting the session, clear the in-memory model and the
        // stored user, and finish both settings and main.
        waitFor("DELETE session", () -> server.requests().contains("DELETE /v2/session"));
        assertNull(BellenorApplication.getInstance().getLoginModel());
        assertEquals("", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Account", Context.MODE_PRIVATE).getString("LoginModel", "x"));
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());

        // Signing out is expected to start the account screen again, where a password sign-in must
        // work for the same user.
        AccountActivity back = buildLast(AccountActivity.class);
        LoginFragment login = waitForTop(back, LoginFragment.class);
        type(login, com.bellenor.app.R.id.etUser, mobile);
        type(login, com.bellenor.app.R.id.etPwd, "newuser8");
        click(login, com.bellenor.app.R.id.btnLogin);
        waitForTop(back, ProfessionSelectorFragment.class);
        assertEquals(mobile, BellenorApplication.getInstance().getLoginModel().getMobile());
    }

    @Test
    public void a9_moduleAccountRoutesAndChangePassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(com.bellenor.app.R.id.account_register_tv).performClick();
        // Each link only has to start its activity, so waitForStarted consumes the start and the
        // activities are then built alone to check that they set up.
        waitForStarted(RegisterActivity.class);
        login.findViewById(com.bellenor.app.R.id.account_find_pwd_tv).performClick();
        waitForStarted(SupplementActivity.class);
        Robolectric.buildActivity(RegisterActivity.class).setup();
        Robolectric.buildActivity(SupplementActivity.class).setup();

        // ChangePwdFragment through the account screen's fragment extra, for a signed-in user
        AccountActivity account = openAccountScreen();
        LoginFragment loginFragment = top(account, LoginFragment.class);
        // The user is created after the account screen is open. This sign-in only needs a model
        // present before the change-password screen opens.
        String mobile = registerOnServer("oldpass1");
        type(loginFragment, com.bellenor.app.R.id.etUser, mobile);
        type(loginFragment, com.bellenor.app.R.id.etPwd, "oldpass1");
        click(loginFragment, com.bellenor.app.R.id.btnLogin);
        waitFor("signed in", () -> BellenorApplication.getInstance().getLoginModel() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class);
        // The account screen takes the class of the fragment to show as an extra. Here it opens on
        // ChangePwdFragment instead of login.
        intent.putExtra(AccountActivity.ACCOUNT_EXTRA_KEY, ChangePwdFragment.class);
        AccountActivity host = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        ChangePwdFragment change = top(host, ChangePwdFragment.class);
        // No mobile is typed. The code is sent for the signed-in user, whose mobile waitForSms
        // then expects.
        click(change, com.bellenor.app.R.id.tvGetCode);
        String sms = waitForSms(mobile);
        type(change, com.bellenor.app.R.id.etCode, sms);
        click(change, com.bellenor.app.R.id.btnNext);
        final View pwdStep = change.getView().findViewById(com.bellenor.app.R.id.rlPwd);
        waitFor("new password step", () -> pwdStep.getVisibility() == View.VISIBLE);
        type(change, com.bellenor.app.R.id.etPwd, "newpass3");
        click(change, com.bellenor.app.R.id.btnOk);
        waitForToast("密码已修改");
        // After a password change the app is expected to sign the user out, leaving no login
        // model.
        waitFor("signed out", () -> BellenorApplication.getInstance().getLoginModel() == null);
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    public void inputsTheScreensRefuseBeforeAnyRequest() throws Exception {
        AccountActivity activity = openAccountScreen();
        LoginFragment login = top(activity, LoginFragment.class);
        // Requests counted now, so that after the invalid inputs the test can assert none reached
        // the server.
        int before = server.requests().size();

        click(login, com.bellenor.app.R.id.btnLogin);
        // Validation toasts appear synchronously on click, so the latest toast is read directly
        // and not awaited.
        assertEquals("手机号和密码不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of a mobile.
        type(login, com.bellenor.app.R.id.etUser, "1380000000");
        type(login, com.bellenor.app.R.id.etPwd, "123456");
        click(login, com.bellenor.app.R.id.btnLogin);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, com.bellenor.app.R.id.etUser, "13800000001");
        // Five characters, below the six the message requires.
        type(login, com.bellenor.app.R.id.etPwd, "12345");
        click(login, com.bellenor.app.R.id.btnLogin);
        assertEquals("密码长度为6-16位数字和字符", ShadowToast.getTextOfLatestToast());

        click(login, com.bellenor.app.R.id.tvLoginCode);
        LoginCodeFragment code = waitForTop(activity, LoginCodeFragment.class);
        // Eleven digits that start with 2, so the format check and not the length must refuse it.
        type(code, com.bellenor.app.R.id.etMobile, "23800000001");
        click(code, com.bellenor.app.R.id.tvGetCode);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // The get-code link stays visible, which shows the countdown did not start for a refused
        // mobile.
        assertEquals(View.VISIBLE, code.getView().findViewById(com.bellenor.app.R.id.tvGetCode).getVisibility());
        type(code, com.bellenor.app.R.id.etMobile, "13800000001");
        click(code, com.bellenor.app.R.id.btnLogin);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Runs anything still queued before the request count is compared.
        idle();
        assertEquals("no request for refused input", before, server.requests().size());
    }

    // ------------------------------------------------------------------ helpers

    /** From the launcher to the account screen. */
    private static AccountActivity openAccountScreen() throws Exception {
        // The shared path of most tests, and it fails with a ClassCastException if another screen
        // comes up.
        return startFromLauncher(AccountActivity.class);
    }

    /** From the launcher, with the guide already seen (as GuideActivity records it), to the expected screen. */
    private static <T extends Activity> T startFromLauncher(Class<T> expected) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Stores the current version code under the key the app compares, so the start treats the
        // guide as already seen.
        PrefsHelper.getInstance(app).putValue("last_app_version_code", AppVersionUtils.getVersionCode(app));
        // The base class's startFromLauncher builds whatever the splash started, and cast checks
        // that it is the expected class.
        return expected.cast(startFromLauncher());
    }

    /** Builds the last started activity of the class (skipping others started before it). */
    private static <T extends Activity> T buildLast(Class<T> expected) throws Exception {
        // Every queued start is drained, so a later next or buildLast only sees starts made after
        // this call.
        Intent found = null;
        Intent started;
        List<String> seen = new java.util.ArrayList<>();
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            seen.add(started.getComponent().getClassName());
            // The last matching intent wins, so an earlier start of the same class is ignored.
            if (started.getComponent().getClassName().equals(expected.getName())) found = started;
        }
        // The classes seen are put in the failure message to show what was started instead.
        assertNotNull(expected.getSimpleName() + " was not started " + seen, found);
        T activity = Robolectric.buildActivity(expected, found).setup().get();
        idle();
        return activity;
    }

    private static void waitForStarted(final Class<? extends Activity> expected) throws Exception {
        // A one-slot array, because the lambda cannot assign a local. A match stays found across
        // polls.
        final Intent[] hit = new Intent[1];
        waitFor(expected.getSimpleName(), () -> {
            // Each poll consumes one queued start, and starts of other classes are dropped
            // unchecked.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent().getClassName().equals(expected.getName())) hit[0] = started;
            return hit[0] != null;
        });
    }

    /** The screens shown, without the image loader's headless fragment. */
    private static List<Fragment> screens(FragmentActivity activity) {
        List<Fragment> shown = new java.util.ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment is dropped only when it has no view and its class is under com.bumptech.
            // Every other fragment is kept.
            if (f.getView() != null || !f.getClass().getName().startsWith("com.bumptech")) shown.add(f);
        }
        return shown;
    }

    private static <T extends Fragment> T top(FragmentActivity activity, Class<T> expected) {
        List<Fragment> fragments = screens(activity);
        assertFalse("no fragment shown", fragments.isEmpty());
        // The fragment manager's list order is taken as showing order, so the last entry is
        // treated as the top screen.
        Fragment last = fragments.get(fragments.size() - 1);
        // An exact class match, so a subclass of the expected fragment fails.
        assertEquals(expected, last.getClass());
        return expected.cast(last);
    }

    private static <T extends Fragment> T waitForTop(final FragmentActivity activity, final Class<T> expected) throws Exception {
        // The shown list in the message is captured once, when waiting starts, not at timeout.
        waitFor(expected.getSimpleName() + " (shown: " + screens(activity) + ")", () -> {
            List<Fragment> fragments = screens(activity);
            // The top fragment must also have its view, since the helpers below look up fields
            // through getView.
            return !fragments.isEmpty() && fragments.get(fragments.size() - 1).getClass() == expected
                    && fragments.get(fragments.size() - 1).getView() != null;
        });
        return top(activity, expected);
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        // The reset makes a later wait for the same text need a new toast, not match this one
        // again.
        ShadowToast.reset();
    }

    private static String waitForSms(final String mobile) throws Exception {
        // The code is read from the server's record of the last SMS to that mobile, the way a user
        // would read it from the phone.
        waitFor("sms to " + mobile, () -> server.lastSms(mobile) != null);
        return server.lastSms(mobile);
    }

    /**
     * The id must name an EditText in the fragment's view, or the cast fails.
     */
    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.getView().findViewById(id)).setText(text);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static void click(Fragment fragment, int id) {
        // performClick returns true only if a click listener ran, so a view without one fails the
        // test here. idle then runs what the click posted.
        assertTrue(fragment.getView().findViewById(id).performClick());
        idle();
    }

    private static JsonObject serverUser(String mobile) {
        // Reads the server's whole state and finds the user by mobile. An unknown mobile fails
        // with an AssertionError.
        for (com.google.gson.JsonElement u : server.state().getAsJsonArray("users")) {
            if (mobile.equals(u.getAsJsonObject().get("mobile").getAsString())) return u.getAsJsonObject();
        }
        throw new AssertionError("no user " + mobile + " on the server");
    }

    /** A user created on the server the way RegisterFragment does it (send-sms, member/create). */
    private static String registerOnServer(String password) throws Exception {
        // Zero means no profession is set.
        return registerOnServer(password, 0);
    }

    /** The same, then the profession chosen as RegisterProfessionFragment does (user/set-profession) when > 0. */
    private static String registerOnServer(String password, int professionId) throws Exception {
        String mobile = newMobile();
        // The app token goes on every call. The cookie jar starts empty and collects what
        // member/create sets.
        String token = appToken();
        CookieManager session = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        // The SMS is requested first, since member/create needs the code the server just recorded
        // for this mobile.
        http("POST", "v2/member/send-sms", "mobile=" + mobile, token, null);
        // Form values are joined without encoding, so a caller must pass a password that is
        // already encoded, as one test does.
        http("POST", "v2/member/create", "mobile=" + mobile + "&smsCode=" + server.lastSms(mobile)
                + "&password=" + password, token, session);
        if (professionId > 0) {
            // Reuses the cookie jar from member/create, so any session cookie it set goes with the
            // request.
            http("POST", "v2/user/set-profession", "id=" + professionId, token, session);
        }
        return mobile;
    }

    private static String appToken() throws Exception {
        // Signs in to the session endpoint with the app's own credentials and returns the authKey
        // from the JSON body.
        String body = http("POST", "session", "username=<USERNAME>&password=<PASSWORD>", null, null);
        return new com.google.gson.JsonParser().parse(body).getAsJsonObject().get("authKey").getAsString();
    }

    /** What an earlier run left: the stored user (prefs "Account") and its session cookie. */
    static void signInEarlier(Context context, String mobile, String password, boolean expired) throws Exception {
        String base = System.getProperty("bellenor.server");
        // The jar is backed by the app's PersistentCookieStore, so the session cookie from the
        // sign-in below is stored where the app will look for it.
        CookieManager cookies = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
        String loginModel = http("POST", "v2/session", "mobile=" + mobile + "&password=" + password, appToken(), cookies);
        // The raw sign-in response body is stored as the saved user. commit writes it before
        // onCreate carries on.
        context.getSharedPreferences("Account", Context.MODE_PRIVATE).edit().putString("LoginModel", loginModel).commit();
        if (expired) {
            // Only the next GET of the session is made to answer 401. Later requests are left
            // alone.
            server.failNext("GET", "v2/session", 401, 1);
        }
    }

    private static String http(String method, String path, String body, String token, CookieManager cookies) throws Exception {
        URL url = new URL(System.getProperty("bellenor.server") + path);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod(method);
        // The token is only sent when given. appToken itself calls with none.
        if (token != null) c.setRequestProperty("authorization", "Bearer  " + token);
        if (cookies != null) {
            // Cookies the jar holds for this URL are copied onto the request header by header.
            for (java.util.Map.Entry<String, List<String>> h : cookies.get(url.toURI(), new java.util.HashMap<>()).entrySet()) {
                for (String v : h.getValue()) c.addRequestProperty(h.getKey(), v);
            }
        }
        // Every call here writes a body, so output is always enabled and the request carries the
        // form.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        int code = c.getResponseCode();
        // Set-Cookie headers from the answer go back into the jar, so later calls with the same
        // jar send them.
        if (cookies != null) cookies.put(url.toURI(), c.getHeaderFields());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Error answers come through the error stream, which may be null. The loop then reads
        // nothing.
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        // Any status of 400 or above fails the test, with the response body in the message.
        assertTrue(method + " " + path + " -> " + code + " " + bytes, code < 400);
        return bytes.toString("UTF-8");
    }
}
