/*
 * Builds the trial detail URL with the product id as its only parameter and sends it as a GET. The
 * parser wraps the caller's callback, so parsing runs before that callback is reached.
 */
package requests;

import java.util.HashMap;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.product.ProductDetailParser;

/**
 * Requests of the new product (trial) pages.
 */
public final class ProductApi {

    private ProductApi() {
    }

    /**
     * Loads one trial product; ProductDetailParser turns its content, rule and result HTML into
     * node lists before the callback gets it.
     */
    public static void requestDetail(int productId, ResponseCallback callback, Object tag) {
        HashMap params = new HashMap();
        params.put("id", productId);
        ForumApi.sendGetRequest(tag, WhiteHostManager.buildApiUrl(3, "trial.product.detail", params), new ProductDetailParser(callback));
    }
}
