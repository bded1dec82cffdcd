/*
 * Builds the dialog where the user picks how many votes to cast. The count lives in voteCount,
 * starting at 1. The up and down handlers change it against maxVotes and perPersonLimit and redraw
 * numCountTv. The confirm handler checks it against the vote's daily limit before passing it on,
 * and dismissing resets it so each opening starts at 1.
 */
package app.vote.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.cymerio.bbs.widgets.BlodTextView;

import app.remind.BaseDialog;

public final class SendVoteDialog extends BaseDialog<SendVoteDialog, Object> {

    public interface OnSendVoteListener {
        void onConfirm(int count);
    }

    public TextView titleTv;
    public TextView numDownTv;
    public TextView numUpTv;
    public TextView numCountTv;
    public VoteDetailBean voteDetail;
    /**
     * Remaining votes; the up handler stops the count here, and the down handler greys the up
     * button while the count is above it.
     */
    public int maxVotes;
    /**
     * Daily per-person cap, where 0 means no cap, as read by the up handler.
     */
    public int perPersonLimit;
    public int voteCount;
    public OnSendVoteListener countListener;

    public SendVoteDialog(FragmentActivity activity, OnSendVoteListener listener) {
        super(activity);
        this.voteCount = 1;
        this.requestWindowFeature(1);
        this.setContentView(R.layout.send_vote_num_dialog_layout);
        this.setCanceledOnTouchOutside(true);
        // Centred, full-width window with a transparent background, a 60% dim behind it and the
        // keyboard kept hidden.
        Window window = this.getWindow();
        window.setGravity(17);
        window = this.getWindow();
        window.setLayout(-1, -2);
        window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window = this.getWindow();
        window.setAttributes(layoutParams);
        window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window = this.getWindow();
        if (window != null) {
            window.addFlags(2);
            window.setDimAmount(0.6f);
        }
        window = this.getWindow();
        window.setSoftInputMode(3);
        this.titleTv = (TextView) this.findViewById(R.id.send_vote_dialog_title_tv);
        this.numDownTv = (TextView) this.findViewById(R.id.send_vote_dialog_num_down_iv);
        this.numUpTv = (TextView) this.findViewById(R.id.send_vote_dialog_num_up_iv);
        this.numCountTv = (TextView) this.findViewById(R.id.send_vote_dialog_num_tv);
        BlodTextView blodTextView = (BlodTextView) this.findViewById(R.id.confirm_vote_btn);
        blodTextView.setOnClickListener(new SendVoteConfirmClick(this));
        TextView textView = this.numDownTv;
        textView.setOnClickListener(new VoteNumDownClick(this, activity));
        textView = this.numUpTv;
        textView.setOnClickListener(new VoteNumUpClick(this, activity));
    }

    @Override
    public final void dismiss() {
        // Reset before super.dismiss so a later show starts from 1 in both the field and the text.
        this.voteCount = 1;
        final TextView textView = this.numCountTv;
        textView.setText(String.valueOf(1));
        super.dismiss();
    }
}
