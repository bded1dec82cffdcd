/*
 * Shared helpers for the screen tests. open builds an Activity after starting the server and
 * marking the token check done. await pumps the main looper until a condition holds, and api calls
 * the server directly to set up or read state. of and laidOut flatten a view tree's visible texts
 * for substring checks. Tests call open or await before reading text, because server replies reach
 * the views only while the looper runs.
 */
package com.cymerio.bbs.pages.integral;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test helper: opens a screen against the stand-in server and reads the texts it shows. */
public final class ScreenText {
    private ScreenText() {
    }

    public static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** Opens the Activity as Android would, after the app's start-up token check has run. */
    public static <A extends Activity> A open(Class<A> type, Intent intent, String awaited) throws Exception {
        support.ForumServer.start();
        // Set before the Activity is built, so the Activity starts as if the app's start-up token
        // check had already finished.
        app.account.login.LoginTokenManager.tokenChecked = true;
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        // open returns once the awaited text shows or five seconds pass; it never fails by itself,
        // so callers assert afterwards.
        await(() -> of(activity).contains(awaited));
        return activity;
    }

    /** Runs the main looper in real time until the condition holds or five seconds pass. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 50 rounds of a 100 ms sleep plus 100 ms of looper time; the condition is checked
        // before each round, so one that already holds returns at once.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            // The real sleep gives other threads time to answer; advancing the main looper's clock
            // by 100 ms then runs the tasks posted to it.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** A forum API call to the stand-in server as the signed-in user (token), for what the server now holds. */
    public static String api(String token, String method, String path, String jsonBody) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + support.ForumServer.PORT + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        // A null body sends no payload and no Content-Type, as the GET calls do.
        if (jsonBody != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(jsonBody.getBytes(StandardCharsets.UTF_8));
        }
        // Codes of 400 and up are read from the error stream, so their body is returned instead of
        // an exception being thrown.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The visible texts of the screen, each followed by '|'. */
    public static String of(Activity activity) {
        return of(activity.getWindow().getDecorView());
    }

    public static String of(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out, '|');
        return out.toString();
    }

    /** The visible texts of the view, each on its line, after a layout 1080 px wide and height px high, so lists bind their rows. */
    public static String laidOut(View root, int height) {
        // Exact specs force the 1080 by height size whatever the views ask for, so a RecyclerView
        // binds only the rows that fit in that height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
        StringBuilder out = new StringBuilder();
        collect(root, out, '\n');
        return out.toString();
    }

    private static void collect(View view, StringBuilder out, char separator) {
        // A hidden or gone view drops its whole subtree, so texts inside it never appear even if
        // they are themselves visible.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts add no lone separator; TextView subclasses such as EditText and Button are
        // read too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(separator);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out, separator);
        }
    }
}
