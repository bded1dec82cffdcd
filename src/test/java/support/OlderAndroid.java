package support;

import android.os.Build;

import org.robolectric.util.ReflectionHelpers;

/** Runs one step as on an older Android: Build.VERSION.SDK_INT reads the given level until the step ends. */
public final class OlderAndroid {

    public static void run(int sdk, Runnable step) {
        int actual = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            step.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", actual);
        }
    }
}
