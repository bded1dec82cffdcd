/*
 * Handles a throttled click on a product card's join control by passing the product captured at
 * construction to the holder's listener. The listener is read from the holder at click time, so
 * the one bound most recently is used, and a holder without a listener turns the click into a
 * no-op.
 */
package app.product;

import android.view.View;

import app.click.ClickForwarder;

import com.leaf.net.response.beans.NewProductItemInfo;

import product.listener.ProductItemListener;

public final class JoinClickListener extends ClickForwarder.ThrottledClickListener {
    public final ProductListAdapter.ProductViewHolder holder;
    public final NewProductItemInfo product;

    public JoinClickListener(ProductListAdapter.ProductViewHolder productViewHolder, NewProductItemInfo newProductItemInfo) {
        this.holder = productViewHolder;
        this.product = newProductItemInfo;
    }

    @Override
    public final void onThrottledClick(View view) {
        ProductItemListener productItemListener = this.holder.listener;
        if (productItemListener != null) {
            productItemListener.onItemClickToJoin(this.product);
        }
    }
}
