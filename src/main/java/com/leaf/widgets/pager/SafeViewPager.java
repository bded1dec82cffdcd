package com.leaf.widgets.pager;

public class SafeViewPager extends androidx.viewpager.widget.ViewPager {
    public SafeViewPager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
