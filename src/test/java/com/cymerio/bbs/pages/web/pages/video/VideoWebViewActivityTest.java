/*
 * Follows a live-show link from a bare Activity to VideoWebViewActivity with an account signed in.
 * It checks the URL that the page's WebView was asked to load. The page is polled through
 * ScreenText.await until its web container holds the WebView. The WebView's shadow then gives the
 * last URL passed to it.
 */
package com.cymerio.bbs.pages.web.pages.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;
import com.cymerio.bbs.utils.WebLinkOpener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A link to the forum's live show opens the live video page, which loads the show with the app's parameters. */
@RunWith(RobolectricTestRunner.class)
public class VideoWebViewActivityTest {

    @Test
    public void liveLinkOpensTheLiveVideoPage() throws Exception {
        support.SignIn.as("13800000002");
        new app.account.login.TokenCheckedHandler().onTokenChecked();
        String url = "http://127.0.0.1:8089/live";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // openUrl routes the live link to the video page, and the class check below holds it to
        // that page, not the plain web page.
        WebLinkOpener.openUrl(host, url);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VideoWebViewActivity.class.getName(), next.getComponent().getClassName());

        VideoWebViewActivity page = Robolectric.buildActivity(VideoWebViewActivity.class, next).setup().get();
        ScreenText.await(() -> page.findViewById(R.id.fl_web_container) != null
                && ((ViewGroup) page.findViewById(R.id.fl_web_container)).getChildCount() > 0);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.fl_web_container)).getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The live page's URL must carry header=1 as well as source=app, after a question mark
        // following the link. The null check makes a missing load fail the assertion with its
        // message instead of throwing.
        assertTrue(loaded, loaded != null && loaded.startsWith(url + "?") && loaded.contains("source=app") && loaded.contains("header=1"));
    }
}
