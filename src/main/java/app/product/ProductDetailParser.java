/*
 * Parses a product detail response and, on success, turns its content, rule and result text into
 * element-group lists stored on the same data object. The bean is returned whether or not parsing
 * took place. Delivery of the finished result is handed on to the wrapped callback.
 */
package app.product;

import app.api.ResponseUtils;

import app.net.ResponseCallback;

import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.base.ResponsBean;

import okhttp3.Response;

import java.util.ArrayList;

import app.http.HttpResult;

import org.json.JSONException;

public final class ProductDetailParser extends ResponseCallback<ResponsBean<ProductDetailData>> {
    public final ResponseCallback delegate;

    public ProductDetailParser(ResponseCallback responseCallback) {
        this.delegate = responseCallback;
    }

    @Override
    public final Object parse(Response jsonInput) throws JSONException {
        ResponsBean responsBean = (ResponsBean) super.parse(jsonInput);
        // Code 0 counts as success; any other code, or a null Data, returns the bean without the
        // node lists.
        if (ResponseUtils.getCode(responsBean) == 0) {
            ProductDetailData productDetailData = (ProductDetailData) responsBean.Data;
            if (productDetailData != null) {
                // One filter instance is shared by all three parse passes.
                NoOpElementFilter filter = new NoOpElementFilter();
                ArrayList contentGroups = IQOOHtmlParser.parseTextGroups(filter, productDetailData.content);
                ArrayList ruleGroups = IQOOHtmlParser.parseTextGroups(filter, ((ProductDetailData) responsBean.Data).rule);
                ArrayList resultGroups = IQOOHtmlParser.parseTextGroups(filter, ((ProductDetailData) responsBean.Data).result);
                productDetailData.contentNodes = contentGroups;
                productDetailData.ruleNodes = ruleGroups;
                productDetailData.resultNodes = resultGroups;
            }
        }
        return responsBean;
    }

    @Override
    public final void onResult(HttpResult httpResult) {
        ResponseCallback responseCallback = this.delegate;
        if (responseCallback != null) {
            responseCallback.onResponse(httpResult);
        }
    }
}
