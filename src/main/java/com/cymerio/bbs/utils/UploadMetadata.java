/*
 * Collects the object key, byte size, MIME type and pixel dimensions as string values. Numbers
 * become decimal text, so a size of 2048 is stored as "2048".
 */
package com.cymerio.bbs.utils;

import com.leaf.alibaba_upload.beans.VideoUploadPrepareInfo;

import java.util.HashMap;

public final class UploadMetadata extends HashMap<String, String> {

    public UploadMetadata(VideoUploadPrepareInfo prepareInfo, long size, String mimeType, int width, int height) {
        put("object", prepareInfo.getObjectKey());
        put("size", "" + size);
        put("mimeType", mimeType);
        put("imageInfo.width", "" + width);
        put("imageInfo.height", "" + height);
    }
}
