/*
 * Thin wrapper whose only method returns whatever CommonUtils.createCameraFile gives as the target
 * file for the camera's photo.
 */
package camera;

import java.io.File;

import common.CommonUtils;

/**
 * The file the camera writes its photo to.
 */
public final class CameraFileHelper {

    private CameraFileHelper() {
    }

    /**
     * A new file in the app's pictures folder, or null when the folder cannot be made.
     */
    public static File createCameraFile() {
        return CommonUtils.createCameraFile();
    }
}
