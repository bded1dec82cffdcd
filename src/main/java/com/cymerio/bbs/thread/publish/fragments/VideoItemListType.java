/*
 * Captures List<VideoUploadItem> as a runtime type token for JSON parsing in onDealActivityResult.
 */
package com.cymerio.bbs.thread.publish.fragments;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.upload.media.VideoUploadItem;

class VideoItemListType extends TypeToken<List<VideoUploadItem>> {
    public VideoItemListType() {
        super();
    }
}
