/*
 * Follows a deep link into the app. The manifest must route a browsable VIEW intent to
 * IQOOEntranceActivity, which then starts SplashActivity and finishes itself. On a first start,
 * with stored settings reset and terms not yet agreed, the link is handed to the splash in
 * "extra_data_bridge_uri". Once the terms are agreed, a page link opens its page only once. A link
 * without a page falls back to the splash without the link.
 */
package com.cymerio.bbs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.leaf.data_safe_save.sp.SpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


/** A link into the app reaches the entrance screen, which on a first start hands it to the splash and its terms. */
@RunWith(RobolectricTestRunner.class)
public class IQOOEntranceActivityTest {

    @Test
    public void linkOpensTheEntranceWhichPassesItToTheSplash() throws Exception {
        // Settings are reset, so the terms count as not agreed and the entrance must pass the link
        // on rather than route it.
        support.SignIn.freshProcess();
        SpManager.instance = null;
        Uri link = Uri.parse("iqoo://com.cymerio.bbs/entrance?page=main_index");
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving with no flags asks the package manager which activity the manifest assigns to
        // this browsable link.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(IQOOEntranceActivity.class.getName(), target.activityInfo.name);

        IQOOEntranceActivity entrance = Robolectric.buildActivity(IQOOEntranceActivity.class, view).setup().get();
        // This advances the main looper clock by one second so work the entrance posts with a
        // delay runs before its started intents are read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        Intent next = shadowOf(entrance).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getParcelableExtra("extra_data_bridge_uri"));
        assertTrue(entrance.isFinishing());
    }

    @Test
    public void aFeedbackPublishLinkOpensOnePage() throws Exception {
        support.SignIn.as("13800000002");
        SpManager.instance = null;
        // Agreeing on a splash first stores the terms as accepted, so the entrance routes the link
        // itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(com.cymerio.bbs.R.id.btn_agree).performClick();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("iqoo://com.cymerio.bbs/entrance?page=publish_feedback"));
        IQOOEntranceActivity entrance = Robolectric.buildActivity(IQOOEntranceActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        java.util.List<String> started = new java.util.ArrayList<>();
        // Every intent the entrance started is drained. A started intent with no component becomes
        // the string "null" and is dropped by the filter below.
        for (Intent next; (next = shadowOf(entrance).getNextStartedActivity()) != null; ) started.add(String.valueOf(next.getComponent()));
        started.removeIf(name -> !name.contains("ThreadPublishOfFeedbackActivity"));
        // Exactly one start of the feedback publish page is required, so a link that opened the
        // page twice fails. The message lists the matching starts.
        assertEquals(started.toString(), 1, started.size());
    }

    @Test
    public void anEntranceLinkWithoutPageOpensTheSplash() throws Exception {
        support.SignIn.freshProcess();
        // Clearing the instance makes the next read of stored settings start from what this
        // process wrote.
        SpManager.instance = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(com.cymerio.bbs.R.id.btn_agree).performClick();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("iqoo://com.cymerio.bbs/entrance"));
        IQOOEntranceActivity entrance = Robolectric.buildActivity(IQOOEntranceActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // routed (terms agreed): the fallback opens the splash without handing the link on
        Intent next = shadowOf(entrance).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, next.getParcelableExtra("extra_data_bridge_uri"));
        assertTrue(entrance.isFinishing());
    }
}
