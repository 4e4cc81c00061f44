package com.bellenor;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bellenor.app.BellenorApplication;
import com.bellenor.net.PolyvClient;
import com.bellenor.stub.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one replacement server for the whole run, the app pointed at it through
 * the bellenor.server property, and the steps a user's run takes (launcher, next screen, waiting).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ReplacementServer server;

    /**
     * Runs for every test class, but server is static for the whole JVM, so only the first class
     * starts it and later classes reuse it.
     */
    @BeforeClass
    public static void startServer() {
        if (server == null) {
            // Port 0 lets the system pick a free port; url() reports the one taken.
            server = ReplacementServer.start(0);
        }
        // Set again for every class, before any test's Application is built, so the app reads this
        // server's address.
        System.setProperty("bellenor.server", server.url());
    }

    /**
     * ARouter keeps its context in statics and initialises once per JVM, while Robolectric gives each
     * test a new Application: point the router at this test's one, as one process start would.
     */
    @Before
    public void routerOnThisApplication() throws Exception {
        // Reached by name and reflection. If the class or its fields are renamed, this fails at
        // run time with ClassNotFoundException or NoSuchFieldException.
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field context = router.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Field handler = router.getDeclaredField("mHandler");
        handler.setAccessible(true);
        // A handler on the current main looper, so work the router posts runs under idle().
        handler.set(null, new Handler(Looper.getMainLooper()));
    }

    /**
     * The HTTP client keeps the app token in statics across tests: a request still in flight when a
     * test ends would lose its answer with that test's looper, so each test lets them finish.
     */
    @After
    public void requestsFinished() throws Exception {
        // waitFor idles the main looper while polling, so answers that arrive meanwhile are
        // handled. idle() then runs what those answers posted.
        waitFor("requests finished", () -> PolyvClient.getInstance().getOkHttpClient()
                .getDispatcher().getRunningCallCount() == 0);
        idle();
    }

    /**
     * The download service keeps itself in a static, and the default EventBuses are statics too: the
     * end of a test ends them as the end of the process would, so that the screens of an ended test
     * get none of the next test's events and the next test's app starts its own service.
     */
    @After
    public void processEnded() throws Exception {
        // Guarded because a test may end before the application or its service exists.
        if (BellenorApplication.getInstance() != null && BellenorApplication.getInstance().getDownLoadService() != null) {
            BellenorApplication.getInstance().getDownLoadService().onDestroy();
        }
        for (Class<?> bus : new Class<?>[]{de.greenrobot.event.EventBus.class, org.greenrobot.eventbus.EventBus.class}) {
            Field instance = bus.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            // With defaultInstance null, the next getDefault() builds a fresh bus with no
            // subscribers.
            instance.set(null, null);
        }
    }

    /** The launcher intent, as the launcher starts the app. */
    protected static Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        return intent;
    }

    /** Does what the host does with the services the app started: creates and starts each one. */
    protected static void runStartedServices() throws Exception {
        Intent started;
        // Services started from another service's onStartCommand join the same queue, so this loop
        // runs them too.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            // Flags 0 and startId 1 for every service, as for a first start.
            Robolectric.buildService(cls, started).create().startCommand(0, 1);
        }
        idle();
    }

    /** Starts the launcher activity and runs it through the splash into the next screen. */
    protected static Activity startFromLauncher() throws Exception {
        runStartedServices();
        Intent intent = launcherIntent();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(cls, intent).setup().get();
        // 2100 ms of looper time lets the splash's delayed start of the next screen run.
        idleFor(2100);
        // next(null) takes whatever the splash started, without checking its class.
        return next(null);
    }

    /** Builds the activity that was started last, checking its class when one is given. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // built at most once.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", started);
        Class<?> cls = Class.forName(started.getComponent().getClassName());
        if (expected != null) {
            // The class must match exactly; a subclass fails.
            assertEquals(expected, cls);
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls.asSubclass(Activity.class), started).setup();
        idle();
        return (T) controller.get();
    }

    /** Runs the main looper's due tasks. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for network answers (delivered to the main looper) until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 30 s of wall time, not looper time, because network answers come from real threads.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            // The pause lets those threads run between polls.
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** A GET on the replacement server's own test hooks (under /stub/), as text. */
    protected static String serverHook(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes the whole stream one token; an empty body gives "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE) on the test). */
    protected static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // A fixed 480×800 frame, so every screenshot has the same size whatever the configured
        // device.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The mkdirs result is ignored; a parent that cannot be made fails in FileOutputStream
        // instead.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
