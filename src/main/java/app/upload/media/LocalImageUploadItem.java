/*
 * Image upload item that also carries a free-form note.
 */
package app.upload.media;

public final class LocalImageUploadItem extends ImageUploadItem {
    public String note;

    public LocalImageUploadItem(String path) {
        super(path);
    }
}
