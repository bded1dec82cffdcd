/*
 * Contract for a live-photo engine. It detects live photos by path, Uri or media kind, and lists
 * them through a ContentResolver. It decodes one into a LivePhoto, exports its still image and
 * describes its video as a VideoPlayerInfo. It encodes an image and a video into an output
 * directory and file name. VivoLivePhotoFactory creates the implementations.
 */
package com.vivo.external_livephoto;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public interface LivePhotoEngine {

    /**
     * Implicitly public static final. Reading it initializes this interface, which
     * LivePhotoSupport relies on.
     */
    HashSet SET = new HashSet<>();

    /**
     * 判断给定路径是否为实况照片
     */
    boolean isLivePhoto(String path);

    boolean isLivePhoto(Uri imageUri);

    boolean isLivePhoto(String mediaPath, boolean isVideo);

    boolean isDeviceSupportLivePhoto();

    boolean isSupportMimeType(String mimeType);

    String queryLivePhoto(String path);

    List<String> queryLivePhoto(ContentResolver contentResolver);

    HashMap<String, String> queryLivePhotoVideo(ContentResolver contentResolver);

    LivePhoto decode(Uri uri);

    LivePhoto decode(Uri uri, String outPutDir, String outPutFileName);

    String exportImage(Uri imageUri, String outputPath, String fileName);

    VideoPlayerInfo getVideoPlayerInfo(String path);

    /**
     * Takes a caller-opened stream and, unlike the other overload, declares IOException.
     */
    VideoPlayerInfo getVideoPlayerInfo(String path, FileInputStream fis) throws IOException;

    int encode(String outPutDir, String outPutFileName, String imagePath, String videoPath);

    int encode(String outPutDir, String outPutFileName, String imagePath, String videoPath, long duration);

    /**
     * Only the Uri overloads declare FileNotFoundException.
     */
    int encode(String outPutDir, String outPutFileName, Uri imageUri, Uri videoUri) throws FileNotFoundException;

    int encode(String outPutDir, String outPutFileName, Uri imageUri, Uri videoUri, long duration) throws FileNotFoundException;

    int encode(String outPutDir, String outPutFileName, InputStream imageStream, InputStream videoStream);
}
