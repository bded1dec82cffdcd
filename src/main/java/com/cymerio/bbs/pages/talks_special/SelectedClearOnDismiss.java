/*
 * Clears the anchor view's selected state when its popup closes, so the anchor does not stay
 * highlighted after dismissal.
 */
package com.cymerio.bbs.pages.talks_special;

import android.view.View;
import android.widget.PopupWindow;

public final class SelectedClearOnDismiss implements PopupWindow.OnDismissListener {

    public final View anchorView;

    public SelectedClearOnDismiss(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public final void onDismiss() {
        anchorView.setSelected(false);
    }
}
