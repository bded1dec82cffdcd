/*
 * Turns each child module of a feedback problem module into a tag for a flow layout. createView
 * inflates the shared item_text layout against the given TagFlowLayout without attaching it, so
 * the parent supplies layout params, and shows the child's name.
 */
package com.cymerio.bbs.pages.feedback;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.flowlayout.TagAdapter;
import com.cymerio.bbs.widgets.flowlayout.TagFlowLayout;
import com.leaf.net.response.beans.ModuleData;

import java.util.List;

public final class ChildrenTagAdapter extends TagAdapter<ModuleData.Children> {
    public final LayoutInflater inflater;
    public final TagFlowLayout layout;

    public ChildrenTagAdapter(List<ModuleData.Children> datas, LayoutInflater inflater,TagFlowLayout layout) {
        super(datas);
        this.inflater = inflater;
        this.layout = layout;
    }

    @Override
    public final TextView createView(ModuleData.Children data) {
        TextView tv = (TextView) inflater.inflate(R.layout.item_text, layout, false);
        tv.setText(data.name);
        return tv;
    }
}
