/*
 * Dialog pinned to the bottom of the screen that asks whether a thread's content is AI generated.
 * The checkbox writes its state into aigcChecked on every change, and show copies aigcChecked back
 * into the box. The OK or Cancel click passes the dialog itself to the listener, which reads
 * aigcChecked from it. Neither button dismisses the dialog in this code.
 */
package threads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.remind.BaseDialog;

import com.cymerio.bbs.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * AI statement of a thread: the user ticks whether the content is AI generated. aigcChecked holds
 * the choice; OK hands the dialog to the listener, which reads it.
 */
public final class StatementDialog extends BaseDialog<StatementDialog, String> {

    /**
     * Written both ways: by the caller before show and by the checkbox listener on each change.
     */
    public boolean aigcChecked;
    public final CheckBox aigcCheck;
    public final TextView okButton;
    public final TextView cancelButton;

    public StatementDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_thread_statement);

        aigcCheck = findViewById(R.id.cb_aigc);
        okButton = findViewById(R.id.tv_ok);
        cancelButton = findViewById(R.id.tv_cancel);

        // Keeping aigcChecked in step with the box means the listener never needs to touch the
        // CheckBox.
        aigcCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                aigcChecked = isChecked;
            }
        });
        // One shared listener tells the two buttons apart by view identity.
        okButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full screen width and the content's
        // height.
        dialogWindow.setLayout(-1, -2);
        // A transparent window background drops the default dialog frame, so only the layout's own
        // background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void show() {
        // The caller sets aigcChecked after construction, so the box takes it on show.
        aigcCheck.setChecked(aigcChecked);
        super.show();
    }

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor registers it on the buttons.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (v == okButton) {
                // With no listener, a click does nothing except the tracking call below.
                if (listener != null) {
                    listener.onOkClick(StatementDialog.this);
                }
            } else if (v == cancelButton) {
                if (listener != null) {
                    listener.onCancelClick(StatementDialog.this);
                }
            }
            // The analytics auto-track call runs after the listener on every click, whichever view
            // it came from.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
