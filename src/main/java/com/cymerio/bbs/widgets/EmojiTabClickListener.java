/*
 * Click handler for one emoji cell: passes the holder's item to the holder's listener through
 * onEmojiClick, and reports every click to Sensors auto-tracking.
 */
package com.cymerio.bbs.widgets;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class EmojiTabClickListener implements View.OnClickListener {

    public final EmojiSelectorView.EmojiViewHolder tab;

    public EmojiTabClickListener(EmojiSelectorView.EmojiViewHolder viewHolder) {
            tab = viewHolder;
        }

    @Override
    @SensorsDataInstrumented
    public final void onClick(View v) {
            EmojiSelectorView.OnEmojiSelectedListener listener =
                    tab.listener;
            // With no listener the click is still tracked before returning, so both paths record
            // it exactly once.
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            listener.onEmojiClick(tab.item);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
