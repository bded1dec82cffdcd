/*
 * Adds nothing to SmartBaseTabLayout and exposes only the two-argument constructor that layout
 * inflation calls.
 */
package com.leaf.widgets.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 布局里使用的 Tab 栏，行为同 {@link SmartBaseTabLayout}。
 */
public class SmartTabLayout extends SmartBaseTabLayout {
    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
