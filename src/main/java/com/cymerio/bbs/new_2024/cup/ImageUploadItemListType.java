/*
 * Gson type token that parses JSON into a List of ImageUploadItem.
 */
package com.cymerio.bbs.new_2024.cup;

import com.google.gson.reflect.TypeToken;

import app.upload.media.ImageUploadItem;

import java.util.List;

class ImageUploadItemListType extends TypeToken<List<ImageUploadItem>> {

    public ImageUploadItemListType() {
    }
}
