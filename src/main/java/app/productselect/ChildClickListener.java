/*
 * Handles a tap on a product tag by marking the holder's product and the tapped view as selected.
 * It then reports the choice to the holder's listener, which in the dialog clears the previous
 * choice and redraws the list.
 */
package app.productselect;

import android.view.View;

import app.click.ClickForwarder;
import com.leaf.net.response.beans.Products;
import ui.selector.SelectListener;

public final class ChildClickListener extends ClickForwarder.ThrottledClickListener {

    public final ProductTagAdapter.ChildViewHolder holder;

    public ChildClickListener(ProductTagAdapter.ChildViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        ProductTagAdapter.ChildViewHolder holder = this.holder;
        // This always selects and never toggles, so tapping a tag that is already selected leaves
        // it selected.
        holder.product.setC_selected(true);
        v.setSelected(true);
        SelectListener<Products> selectListener = holder.selectListener;
        if (null != selectListener) {
            selectListener.onSelect(holder.product, true);
        }
    }
}
