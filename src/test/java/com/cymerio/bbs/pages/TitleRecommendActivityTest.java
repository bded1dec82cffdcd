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

/** Recommended titles: one tab per title of the forum, named as the title, with the users of the title below. */
@RunWith(RobolectricTestRunner.class)
public class TitleRecommendActivityTest {

    @Test
    public void showsATabPerTitleWithItsUsers() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        new TokenCheckedHandler().onTokenChecked();
        Intent intent = new Intent().putExtra("extra_key_title_id", 1);
        TitleRecommendActivity activity = Robolectric.buildActivity(TitleRecommendActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 60 && !RecommendUserActivityTest.text(root, R.id.tv_user_name).contains("Official Team"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // the seed holds two titles, "Night owl" and "Street shooter"
        SimpleSmartTab tabs = activity.findViewById(R.id.viewpagertab);
        String tabTexts = com.cymerio.bbs.pages.integral.ScreenText.of(tabs);
        assertTrue(tabTexts, tabTexts.contains("Night owl") && tabTexts.contains("Street shooter"));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.tab_pager)).getAdapter().getCount());
        assertTrue(RecommendUserActivityTest.text(root, R.id.tv_user_name).contains("Official Team"));
    }
}
