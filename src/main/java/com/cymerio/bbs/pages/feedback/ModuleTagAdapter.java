/*
 * Renders the module names that ProblemsCallback prepares, one TextView per string, inflated from
 * item_text against the held flow layout without attaching it. Each tag index matches the index
 * into the fragment's responsData, which ModuleClickListener relies on.
 */
package com.cymerio.bbs.pages.feedback;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.flowlayout.TagAdapter;
import com.cymerio.bbs.widgets.flowlayout.TagFlowLayout;

import java.util.ArrayList;

public final class ModuleTagAdapter extends TagAdapter<String> {

    public final LayoutInflater inflater;
    public final TagFlowLayout layout;

    public ModuleTagAdapter(ArrayList<String> datas, LayoutInflater inflater, TagFlowLayout layout) {
        super(datas);
        this.inflater = inflater;
        this.layout = layout;
    }

    @Override
    public final TextView createView(String data) {
        TagFlowLayout tagFlowLayout = layout;
        TextView tv = (TextView) inflater.inflate(R.layout.item_text, tagFlowLayout, false);
        tv.setText(data);
        return tv;
    }

}
