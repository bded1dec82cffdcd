/*
 * Copies the three callback fields of a prepare-info object into a string map. VideoUploader
 * attaches this map to its put request as the callback parameters.
 */
package com.cymerio.bbs.utils;

import com.leaf.alibaba_upload.beans.VideoUploadPrepareInfo;

import java.util.HashMap;

public final class CallbackParams extends HashMap<String, String> {

    public CallbackParams(VideoUploadPrepareInfo prepareInfo) {
        put("callbackUrl", prepareInfo.callbackUrl);
        put("callbackBody", prepareInfo.callbackBody);
        put("callbackBodyType", prepareInfo.callbackBodyType);
    }
}
