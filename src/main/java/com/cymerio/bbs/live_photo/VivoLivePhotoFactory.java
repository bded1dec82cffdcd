/*
 * Creates the live-photo engine by loading, through reflection, the implementation class for the
 * major number of a fixed version string. Major 1 and 2 pick the v1 and v2 classes, and any other
 * throws InstantiationException. A class that cannot be found or built is logged and gives null.
 */
package com.cymerio.bbs.live_photo;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.vivo.external_livephoto.LivePhotoEngine;

import java.lang.reflect.Constructor;

@Keep
public class VivoLivePhotoFactory {
    private static final String TAG = VivoLivePhotoFactory.class.getSimpleName();

    public static LivePhotoEngine create(Context context) throws InstantiationException {
        // The string is split on dots and the first part taken, so "2.4.18" yields "2" and the v2
        // class.
        String major = "2.4.18".split("\\.")[0];
        Log.e(TAG, "create BuildConfig.VERSION_NAME. 2.4.18");
        switch (major) {
            case "1": {
                return reflect("com.cymerio.bbs.live_photo.v1.VivoLivePhotoV1", context);
            }
            case "2": {
                return reflect("com.cymerio.bbs.live_photo.v2.VivoLivePhotoV2", context);
            }
            default: {
                throw new InstantiationException("unknown version." + major);
            }
        }
    }

    private static LivePhotoEngine reflect(String name, Context context) {
        try {
            Class<?> clazz = Class.forName(name);
            // The class needs a public constructor taking a Context.
            Constructor<?> constructor = clazz.getConstructor(Context.class);
            constructor.setAccessible(true);
            return (LivePhotoEngine) constructor.newInstance(context);
        } catch (Exception e) {
            Log.e(TAG, "can not create instance. " + name, e);
        }
        return null;
    }
}
