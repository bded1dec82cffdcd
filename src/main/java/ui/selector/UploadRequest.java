package ui.selector;

/**
 * The path is fixed at construction; subtitle and count stay mutable.
 */
public class UploadRequest {
    public final String path;
    public String subtitle;
    public long count;

    public UploadRequest(String title) {
        this.path = title;
    }
}
