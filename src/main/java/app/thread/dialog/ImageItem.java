/*
 * Pairs a server-side image with its local upload record.
 */
package app.thread.dialog;

import com.leaf.net.response.beans.Image;

import app.upload.media.ImageUploadItem;

public final class ImageItem {

    public Image image;
    public ImageUploadItem info;
}
