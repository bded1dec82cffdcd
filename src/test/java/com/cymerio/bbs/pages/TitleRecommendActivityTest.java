/*
 * Opens the title recommendation page for title id 1 and checks both pager pages and the tab
 * strip. The first page lists one title's holders, and the second, reached with setCurrentItem(1),
 * lists the other's. The tabs must name both titles, with exactly two pages. holders does the
 * waiting and layout and reads the names with RecommendUserActivityTest.text.
 */
package com.cymerio.bbs.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.tabs.SimpleSmartTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.account.login.TokenCheckedHandler;

/** Recommended titles: one tab per title of the forum, named as the title, with the users who hold the title below. */
@RunWith(RobolectricTestRunner.class)
public class TitleRecommendActivityTest {

    @Test
    public void showsATabPerTitleWithItsUsers() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        new TokenCheckedHandler().onTokenChecked();
        Intent intent = new Intent().putExtra("extra_key_title_id", 1);
        TitleRecommendActivity activity = Robolectric.buildActivity(TitleRecommendActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // each title's page lists its holders: Night owl Alice and Bob, and on its tab Street shooter Alice and Carol
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.tab_pager);
        // The expected strings end each name with a newline because text appends one after every
        // match.
        assertEquals("Alice\nBob\n", holders(root, pager, "Alice\nBob\n"));
        pager.setCurrentItem(1);
        assertEquals("Alice\nCarol\n", holders(root, pager, "Alice\nCarol\n"));
        // the seed holds two titles, "Night owl" and "Street shooter"
        SimpleSmartTab tabs = activity.findViewById(R.id.viewpagertab);
        String tabTexts = com.cymerio.bbs.pages.integral.ScreenText.of(tabs);
        assertTrue(tabTexts, tabTexts.contains("Night owl") && tabTexts.contains("Street shooter"));
        assertEquals(2, pager.getAdapter().getCount());
    }

    /** The user names on the pager's current page, laid out so its list binds its rows, once they are the expected ones or 6 s passed. */
    static String holders(View root, androidx.viewpager.widget.ViewPager pager, String expected) throws InterruptedException {
        // Starts empty so the loop runs at least once. If the names never match within 60 rounds,
        // the last read is returned and the caller's assertEquals shows it.
        String shown = "";
        for (int i = 0; i < 60 && !expected.equals(shown); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Lays the tree out again every round because new rows can arrive with each answer.
            com.cymerio.bbs.pages.integral.ScreenText.laidOut(root, 8000);
            // A ViewPager keeps neighbouring pages as children too, so the current one is found by
            // its left edge, which sits at the item index times the pager width. For example, item
            // 1 in a 1080-pixel-wide pager starts at 1080.
            for (int p = 0; p < pager.getChildCount(); p++) // the current item's page, at its place in the pager
                if (pager.getChildAt(p).getLeft() == pager.getCurrentItem() * pager.getWidth()) shown = RecommendUserActivityTest.text(pager.getChildAt(p), R.id.tv_user_name);
        }
        return shown;
    }
}
