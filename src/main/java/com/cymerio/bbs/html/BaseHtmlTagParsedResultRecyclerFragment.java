/*
 * Base for recycler fragments showing parsed HTML element groups. When parsing the JSON yields
 * null, the data the UI already holds is kept instead.
 */
package com.cymerio.bbs.html;

import com.cymerio.bbs.base.fragment.BaseRecyclerFragment;

import app.thread.html.ElementGroupItem;
import app.thread.html.HtmlElementAdapter;

public abstract class BaseHtmlTagParsedResultRecyclerFragment<D> extends BaseRecyclerFragment<D, ElementGroupItem,
        HtmlElementAdapter<D>> {

    @Override
    public D dealJsonData(String json) {
        D res = super.dealJsonData(json);
        return res != null ? res : getUIData();
    }

}
