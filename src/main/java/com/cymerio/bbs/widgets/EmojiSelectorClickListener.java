/*
 * Forwards a click to the selector's listener as onDeleteClick when a listener is set, and reports
 * the click to Sensors auto-tracking whether or not a listener exists.
 */
package com.cymerio.bbs.widgets;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class EmojiSelectorClickListener implements View.OnClickListener {
    public final EmojiSelectorView selector;

    public EmojiSelectorClickListener(EmojiSelectorView view) {
            selector = view;
        }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
            // The listener is read at click time, so one set after construction is still used.
            EmojiSelectorView.OnEmojiSelectedListener l = selector.listener;
            if (l != null) {
                l.onDeleteClick();
            }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
