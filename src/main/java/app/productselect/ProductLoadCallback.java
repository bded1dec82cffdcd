/*
 * Receives the product list that ProductSelectorDialog.show() asks MachineUtil for, and passes it
 * into the dialog's adapter as the full, unfiltered data set.
 */
package app.productselect;

import com.cymerio.bbs.utils.MachineUtil;
import com.leaf.net.response.beans.Products;

import app.text.CollectionUtils;

import java.util.List;

public final class ProductLoadCallback implements MachineUtil.MachineTypeCallback {

    public final ProductSelectorDialog dialog;

    public ProductLoadCallback(ProductSelectorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(List<Products> productsList) {
        // An empty result, like a failure, leaves loaded false, so the next show() requests the
        // list again.
        if (!CollectionUtils.isEmptyCollection(productsList)) {
            ProductSelectorDialog dialog = this.dialog;
            dialog.loaded = true;
            dialog.adapter.setData(productsList, true, null);
        }
    }

    @Override
    public void onFailure() {
    }
}
