/*
 * Grid layout manager that adds a three-column no-argument constructor and re-declares the
 * animation-ending and child-offset hooks as final, each still delegating unchanged to
 * GridLayoutManager.
 */
package com.cymerio.bbs.new_2024.corel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

public class IQOOGridLayoutManager extends GridLayoutManager {

    public IQOOGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Fixes the span count at 3; callers wanting another column count must use the attribute
     * constructor or setSpanCount.
     */
    public IQOOGridLayoutManager() {
        // The layout manager keeps no context, so none is needed here.
        super(null, 3);
    }


    /**
     * Final so no subclass can alter it; the body only forwards to the superclass.
     */
    @Override
    public final void endAnimation(View view) {
        super.endAnimation(view);
    }

    @Override
    public final void offsetChildrenHorizontal(int position) {
        super.offsetChildrenHorizontal(position);
    }

    @Override
    public final void offsetChildrenVertical(int position) {
        super.offsetChildrenVertical(position);
    }
}
