package com.cymerio.bbs.widgets.tabs;

import android.content.Context;
import android.util.AttributeSet;

import com.leaf.widgets.smarttablayout.SmartTabLayout;

/**
 * A SmartTabLayout that takes no extra configuration beyond the XML attributes.
 */
public class SimpleSmartTab extends SmartTabLayout {
    public SimpleSmartTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
