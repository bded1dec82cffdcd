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

    public static boolean isDeviceSupported() {
        return DeviceSupport.deviceSupportLivePhoto();
    }
}
