package com.leaf.widgets.smarttablayout;

public class SmartTabLayout extends android.widget.HorizontalScrollView {
    public SmartTabLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
