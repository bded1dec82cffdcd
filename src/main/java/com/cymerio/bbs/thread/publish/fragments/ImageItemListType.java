/*
 * Captures the generic type List<ImageUploadItem> so JsonUtils.fromJson can rebuild typed image
 * lists.
 */
package com.cymerio.bbs.thread.publish.fragments;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.upload.media.ImageUploadItem;

class ImageItemListType extends TypeToken<List<ImageUploadItem>> {
    public ImageItemListType() {
        super();
    }
}
