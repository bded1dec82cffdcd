/*
 * Helpers shared by the message tests, with no state of their own. idle advances real time and the
 * Robolectric main looper together, texts walks a view tree for shown text views with an id, and
 * waitForText polls texts. get reads a server path with a bearer token.
 */
package com.cymerio.bbs.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Waiting for network answers, reading texts off the screen, and asking the stand-in server as a signed-in user. */
final class MessageTestSupport {
    private MessageTestSupport() {
    }

    /**
     * Each round sleeps 100 ms so network threads can progress, then runs main-looper tasks due
     * within 100 ms so their posted callbacks reach the views; idle(20) is about two seconds.
     */
    static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        // Depth-first, parent before children; isShown also checks ancestors, so text views under
        // a hidden container are left out.
        if (view.getId() == id && view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    /** Waits until a shown text view with the id holds the text. */
    static boolean waitForText(View root, int id, String text) throws InterruptedException {
        // At most 60 rounds of idle(1), about six seconds; the match uses contains, so text around
        // the message still counts.
        for (int i = 0; i < 60; i++) {
            for (String t : texts(root, id)) if (t.contains(text)) return true;
            idle(1);
        }
        return false;
    }

    static String get(String token, String path) throws Exception {
        // Only the response body is returned; a failing HTTP status makes getInputStream throw,
        // which fails the calling test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
