package com.cymerio.bbs.new_2024.discuss_manager;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Clears the anchor's selected state that showPopupWindow set when the panel opened.
 */
public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final View anchorView;

    public PopupDismissListener(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    public void onDismiss() {
        anchorView.setSelected(false);
    }
}
