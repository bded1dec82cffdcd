package ui.selector;

/**
 * The title is fixed at construction; subtitle and count stay mutable.
 */
public class UploadRequest {
    public final String title;
    public String subtitle;
    public long count;

    public UploadRequest(String title) {
        this.title = title;
    }
}
