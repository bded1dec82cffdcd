/*
 * Opens an app screen under Robolectric for manual inspection, not as a test assertion. It starts
 * the forum server and creates the manifest's content providers. It agrees to the terms on the
 * splash when a screen is named, then opens the launcher or named activity with any given extras.
 * It follows up to five Intent-started screens, waiting after each for network answers. At the end
 * it prints the visible view tree of the last screen and draws it to a PNG at 1080 by 1920.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test; surefire runs it only under -Pstart): opens the launcher Activity, or the one named by
 * -Dactivity=CLASS with -Dextras=key=value,... (after the splash's agree, as a later start finds the app), under
 * Robolectric with the manifest's Application, follows the screens it starts by Intent, prints the view tree of
 * the screen that shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        // The server has to be up before any provider or screen makes its first request.
        support.ForumServer.start();
        // Android creates the manifest's content providers (the account library starts in them) before any screen.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Only the first authority is used, because a provider's authorities attribute can list
        // several separated by ';'. A provider that throws is reported and skipped, so one failure
        // does not stop the screen from opening.
        for (android.content.pm.ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            try {
                Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class),
                        p.authority.split(";")[0]);
            } catch (RuntimeException e) {
                System.out.println("provider " + p.name + " not started: " + e);
            }
        }
        // An empty property means the launcher screen is resolved below instead.
        String name = System.getProperty("activity", "");
        if (!name.isEmpty()) {
            // a named screen opens as a later start of the app finds it: with the terms agreed on the splash first
            Activity splash = Robolectric.buildActivity(com.cymerio.bbs.main.SplashActivity.class).setup().get();
            splash.findViewById(com.cymerio.bbs.R.id.btn_agree).performClick();
            // Started intents are recorded for the whole application. Popping this one keeps the
            // hop loop from following the splash's main page.
            shadowOf(splash).getNextStartedActivity(); // its main page: the named screen opens instead
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage("com.cymerio.bbs");
            name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.name;
        }
        // Each comma-separated pair splits at its first '=', so "a=1,b=x=y" gives a as "1" and b
        // as "x=y". Pairs with no key, including the empty property's single "" entry, are
        // ignored, and every value is put as a String.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Activity activity = open(name, intent);
        // The loop follows at most five starts. It stops at the first screen that starts nothing
        // or starts an Intent with no component.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            System.out.println("-> " + next.getComponent().getClassName());
            activity = open(next.getComponent().getClassName(), next);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "");
        // An exact 1080 by 1920 measure and layout gives the drawing a fixed phone-sized frame,
        // independent of Robolectric's default display.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot property can redirect the output; otherwise the PNG is written to
        // target/screen.png.
        String out = System.getProperty("screenshot", "target/screen.png");
        try (FileOutputStream file = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("Screenshot: " + out);
    }

    private static Activity open(String name, Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Network answers arrive on other threads and are posted to the main looper: run it for a few seconds.
        for (long end = System.currentTimeMillis() + 1000 * Long.getLong("wait", 3); System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return activity;
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        // Only non-empty text is printed, quoted after the class and id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
