/*
 * Stores the picked platform name on the dialog and reruns populateChildren over the same static
 * list, so every chip's highlight is recomputed.
 */
package app.dialog5;

import ui.selector.SelectListener;

public final class PlatformSelectCallback implements SelectListener<String> {
    public final LinkUploadDialog dialog;

    public PlatformSelectCallback(LinkUploadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSelect(String key, boolean isSelected) {
        dialog.selectedPlatform = key;
        dialog.populateChildren(LinkUploadDialog.platformNames, this);
    }
}
