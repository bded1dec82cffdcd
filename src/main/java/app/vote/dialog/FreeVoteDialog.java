/*
 * Shows a dialog in which the user claims the free votes of a vote event. setVoteDetail stores the
 * vote and shows how many free tickets it grants. The confirm button then calls collectFreeVote,
 * which posts the vote id to the collect endpoint. The reply callback toasts the outcome, notifies
 * collectListener only on a zero code, and dismisses the dialog in every case.
 */
package app.vote.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.cymerio.bbs.widgets.BlodTextView;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.HashMap;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.remind.BaseDialog;
import toast.ToastUtils;

public final class FreeVoteDialog extends BaseDialog<FreeVoteDialog, Object> {

    public interface OnFreeVoteCollectedListener {
        void onCollected();
    }

    /**
     * Supplied by the constructor and notified after a successful collect.
     */
    public OnFreeVoteCollectedListener collectListener;
    public TextView numTv;
    public VoteDetailBean voteDetail;

    public FreeVoteDialog(FragmentActivity activity, OnFreeVoteCollectedListener listener) {
        super(activity);
        this.collectListener = listener;
        // Created but never attached to a view
        new FreeVoteButtonListener(this);
        this.requestWindowFeature(1);
        this.setContentView(R.layout.vote_free_vote_num_dialog_layout);
        // A tap outside the window dismisses this dialog without sending anything.
        this.setCanceledOnTouchOutside(true);
        // Centred, full-width, wrap-height window with a clear background and a 60% dim behind it;
        // soft input mode 3 keeps the keyboard hidden.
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
        ImageView iconIv = (ImageView) this.findViewById(R.id.vote_free_ticker_ic);
        this.numTv = (TextView) this.findViewById(R.id.vote_free_ticker_num_tv);
        this.findViewById(R.id.vote_free_ticker_hint_tv);
        this.findViewById(R.id.vote_free_ticker_tip_tv);
        BlodTextView blodTextView = (BlodTextView) this.findViewById(R.id.confirm_btn);
        // This plain listener, not the throttled one, is what the confirm button uses, so each tap
        // sends a request.
        blodTextView.setOnClickListener(new FreeVoteCollectClick(this));
    }

    /**
     * Must be called before collectFreeVote can send anything; a null argument clears the vote and
     * leaves the count text unchanged.
     */
    public final void setVoteDetail(VoteDetailBean voteDetailBean) {
        this.voteDetail = voteDetailBean;
        if (voteDetailBean != null) {
            // For example, 3 default free tickets shows as X3.
            this.numTv.setText("X" + voteDetailBean.getDefaultFreeTickets());
        }
    }

    public final void collectFreeVote() {
        VoteDetailBean voteDetailBean = this.voteDetail;
        // With no vote set the call does nothing and the dialog stays open.
        if (voteDetailBean != null) {
            int id = voteDetailBean.getId();
            ResponseCallback<ResponsBean<Object>> callback = new ResponseCallback<ResponsBean<Object>>() {
                @Override
                public final void onResponse(HttpResult<ResponsBean<Object>> result) {
                    if (result != null) {
                        if (ResponseUtils.getCode(result.value) == 0) {
                            ToastUtils.show("领取成功");
                            OnFreeVoteCollectedListener listener = FreeVoteDialog.this.collectListener;
                            if (listener != null) {
                                listener.onCollected();
                            }
                        } else {
                            ToastUtils.show(ResponseUtils.getMessage(result.value));
                        }
                    }
                    // Dismissal happens for success, an error code and a null result alike.
                    FreeVoteDialog.this.dismiss();
                }
            };
            String str = WhiteHostManager.privacyProtocolUrl;
            HashMap<String, Object> param = new HashMap<>();
            param.put("id", Integer.valueOf(id));
            // The reply arrives in the callback above; nothing else changes until then.
            ForumApi.sendPostRequest(this, WhiteHostManager.buildApiUrl(5, "activity.vote/collect", null), param, false, callback);
        }
    }
}
