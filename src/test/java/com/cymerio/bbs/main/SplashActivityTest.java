package com.cymerio.bbs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.IQOONewMainActivity;
import com.leaf.data_safe_save.sp.SpManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: the first start shows the privacy terms (agree opens the main page, refuse leaves); a later start
 * skips them and shows the server's advert, which the user may skip to the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        support.SignIn.freshProcess();
        SpManager.instance = null; // the stored settings of a new process are read anew
    }

    @After
    public void tearDown() {
        SpManager.instance = null; // leave no agreement behind for the next test's process
    }

    @Test
    public void firstStartAgreeingOpensTheMainPage() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.l_agreeView).isShown());

        splash.findViewById(R.id.btn_agree).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(SpManager.getSystemSettings().isAgreedProtocol());
        assertTrue(splash.isFinishing());
        IQOONewMainActivity main = open(nextScreen(splash));
        assertTrue(main.findViewById(R.id.tv_main_tab_index).isShown());
    }

    @Test
    public void refusingLeavesWithoutOpeningAnything() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        splash.findViewById(R.id.btn_cancle).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(splash.isFinishing());
        assertNull(nextScreen(splash));
        assertFalse(SpManager.getSystemSettings().isAgreedProtocol());
    }

    @Test
    public void laterStartShowsTheAdvertWhichCanBeSkippedToTheMainPage() throws Exception {
        SpManager.getSystemSettings().putBoolean("agree_state", true);
        SpManager.getSystemSettings().putInt(3, "agree_version_of_protocal");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.findViewById(R.id.l_agreeView).isShown());

        View skip = splash.findViewById(R.id.btn_next_step);
        for (int i = 0; i < 50 && !skip.isEnabled(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // the seeded advert shows for 3 seconds and may be skipped after 1
        assertTrue(splash.findViewById(R.id.rl_ad).isShown());
        assertTrue(skip.isEnabled());
        assertEquals("back time to next step or skip 2", ((TextView) splash.findViewById(R.id.tv_next_step)).getText().toString());

        skip.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        assertTrue(open(nextScreen(splash)).findViewById(R.id.tv_main_tab_mine).isShown());
    }

    @Test
    public void startKeepsTheDisplayDensity() {
        int densityDpi = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().densityDpi;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // the window manager gives no density here, so the app's resources keep the display's
        assertEquals(densityDpi, splash.getApplicationContext().getResources().getDisplayMetrics().densityDpi);
        assertEquals(densityDpi, splash.getApplicationContext().getResources().getConfiguration().densityDpi);
    }

    /** The next screen of the app that the splash started (the system's permission request is none). */
    private static Intent nextScreen(SplashActivity splash) {
        Intent next;
        do {
            next = shadowOf(splash).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private static IQOONewMainActivity open(Intent next) {
        assertEquals(IQOONewMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(IQOONewMainActivity.class, next).setup().get();
    }
}
