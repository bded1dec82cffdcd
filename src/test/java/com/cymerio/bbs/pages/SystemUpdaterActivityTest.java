/*
 * Tests the system update page after a fresh process start and the token-checked step. The first
 * test keeps tapping the third navigation icon until a click starts an activity, so the loop
 * doubles as the wait for the navigation entries. It then checks that the updater button, with no
 * updater app present, raises a toast. The second test polls the vote carousel until the seeded
 * vote title shows, using texts to gather every TextView's text under it.
 */
package com.cymerio.bbs.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.account.login.TokenCheckedHandler;

/** The system update page: one quick entry per navigation entry of the server; without the updater app a tap on update says so; the forum's votes show in its carousel. */
@RunWith(RobolectricTestRunner.class)
public class SystemUpdaterActivityTest {

    @Test
    public void showsQuickEntriesAndExplainsMissingUpdater() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        new TokenCheckedHandler().onTokenChecked(); // the start's token check, after which the page attaches
        SystemUpdaterActivity activity = Robolectric.buildActivity(SystemUpdaterActivity.class, new Intent()).setup().get();
        View third = activity.findViewById(R.id.iv_nav_2);
        Intent opened = null;
        // At most 50 rounds, about five seconds. If nothing starts, opened stays null and the
        // class-name assertion below throws a NullPointerException.
        for (int i = 0; i < 50 && opened == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The tap comes after the looper drain, so each attempt sees whatever entries have
            // loaded by then.
            third.performClick();
            opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        }
        // the seed holds three navigation entries: the three icons show, the third opens the settings
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_nav_0).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_nav_1).getVisibility());
        assertEquals(View.VISIBLE, third.getVisibility());
        assertEquals(com.cymerio.bbs.pages.mine.SettingActivity.class.getName(), opened.getComponent().getClassName());

        activity.findViewById(R.id.btn_updater).performClick();
        // Drains the looper so the toast posted by the click is recorded before it is read.
        ShadowLooper.idleMainLooper();
        String toast = ShadowToast.getTextOfLatestToast();
        // String.valueOf keeps the failure message readable when no toast was shown.
        assertTrue(String.valueOf(toast), toast != null && toast.contains("系统升级"));
    }

    @Test
    public void showsTheVotesOfTheForum() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        new TokenCheckedHandler().onTokenChecked();
        SystemUpdaterActivity activity = Robolectric.buildActivity(SystemUpdaterActivity.class, new Intent()).setup().get();
        View votes = activity.findViewById(R.id.ll_votes);
        // Same 50-round, roughly five-second poll, stopping once the vote title is among the
        // texts.
        for (int i = 0; i < 50 && !texts(votes).contains("Best camera mode?"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // the seeded thread vote, in the vote carousel
        assertTrue(votes.isShown());
        assertTrue(texts(votes).toString(), texts(votes).contains("Best camera mode?"));
    }

    /**
     * Unlike RecommendUserActivityTest.text, this keeps every TextView's text, visible or not and
     * whatever its id, as a list in depth-first order.
     */
    private static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return out;
    }
}
