/*
 * Builds a LivePhotoEngine by reflection. create maps the major part of a fixed version string to
 * an implementation class name. reflect loads that class and invokes its public Context
 * constructor.
 */
package com.vivo.external_livephoto;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;

@Keep
public class VivoLivePhotoFactory {
    private static final String TAG = VivoLivePhotoFactory.class.getSimpleName();

    public static LivePhotoEngine create(Context context) throws InstantiationException {
        // Splits on a regex-escaped dot. Element 0 is the major part, "2" here, so the v2 class is
        // chosen.
        String[] versionItem = "2.4.18".split("\\.");
        Log.e(TAG, "create BuildConfig.VERSION_NAME. 2.4.18");
        final String className;
        switch (versionItem[0]) {
            case "1":
                className = "com.vivo.external_livephoto.v1.VivoLivePhotoV1";
                break;
            case "2":
                className = "com.vivo.external_livephoto.v2.VivoLivePhotoV2";
                break;
            default:
                // Majors other than 1 or 2 throw here instead of returning null.
                throw new InstantiationException("unknown version." + versionItem[0]);
        }

        return reflect(className, context);
    }

    /**
     * Logs and returns null if the class is absent, has no public Context constructor, or is not a
     * LivePhotoEngine. It does the same if its constructor throws. Callers of create must
     * therefore handle null.
     */
    private static LivePhotoEngine reflect(String className, Context context) {
        LivePhotoEngine instance = null;
        try {
            Class<?> clz = Class.forName(className);
            Constructor<?> constructor = clz.getConstructor(Context.class);
            constructor.setAccessible(true);
            instance = (LivePhotoEngine) constructor.newInstance(context);
        } catch (Exception e) {
            Log.e(TAG, "can not create instance. " + className, e);
        }

        return instance;
    }
}
