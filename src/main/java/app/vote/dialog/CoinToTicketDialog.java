/*
 * Builds the dialog in which a user trades coins for vote tickets. Its public fields hold the
 * shared state: ticket count, coin total, exchange limit, vote detail and user info. The four
 * click handlers it wires up read and write those fields directly: up and down change the count
 * and total, cancel dismisses, and confirm sends the exchange, whose callback notifies
 * exchangeListener. voteDetail and userInfo must be set before the buttons do anything.
 */
package app.vote.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.cymerio.bbs.widgets.BlodTextView;
import com.leaf.net.response.beans.UserOfMine;

import app.remind.BaseDialog;

public final class CoinToTicketDialog extends BaseDialog<CoinToTicketDialog, Object> {
    /**
     * Called after a successful exchange, just before the dialog dismisses itself.
     */
    public OnExchangeSuccessListener exchangeListener;
    public final Context context;
    /**
     * Upper bound checked by the increase handler, which refuses to step the count past this
     * value.
     */
    public int exchangeLimit;
    /**
     * Starts at 1 and is kept at 1 or more by the decrease handler.
     */
    public int ticketCount;
    public TextView coinPriceTv;
    public TextView numDownTv;
    public TextView numUpTv;
    public TextView numTv;
    public TextView mineNumTv;
    public BlodTextView cancelBtn;
    public BlodTextView confirmBtn;
    public VoteDetailBean voteDetail;
    public UserOfMine userInfo;
    /**
     * Count times the per-ticket price, kept by the up and down handlers and compared with the
     * user's score on confirm.
     */
    public int totalCoins;

    public interface OnExchangeSuccessListener {
        void onExchanged();
    }

    public CoinToTicketDialog(FragmentActivity activity) {
        super(activity);
        Context mContext = activity;

        this.context = mContext;
        this.ticketCount = 1;
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
        requestWindowFeature(1);
        this.setContentView(R.layout.vote_coin_to_ticker_dialog_layout);
        this.setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        // Centres the window (gravity 17), makes it full width with wrapped height, clears its
        // background, dims what is behind by 60% and keeps the soft keyboard hidden.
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
        this.coinPriceTv = (TextView) this.findViewById(R.id.change_coin_to_ticker_price_tv);
        this.numDownTv = (TextView) this.findViewById(R.id.coin_to_thicker_dialog_num_down_iv);
        this.numUpTv = (TextView) this.findViewById(R.id.coin_to_thicker_dialog_num_up_iv);
        this.numTv = (TextView) this.findViewById(R.id.coin_to_thicker_dialog_num_tv);
        this.mineNumTv = (TextView) this.findViewById(R.id.coin_to_thicker_dialog_mine_num_tv);
        this.cancelBtn = (BlodTextView) this.findViewById(R.id.cannel_vote_btn);
        this.confirmBtn = (BlodTextView) this.findViewById(R.id.confirm_vote_btn);
        // Each listener is attached only when its view exists in the layout.
        View textView = this.numUpTv;
        if (textView != null) {
            textView.setOnClickListener(new CoinToTicketIncreaseClick(this));
        }
        if ((textView = this.numDownTv) != null) {
            textView.setOnClickListener(new CoinToTicketDecreaseClick(this));
        }
        if ((textView = this.cancelBtn) != null) {
            textView.setOnClickListener(new CoinToTicketCancelClick(this));
        }
        if ((textView = this.confirmBtn) != null) {
            textView.setOnClickListener(new CoinToTicketConfirmClick(this));
        }
    }
}
