package com.cymerio.bbs.pages.mine;

import com.leaf.net.response.beans.LuckyDrawData;

/**
 * Runs on fl's message queue after layout, then hands the width calculation to the UI thread
 * through the fragment's activity.
 */
public final class LuckyDrawPostTask implements Runnable {
    public final LuckyDrawFragment fragment;
    public final LuckyDrawData data;

    public LuckyDrawPostTask(LuckyDrawFragment fragment, LuckyDrawData data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void run() {
        // getActivity() is null once the fragment is detached, and then there is nothing to update.
        if (this.fragment.getActivity() == null) {
            return;
        }
        this.fragment.getActivity().runOnUiThread(new LuckyDrawUiTask(this));
    }
}
