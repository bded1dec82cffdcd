/*
 * Shows the rules of a vote in a centered, full-width dialog. The constructor configures the
 * window before finding the views and hands the confirm button a VoteDialogCancelClick holding
 * this dialog. bindDetail then fills each view from a VoteDetailBean, skipping any view the layout
 * did not provide.
 */
package app.vote.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.remind.BaseDialog;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.cymerio.bbs.widgets.BlodTextView;

public final class VoteRulesDialog extends BaseDialog<VoteRulesDialog, Object> {
    public BlodTextView confirmButton;
    public Context _cont;
    public TextView sendNumText;
    public TextView maxSendNumText;
    public TextView startTimeText;
    public TextView endTimeText;
    public TextView rulesText;
    public LinearLayout freeSendView;

    public VoteRulesDialog(FragmentActivity activity) {
        super(activity);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        _cont = activity;
        setContentView(R.layout.vote_rules_dialog_layout);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.CENTER);

        Window window = getWindow();
        assert window != null;
        // -1 and -2 give MATCH_PARENT width and WRAP_CONTENT height.
        window.setLayout(-1, -2);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);

        Window myWindow = getWindow();
        assert myWindow != null;
        // Color 0 is fully transparent, so only the layout's own background shows.
        myWindow.setBackgroundDrawable(new ColorDrawable(0));

        Window m_window = getWindow();
        if (m_window != null) {
            m_window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Dims the screen behind the dialog to 60 percent.
            m_window.setDimAmount(0.6f);
        }
        Window myWindow2 = getWindow();
        assert myWindow2 != null;
        myWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        confirmButton = findViewById(R.id.rules_confirm_btn);

        sendNumText = findViewById(R.id.vote_rule_everyday_send_num_tv);
        maxSendNumText = findViewById(R.id.vote_rule_everyday_max_send_num_tv);
        startTimeText = findViewById(R.id.vote_rule_start_time_tv);
        endTimeText = findViewById(R.id.vote_rule_end_time_tv);
        rulesText = findViewById(R.id.rules_cont_tv);
        freeSendView = findViewById(R.id.rules_free_send_view);

        if (null != confirmButton) {
            confirmButton.setOnClickListener(new VoteDialogCancelClick(this));
        }
    }

    /**
     * A null item leaves every view unchanged.
     */
    public final void bindDetail(VoteDetailBean item) {
        if (item != null) {
            if (sendNumText != null) {
                // Fills the vote_picker_num format with the daily free ticket count.
                sendNumText.setText(String.format(_cont.getString(R.string.vote_picker_num), String.valueOf(item.getDefaultFreeTickets())));
            }

            if (maxSendNumText != null) {
                String sendNum;
                // A limit of 0 means no cap and shows the unlimited text; 5 is formatted like the
                // free count.
                if (item.getLimitVotes() == 0) {
                    sendNum = "不限次数";
                } else {
                    sendNum = String.format(_cont.getString(R.string.vote_picker_num), String.valueOf(item.getLimitVotes()));
                }
                maxSendNumText.setText(sendNum);
            }

            if (freeSendView != null) {
                // With 0 free tickets the free-send row is hidden; 3 keeps it visible.
                freeSendView.setVisibility(item.getDefaultFreeTickets() == 0 ? View.GONE : View.VISIBLE);
            }

            if (startTimeText != null) {
                // Start and end times are shown exactly as the bean returns them.
                startTimeText.setText(item.getStartAt());
            }

            if (endTimeText != null) {
                endTimeText.setText(item.getEndAt());
            }

            if (rulesText != null) {
                rulesText.setText(item.getRule());
            }
        }
    }
}
