/*
 * A tab layout that can give tabs a text colour list from a colour resource, applied as each tab
 * view is added to the strip.
 */
package com.cymerio.bbs.widgets.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cymerio.bbs.R;
import com.leaf.widgets.smarttablayout.SmartTabLayout;

public class SimpleSmartTab extends SmartTabLayout {
    public SimpleSmartTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The tabs added from now on show their text in this colour list.
     */
    public void setDefaultTabTextColor(int colorRes) {
        // The colour is resolved once per call. A null result, or a tab without txt_tab, leaves
        // that tab's colour unchanged.
        final ColorStateList colors = ContextCompat.getColorStateList(getContext(), colorRes);
        // A ViewGroup holds a single hierarchy listener, so this replaces any set before,
        // including one from an earlier call. Tabs already in the strip keep their colour.
        tabStrip.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                TextView text = child.findViewById(R.id.txt_tab);
                if (text != null && colors != null) {
                    text.setTextColor(colors);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }
}
