/*
 * Extends the product detail with three lists of element groups, which ProductDetailParser fills
 * from the content, rule and result fields; they stay null until parsed.
 */
package app.product;

import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.NewProductDetail;

import java.util.List;

public final class ProductDetailData extends NewProductDetail {
    public List<IQOOElementGroup> contentNodes = null;
    public List<IQOOElementGroup> ruleNodes = null;
    public List<IQOOElementGroup> resultNodes = null;
}
