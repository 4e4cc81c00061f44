package com.bellenor.start;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bellenor.AppTestBase;
import com.bellenor.app.R;
import com.bellenor.component.ui.activity.AccountActivity;
import com.bellenor.component.ui.activity.GuideActivity;
import com.bellenor.utils.AppVersionUtils;
import com.bellenor.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs A1 (start: splash, then the guide on a first run or the login form) and A2 (the guide).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    /** A1: the first start shows the guide, then the login form; a second start goes straight to it. */
    @Test
    public void startReachesLoginFormAndSecondStartSkipsGuide() throws Exception {
        // A fresh install has no stored version code, so the launcher lands on the guide rather
        // than the login form.
        Activity first = startFromLauncher();
        assertEquals(GuideActivity.class, first.getClass());
        screenshot(first, new File("target/start.png"));

        // Through the guide to its last page and its button.
        first.findViewById(R.id.ivRightword).performClick();
        // Two arrow taps move from page 0 to page 2, the last. The idle lets the pager settle,
        // since the enter button is shown only on the last page.
        first.findViewById(R.id.ivRightword).performClick();
        idle();
        first.findViewById(R.id.tvShow).performClick();
        AccountActivity account = next(AccountActivity.class);
        View user = account.findViewById(R.id.etUser);
        assertNotNull("the login form is shown", user);
        assertTrue(user.isShown());
        screenshot(account, new File("target/login.png"));

        // The guide's button stored the version code, so this start skips the guide and opens the
        // account screen directly.
        Activity second = startFromLauncher();
        assertEquals(AccountActivity.class, second.getClass());
        assertNotNull(second.findViewById(R.id.etUser));
    }

    /** A2: arrow and dots move through three pages; the last page's button stores the version and opens the account. */
    @Test
    public void guideLastButtonStoresVersionAndOpensAccount() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TextView top = guide.findViewById(R.id.tvTop);
        View arrow = guide.findViewById(R.id.ivRightword);
        View enter = guide.findViewById(R.id.tvShow);
        assertEquals("七天试学", top.getText().toString());
        assertEquals(View.GONE, enter.getVisibility());

        arrow.performClick();
        idle();
        assertEquals("离线学习", top.getText().toString());
        // A dot jumps to its page.
        android.widget.LinearLayout dots = guide.findViewById(R.id.ll);
        // Dot index 2 is the third and last page.
        dots.getChildAt(2).performClick();
        idle();
        assertEquals("创新教学", top.getText().toString());
        // On the last page the arrow hides and the enter button appears.
        assertEquals(View.GONE, arrow.getVisibility());
        assertEquals(View.VISIBLE, enter.getVisibility());
        // The current page's dot is disabled and the others stay enabled.
        assertTrue(!dots.getChildAt(2).isEnabled() && dots.getChildAt(0).isEnabled());

        enter.performClick();
        int version = AppVersionUtils.getVersionCode(RuntimeEnvironment.getApplication());
        // The default of -1 makes this fail if nothing was stored under the key.
        assertEquals(version, PrefsHelper.getInstance(guide).getInt("last_app_version_code", -1));
        assertTrue(guide.isFinishing());
        assertEquals(AccountActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
