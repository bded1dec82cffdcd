package com.vivo.external_livephoto;

import java.util.HashSet;

public final class LivePhotoSupport {
    public static final int supportState;

    static {
        // Touching LivePhotoEngine.SET forces the engine interface to initialize together with
        // this class.
        supportState = 0;
        // reading the field initializes LivePhotoEngine
        HashSet set = LivePhotoEngine.SET;
    }

    /** Does nothing itself; calling it runs the static block above once. */
    public static void init() {
    }

    public static boolean isDeviceSupported() {
        return DeviceSupport.deviceSupportLivePhoto();
    }
}
