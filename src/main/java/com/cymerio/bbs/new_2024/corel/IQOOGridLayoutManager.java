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
     * The no-argument form always lays out three spans.
     */
    public IQOOGridLayoutManager() {
        super(3);
    }


    @Override
    public final void X(View view) {
        super.X(view);
    }

    /**
     * Each override is final and only forwards to the superclass, so subclasses cannot change
     * these three behaviours.
     */
    @Override
    public final void Y(int position) {
        super.Y(position);
    }

    @Override
    public final void Z(int position) {
        super.Z(position);
    }
}
