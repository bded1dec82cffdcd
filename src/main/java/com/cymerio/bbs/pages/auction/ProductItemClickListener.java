/*
 * Callback that receives the product item a user clicked.
 */
package com.cymerio.bbs.pages.auction;

import com.leaf.net.response.beans.base.IProductItem;

public interface ProductItemClickListener {

	void onProductItemClick(IProductItem productImpl);

}
