package app.upload.media;

import com.leaf.net.response.beans.Video;

import upload.UploadItem;

/**
 * Here the superclass is given the id, and path and size are set directly afterwards.
 */
public final class VideoUploadItem extends UploadItem {
    public int width;
    public int height;
    public boolean compressed;
    public Video video;

    public VideoUploadItem(String id, String path, long size) {
        super(id);
        this.path = path;
        this.size = size;
    }
}
