/*
 * Builds a full-width edit dialog anchored to the bottom of the screen, with a title, one text
 * field and confirm and cancel buttons. The constructor inflates the layout and binds the views.
 * Clicks go through one shared handler, which forwards confirm to the listener's onOkClick and
 * cancel to onCancelClick, passing the dialog itself. The listener is read at click time, so it
 * may be set after construction.
 */
package app.dialog3;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;

import app.remind.BaseDialog;

public final class EditUserInfoDialog extends BaseDialog<EditUserInfoDialog, Object> {

    public EditText contentEdit;

    public TextView confirmView;
    public TextView cancelView;

    public TextView titleView;

    public EditUserInfoDialog(FragmentActivity context) {
        super(context);
        // This must come before setContentView, because a window feature can't be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.view_edit_user_info);

        this.confirmView = this.findViewById(R.id.tv_confirm);
        this.cancelView = this.findViewById(R.id.tv_cancel);
        this.titleView = this.findViewById(R.id.tv_title);
        this.contentEdit = this.findViewById(R.id.et_content);

        // Inside this lambda, this is the enclosing dialog, so the callbacks receive the dialog
        // itself.
        final View.OnClickListener clickListener = v -> {
            if (v == EditUserInfoDialog.this.confirmView) {
                if (EditUserInfoDialog.this.listener != null) {
                    EditUserInfoDialog.this.listener.onOkClick(this);
                }
            } else if (v == EditUserInfoDialog.this.cancelView) {
                if (EditUserInfoDialog.this.listener != null) {
                    EditUserInfoDialog.this.listener.onCancelClick(this);
                }
            }
        };

        this.confirmView.setOnClickListener(clickListener);
        this.cancelView.setOnClickListener(clickListener);

        // The title shares the handler but matches neither branch, so tapping it does nothing.
        this.titleView.setOnClickListener(clickListener);

        // Neither outside taps nor the back key close the dialog, so it stays open until code
        // dismisses it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LayoutParams lp = this.getWindow().getAttributes();
        this.getWindow().setAttributes(lp);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden when the dialog opens, even though the dialog holds a
        // text field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
