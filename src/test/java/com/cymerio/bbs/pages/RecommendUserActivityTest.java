/*
 * Opens the recommended-users page in entry mode 1 and polls its view tree until a user row named
 * Official Team appears. It then checks that one of the first two thread titles holds the seeded
 * welcome thread. The text helper walks the whole tree and is reused by
 * TitleRecommendActivityTest.
 */
package com.cymerio.bbs.pages;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import support.SignIn;

/** The recommended official users page lists each user with their threads. */
@RunWith(RobolectricTestRunner.class)
public class RecommendUserActivityTest {

    @Test
    public void listsOfficialUsersWithTheirThreads() throws Exception {
        SignIn.freshProcess(); // the app process starts its account providers
        Intent intent = new Intent().putExtra("extra_key_recommend_enter", 1);
        Activity page = Robolectric.buildActivity(RecommendUserActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // Up to 60 rounds of 100 ms, about six seconds, stopping as soon as the name shows.
        for (int i = 0; i < 60 && !text(root, R.id.tv_user_name).contains("Official Team"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(text(root, R.id.tv_user_name).contains("Official Team"));
        // The two title views are joined, so the thread may sit in either slot.
        assertTrue((text(root, R.id.tv_item_title_0) + text(root, R.id.tv_item_title_1)).contains("Welcome to the forum"));
    }

    /**
     * Collects, depth first, the text of every shown TextView with the given id, each followed by
     * a newline. Two matching rows A and B give "A\nB\n". Hidden views are skipped, and an empty
     * string means nothing matched.
     */
    static String text(View view, int id) {
        StringBuilder out = new StringBuilder();
        if (view.getId() == id && view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i), id));
        return out.toString();
    }
}
