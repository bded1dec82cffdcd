/*
 * Dialog listener for the lucky-draw view. Cancel only dismisses the dialog, while OK dismisses it
 * and asks the view to start another draw.
 */
package app.luckdraw;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;

import com.cymerio.bbs.widgets.luckdraw.IQOOLuckDrawView;

public final class LuckDrawResultCallback extends DialogListener.SimpleDialogListener {

    public final IQOOLuckDrawView luckDrawView;

    public LuckDrawResultCallback(IQOOLuckDrawView view) {
        luckDrawView = view;
    }

    @Override
    public final void onCancelClick(BaseDialog dialog) {
        DialogUtils.dismissSafely(dialog);
    }

    @Override
    public final void onOkClick(BaseDialog dialog) {
        // Dismissal comes first so the dialog is closed before the new draw request starts.
        DialogUtils.dismissSafely(dialog);
        final IQOOLuckDrawView view = luckDrawView;
        view.requestDraw();
    }
}
