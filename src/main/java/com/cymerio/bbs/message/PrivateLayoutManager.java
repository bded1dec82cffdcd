/*
 * Vertical, non-reversed LinearLayoutManager for the chat list; onLayoutCompleted only calls the
 * base class, so it behaves like a plain LinearLayoutManager.
 */
package com.cymerio.bbs.message;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class PrivateLayoutManager extends LinearLayoutManager {
    @Override
    public final void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
    }

    public PrivateLayoutManager(Context context) {
        super(context, 1, false);
    }
}
