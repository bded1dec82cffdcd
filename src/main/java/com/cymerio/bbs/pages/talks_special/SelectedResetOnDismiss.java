/*
 * Returns the anchor view to its unselected state when the popup it anchors is dismissed, whatever
 * closed the popup.
 */
package com.cymerio.bbs.pages.talks_special;

import android.view.View;
import android.widget.PopupWindow;

public final class SelectedResetOnDismiss implements PopupWindow.OnDismissListener {
    public final View anchorView;

    public SelectedResetOnDismiss(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public final void onDismiss() {
        anchorView.setSelected(false);
    }
}
