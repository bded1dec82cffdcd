/*
 * A reply-list row for an auction product: a flag, the name, a countdown view, a state text and an
 * image. A tap on the whole row is forwarded with the bound product to the auction click listener.
 * Both product and auctionListener are public fields set by the binding code.
 */
package app.thread.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder.ThrottledClickListener;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.auction.ProductItemClickListener;
import com.cymerio.bbs.widgets.TimeBackCountView;
import com.leaf.net.response.beans.base.IProductItem;

public final class ProductItemHolder extends ReplyItemHolder {
    public final View auctionFlag;
    public final TextView productName;
    public final TimeBackCountView timeBackCount;
    public final TextView stateText;
    public final ImageView productImage;
    public IProductItem product;
    public ProductItemClickListener auctionListener;

    public ProductItemHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_product_item_holder, parent, 0);
        auctionFlag = findView(R.id.iv_auct_flag);
        productName = (TextView) findView(R.id.tv_product_name);
        timeBackCount = (TimeBackCountView) findView(R.id.v_timeback);
        // The countdown's day label is given fixed text once here, rather than on each bind.
        timeBackCount.dayLabelView.setText("日");
        stateText = (TextView) findView(R.id.tv_state);
        productImage = (ImageView) findView(R.id.iv_auction_prodcut);
        ThrottledClickListener mListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Only a tap on the row itself counts. Both fields are read at tap time, so the
                // most recently bound product is the one sent.
                if (v == itemView) {
                    if (auctionListener != null) {
                        auctionListener.onProductItemClick(product);
                    }
                }
            }
        };
        ViewUtils.setClickListenerClearTag(itemView, mListener);
    }

}
