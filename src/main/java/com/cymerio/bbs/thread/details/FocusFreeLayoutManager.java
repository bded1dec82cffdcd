/*
 * Lays out a vertical, non-reversed list. It returns true from the child-rectangle and child-focus
 * requests without calling super, so a focused or requesting child does not scroll the list to
 * itself.
 */
package com.cymerio.bbs.thread.details;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class FocusFreeLayoutManager extends LinearLayoutManager {
    public FocusFreeLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
        return true;
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, View child, View focused) {
        return true;
    }
}
