/*
 * Throttled click handler that refreshes the list controller held by a CodeResultHolder.
 */
package com.cymerio.bbs.pages.new_product;

import android.view.View;

import app.click.ClickForwarder;
import product.listener.ListController;

public final class NewProductUseClickListener extends ClickForwarder.ThrottledClickListener {

    public final NewProductDetailTabSubInfoOfUseListFragment.CodeResultHolder owner;

    public NewProductUseClickListener(NewProductDetailTabSubInfoOfUseListFragment.CodeResultHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onThrottledClick(View v) {
        // The holder's agent may be null, and then the click does nothing.
        ListController listController = owner.agent;
        if (listController != null) {
            listController.refresh();
        }
    }

}
