/*
 * Each test opens a forum URL through WebLinkOpener from a bare host activity and builds the web
 * page activity from the intent that call started. It then waits until the page's container holds
 * a child view. The first test checks that the child is a WebView whose last loaded URL is the
 * original plus a query containing source=app. The second calls the share bridge registered on the
 * view and expects a share dialog that is showing. The third, signed in, loads another page, calls
 * the login bridge, and expects a reload of the first URL that carries the sign-in token.
 */
package com.cymerio.bbs.pages.web.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.WebLinkOpener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A link to a page of the forum's own host opens in the app's web page, which loads it in its web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void forumLinkOpensInAppWebPage() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        new app.account.login.TokenCheckedHandler().onTokenChecked(); // the start-up token check has run
        String url = "http://127.0.0.1:8089/agreement/privacy";
        // A plain Activity as host means the only started intent to inspect is the one
        // WebLinkOpener sends.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebLinkOpener.openUrl(host, url);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        ViewGroup container = page.findViewById(R.id.fl_web_container);
        // Runs up to 50 rounds of a 100 ms sleep plus 100 ms of looper idling. The container is
        // looked up again each round, so a null or empty container just keeps the loop going.
        for (int i = 0; i < 50 && (container == null || container.getChildCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            container = page.findViewById(R.id.fl_web_container);
        }
        assertNotNull(container);
        View web = container.getChildAt(0);
        assertTrue(String.valueOf(web), web instanceof WebView);
        String loaded = shadowOf((WebView) web).getLastLoadedUrl();
        // startsWith(url + "?") proves the original address was kept with a query added; for
        // example, the url followed by "?source=app" passes both this check and the next.
        assertTrue(loaded, loaded.startsWith(url + "?"));
        assertTrue(loaded, loaded.contains("source=app"));
    }

    @Test
    public void pageShareOpensShareDialog() throws Exception {
        support.SignIn.freshProcess(); // the app process starts its account providers
        new app.account.login.TokenCheckedHandler().onTokenChecked();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebLinkOpener.openUrl(host, "http://127.0.0.1:8089/agreement/privacy");
        Intent open = shadowOf(host).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // The same condition as the loop in the first test: a container exists and has a child,
        // here waited on through ScreenText.await.
        com.cymerio.bbs.pages.integral.ScreenText.await(() -> page.findViewById(R.id.fl_web_container) != null
                && ((ViewGroup) page.findViewById(R.id.fl_web_container)).getChildCount() > 0);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.fl_web_container)).getChildAt(0);
        // as the page's script calls iqoo_js.toShare
        ((app.web.WebShareBridge) shadowOf(web).getJavascriptInterface("iqoo_js")).toShare("{\"title\":\"Privacy\",\"url\":\"http://127.0.0.1:8089/agreement/privacy\"}");
        com.cymerio.bbs.pages.integral.ScreenText.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog3.ShareDialog);
        // isShowing confirms the dialog was shown on screen and not only created.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ownPageLoginCallReloadsItWithToken() throws Exception {
        // The token returned by the sign-in is the one expected later in the reloaded URL.
        String token = support.SignIn.as("13800000002");
        new app.account.login.TokenCheckedHandler().onTokenChecked();
        String url = "http://127.0.0.1:8089/agreement/privacy";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebLinkOpener.openUrl(host, url);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        com.cymerio.bbs.pages.integral.ScreenText.await(() -> page.findViewById(R.id.fl_web_container) != null
                && ((ViewGroup) page.findViewById(R.id.fl_web_container)).getChildCount() > 0);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.fl_web_container)).getChildAt(0);
        // Loading a different page first makes the final check meaningful: a last-loaded URL on
        // the first address then shows the login call reloaded it, not that it was left over from
        // start-up.
        web.loadUrl("http://127.0.0.1:8089/agreement/terms"); // the page went on within the forum's host
        // as the page's script calls iqoo_js_login.toLogin(false)
        ((app.web.WebLoginBridge) shadowOf(web).getJavascriptInterface("iqoo_js_login")).toLogin(false);
        com.cymerio.bbs.pages.integral.ScreenText.await(() -> shadowOf(web).getLastLoadedUrl().startsWith(url + "?"));
        String loaded = shadowOf(web).getLastLoadedUrl();
        // Both parts must hold: the reload targets the first address with a query, and that query
        // carries access_token set to the sign-in token.
        assertTrue(loaded, loaded.startsWith(url + "?") && loaded.contains("access_token=" + token));
    }
}
