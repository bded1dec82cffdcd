/*
 * Shows two checkboxes for a thread's pin state and index display. The caller sets stickValue and
 * showIndex before show(), which copies them into the boxes; OK writes the boxes back into those
 * fields and calls listener.onOkClick with the dialog, while the other button dismisses it. OK
 * itself does not dismiss.
 */
package dialogs;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;

import app.remind.BaseDialog;
import app.remind.DialogUtils;
import app.ui.ViewUtils;

/**
 * Pin settings of a thread: pinned in its plate, and shown on the index. The caller fills in the
 * current state before showing it; OK hands the dialog with the chosen values to the listener.
 * The pin times are passed back as they were given.
 */
public final class ThreadTopDialog extends BaseDialog<ThreadTopDialog, Object> {
    public int stickValue;
    public boolean showIndex;
    public String showIndexAt;
    public String stickyAt;
    public FragmentActivity activity;

    public final CheckBox stickBox;
    public final CheckBox showIndexBox;

    public ThreadTopDialog(FragmentActivity activity) {
        super((Context) activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_thread_top);
        stickBox = findViewById(R.id.cb_stick);
        showIndexBox = findViewById(R.id.cb_show_index);
        stickBox.setText(R.string.dialog_thread_manager_title_top);
        // This box gets a fixed label string instead of a string resource.
        showIndexBox.setText("\u9996\u9875\u5c55\u793a");
        // clickListener is a field initializer, which runs before this constructor body, so it is
        // already set here.
        ViewUtils.setClickListenerClearTag(findViewById(R.id.btn_sure), clickListener);
        ViewUtils.setClickListenerClearTag(findViewById(R.id.btn_cancle), clickListener);
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show() so values the caller set after construction are shown; any
        // positive pin level checks the box.
        stickBox.setChecked(stickValue > 0);
        showIndexBox.setChecked(showIndex);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any other click, the cancel button, dismisses without changing the fields.
            if (v.getId() == R.id.btn_sure) {
                // A pinned thread keeps its pin level; a newly pinned one gets level 1.
                stickValue = stickBox.isChecked() ? Math.max(stickValue, 1) : 0;
                showIndex = showIndexBox.isChecked();
                // With no listener, OK only updates the fields and the dialog stays open.
                if (listener != null) {
                    listener.onOkClick(ThreadTopDialog.this);
                }
            } else {
                DialogUtils.dismissSafely(ThreadTopDialog.this);
            }
        }
    };
}
