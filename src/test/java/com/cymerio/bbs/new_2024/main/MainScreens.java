/*
 * openMainAfterAgreeing resets process state, builds the splash screen and clicks agree. It then
 * builds the main activity from the intent the splash started and waits until the window shows any
 * text. waitFor and texts are what the tests combine to wait for server answers and then read the
 * screen.
 */
package com.cymerio.bbs.new_2024.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.main.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Opens the app as a user does (splash, agree, main page) and reads what the screen shows. */
final class MainScreens {
    private MainScreens() {
    }

    /** Runs the main looper in real time until the condition holds or about ten seconds pass. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of the 100 rounds advances the looper clock by 100 ms and sleeps 100 ms of wall
        // time, so background threads get time to post their results.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            Thread.sleep(100);
        }
        // A final check after the loop still counts a condition that became true during the last
        // sleep.
        return condition.getAsBoolean();
    }

    /** The launcher, its agree button, then the main page that it starts. */
    static IQOONewMainActivity openMainAfterAgreeing() throws Exception {
        // a new process: the account providers are created anew, statics and the stored settings are read anew
        support.SignIn.freshProcess();
        // Nulls the SpManager singleton field so an instance left by an earlier test is not
        // reused.
        com.leaf.data_safe_save.sp.SpManager.instance = null;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_agree).performClick();
        // The main activity is built from the exact intent the splash started, so its extras match
        // a real launch.
        Intent next = shadowOf(splash).getNextStartedActivity();
        IQOONewMainActivity main = Robolectric.buildActivity(IQOONewMainActivity.class, next).setup().get();
        // Any text counts as loaded; the result is ignored, so this returns after about ten
        // seconds at most even if nothing shows.
        waitFor(() -> false == texts(main.getWindow().getDecorView()).isEmpty());
        return main;
    }

    /** The texts of the visible text views under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE drops its whole subtree, and text views with empty text
        // add nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
