package com.cymerio.bbs.thread.details;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list manager whose two overrides both return true.
 */
public final class FocusFreeLayoutManager extends LinearLayoutManager {
    public FocusFreeLayoutManager() {
        super(RecyclerView.VERTICAL);
    }

    @Override
    public boolean p0(RecyclerView parent) {
        return true;
    }

    @Override
    public boolean q0(RecyclerView parent, View child, View focused) {
        return true;
    }
}
