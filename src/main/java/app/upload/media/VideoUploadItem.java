package app.upload.media;

import com.leaf.net.response.beans.Video;

import upload.UploadItem;

/**
 * Here the superclass is given the path, and mime type and size are set directly afterwards.
 */
public final class VideoUploadItem extends UploadItem {
    public int width;
    public int height;
    public boolean compressed;
    public Video video;
    public String mimeType;

    public VideoUploadItem(String path, String mimeType, long size) {
        super(path);
        this.mimeType = mimeType;
        this.size = size;
    }
}
