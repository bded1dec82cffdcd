/*
 * An UploadRequest built from a title, which becomes its fixed path.
 */
package ui.selector;

public class DefaultTabItem extends UploadRequest {
    public DefaultTabItem(String title) {
        super(title);
    }
}
