/*
 * Single-method callback that hands a ProductDetailData to whoever implements onResult.
 */
package product.listener;

import app.product.ProductDetailData;

public interface ResultCallback {

    void onResult(ProductDetailData productDetail);
}
