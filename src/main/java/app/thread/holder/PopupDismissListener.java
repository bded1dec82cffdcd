/*
 * Clears the selected state of the anchor view when its popup closes, undoing the
 * setSelected(true) made when the popup opened.
 */
package app.thread.holder;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final View view;

    public PopupDismissListener(View v) {
        view = v;
    }

    @Override
    public void onDismiss() {
        view.setSelected(false);
    }
}
