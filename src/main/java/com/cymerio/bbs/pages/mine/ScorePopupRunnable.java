/*
 * Shows one of two popups anchored to today's calendar cell. If the day has progress, it shows a
 * small popup with the day's score, stores it in the static CalendarPopupUtils.secondaryPopup, and
 * sets guideDismissed so the visibility checker stops posting. Otherwise it calls
 * CalendarPopupUtils.showGuidePopup with a placement chosen by the cell's column.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import density.DensityUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.CalendarPopupUtils;
import com.cymerio.bbs.utils.PopupDismissFlagListener;
import com.leaf.net.response.beans.TaskProgressData;

public final class ScorePopupRunnable implements Runnable {
    public final View anchorView;
    public final TaskProgressData data;
    public final Context context;
    public final int dayIndex;
    public ScorePopupRunnable(final View anchorView, final TaskProgressData data, final Context context, final int dayIndex) {
        this.anchorView = anchorView;
        this.data = data;
        this.context = context;
        this.dayIndex = dayIndex;
    }
    @Override
    public void run() {
        final int width = anchorView.getWidth();
        final int height = anchorView.getHeight();
        if (data.progress > 0) {
            // Centres the 53 dp popup under the cell: at 3 px per dp the popup is 159 px wide, so
            // a 120 px cell gives -(159 - 120) / 2 = -19.
            int score_x = -(DensityUtils.dpToPx(context, 53) - width) / 2;
            // A new score popup is made only when none exists or the previous one has closed, so
            // repeated runs don't stack popups.
            if(CalendarPopupUtils.secondaryPopup==null||!CalendarPopupUtils.secondaryPopup.isShowing()){
                final View inflate = LayoutInflater.from(context).inflate(R.layout.popup_calendar_score_layout, null);
                TextView contentTextView = (TextView) inflate.findViewById(R.id.tv_content);
                CalendarPopupUtils.secondaryPopup = new PopupWindow(inflate,
                        DensityUtils.dpToPx(context, 53)
                        , DensityUtils.dpToPx(context, 36),
                        true);
                contentTextView.setText("+" + data.dailyScore);
                CalendarPopupUtils.secondaryPopup.setOutsideTouchable(true);
                CalendarPopupUtils.secondaryPopup.setFocusable(true);
                CalendarPopupUtils.secondaryPopup.showAsDropDown(anchorView, score_x, 0);
                CalendarPopupUtils.guideDismissed = true;
                CalendarPopupUtils.secondaryPopup.setOnDismissListener(new PopupDismissFlagListener());
            }

            return;
        }
        // dayIndex modulo 7 is taken as the cell's column in a seven-column row. Left columns use
        // a fixed -20 dp offset, the middle column centres a 145 dp guide on the cell, and right
        // columns align a 125 dp guide's right edge with the cell's; every case uses a y offset of
        // minus 80 dp minus the cell height.
        switch (dayIndex % 7) {
            case 0:
            case 1:
            case 2:
                CalendarPopupUtils.showGuidePopup(context, anchorView, DensityUtils.dpToPx(context, -20), -(DensityUtils.dpToPx(context, 80) + height), 1);
                break;
            case 3:
                int x = -(DensityUtils.dpToPx(context, 145) - width) / 2;
                CalendarPopupUtils.showGuidePopup(context, anchorView, x,
                        -(DensityUtils.dpToPx(context, 80) + height), 2);
                break;
            case 4:
            case 5:
            case 6:
                int x2 = -(DensityUtils.dpToPx(context, 125) - width);
                CalendarPopupUtils.showGuidePopup(context, anchorView, x2,
                        -(DensityUtils.dpToPx(context, 80) + height), 3);
                break;
            // This case is reached only for a negative dayIndex, because Java's remainder keeps
            // the sign of the dividend.
            default:
                CalendarPopupUtils.showGuidePopup(context, anchorView,
                        0, -(DensityUtils.dpToPx(context, 80) + height), 1);
                break;
        }
    }
}
