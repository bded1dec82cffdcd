/*
 * Starts a photo capture into a freshly created file and remembers that file in a static field, so
 * later code can find where the picture went. The file is created first, and the camera is opened
 * only when both the activity and the file exist.
 */
package com.cymerio.bbs.utils;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import common.CommonUtils;

/**
 * Opens the camera for a photo, written to a new file in the app's pictures folder; the file of
 * the last capture stays in cameraFile for the result handling. One instance is shared.
 */
public final class CameraHelper {

    public static CameraHelper instance;

    public static File cameraFile;

    public static void openCamera(FragmentActivity activity) {
        File file = CommonUtils.createCameraFile();
        // Without a folder to write to, the camera is not opened.
        if (activity == null || file == null) {
            return;
        }
        // Set only when the camera is about to open, so a call that returns early keeps the
        // previous file.
        cameraFile = file;
        PageNavigator.openCameraCapture(activity, file);
    }
}
