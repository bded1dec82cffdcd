/*
 * Supplies share-dialog content for one product detail given at construction. getShareInfo builds
 * a bracketed type-and-title string, used as both title and description, and adds the first trial
 * image URL. The remaining callbacks return fixed flags or have empty bodies.
 */
package com.cymerio.bbs.pages.new_product;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.net.response.beans.NewProductDetail;

import app.product.ProductDetailData;
import app.text.CollectionUtils;

public final class ShareInfoProvider implements ShareNewUtils.ShareDialogCallback {
	public ShareInfoProvider(ProductDetailData productDetail) {
		this.productDetail = productDetail;
	}
	private final ProductDetailData productDetail;

	@Override
	public void updateShareInfo(ShareNewUtils.ShareInfo info, boolean isResponse) {

	}

	@Override
	public ShareNewUtils.ShareInfo getShareInfo() {
		final NewProductDetail product = productDetail;
		String title = "[" + product.product_type + "] "
				+ product.title;
		// When the image list is reported empty, an empty path is passed instead of indexing the
		// list.
		String imagePath = CollectionUtils.isEmptyCollection(product.trial_image) ? "" : product.trial_image.get(0).getImgUrl();
		return ShareNewUtils.ShareInfo.createNewProductTrialDetailPage(product.id, title, title, imagePath);
	}

	@Override
	public boolean isReportable() {
		return false;
	}

	@Override
	public boolean isFavorite() {
		return true;
	}

	@Override
	public void prepareLinkOption() {

	}

	@Override
	public void refreshOptions() {

	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public void dismiss() {

	}
}
