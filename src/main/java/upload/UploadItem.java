/*
 * Mutable holder; the constructor sets only path, so size stays 0 until something assigns it.
 */
package upload;

/**
 * A local file picked for upload: its path and, where known, its size in bytes.
 */
public class UploadItem {
    public String path;
    public long size;

    public UploadItem(String path) {
        this.path = path;
    }
}
