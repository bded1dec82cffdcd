/*
 * Shows each phone model Product as a tag labelled with its name, inflating item_text against the
 * held flow layout without attaching it. Index 0 is the "all models" entry the fragment prepends,
 * so tag positions line up with mobile_type_pos.
 */
package com.cymerio.bbs.pages.feedback;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.flowlayout.TagAdapter;
import com.cymerio.bbs.widgets.flowlayout.TagFlowLayout;
import com.leaf.net.response.beans.Product;

import java.util.List;

public final class ProductTagAdapter extends TagAdapter<Product> {
    public final LayoutInflater inflater;
    public final TagFlowLayout layout;

    public ProductTagAdapter(List<Product> datas, LayoutInflater inflater, TagFlowLayout layout) {
        super(datas);
        this.inflater = inflater;
        this.layout = layout;
    }

    @Override
    public final TextView createView(Product data) {
        TextView tv = (TextView) inflater.inflate(R.layout.item_text, layout, false);
        tv.setText(data.name);
        return tv;
    }
}
