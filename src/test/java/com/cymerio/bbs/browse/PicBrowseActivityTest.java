package com.cymerio.bbs.browse;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing a thread's pictures: opens at the tapped one, pages on, closes. */
@RunWith(RobolectricTestRunner.class)
public class PicBrowseActivityTest {

    @Test
    public void opensAtTheTappedPictureAndPagesOn() throws Exception {
        support.ForumServer.start();
        FragmentActivity thread = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> urls = List.of("http://127.0.0.1:8089/files/a.png", "http://127.0.0.1:8089/files/b.png", "http://127.0.0.1:8089/files/c.png");
        PageNavigator.openPicBrowseFromUrls(thread, urls, 1);
        Intent intent = shadowOf(thread).getNextStartedActivity();
        PicBrowseActivity browser = Robolectric.buildActivity(PicBrowseActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = browser.findViewById(R.id.pic_browser);
        TextView index = browser.findViewById(R.id.tv_page_index);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());

        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", index.getText().toString());

        browser.findViewById(R.id.noedit_break).performClick();
        assertTrue(browser.isFinishing());
    }
}
