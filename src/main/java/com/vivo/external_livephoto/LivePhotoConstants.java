/*
 * Holds one shared constant: the media column name that marks live photos.
 */
package com.vivo.external_livephoto;

import androidx.annotation.Keep;

@Keep
public class LivePhotoConstants {

    /**
     * mediaprovider自定义的meida列名, 用来标识是否为实况照片
     */
    public static final String LIVE_PHOTO_COLUMN = "live_photo";
}
