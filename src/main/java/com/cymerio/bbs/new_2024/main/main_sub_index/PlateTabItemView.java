/*
 * Draws the plate sub tabs through ImageTabProvider, setting each tab's text to 13 dip and raising
 * its text weight only while the tab is selected.
 */
package com.cymerio.bbs.new_2024.main.main_sub_index;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cymerio.bbs.R;

import tabs.ImageTabProvider;
import span.SpanUtils;

import java.util.List;

public final class PlateTabItemView extends ImageTabProvider {

    public PlateTabItemView(Context context, List list) {
        super(context, list, 13, 0, 0, 8, 8, 6, 6);
    }

    @Override
    public final void updateTabStyle(View view, boolean selected) {
        TextView textView = (TextView) view.findViewById(R.id.txt_tab);
        textView.setTextSize(1, 13.0f);
        SpanUtils.setTextWeight(textView, selected ? 25 : 0);
    }
}
