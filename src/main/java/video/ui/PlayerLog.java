/*
 * Collects unrelated static helpers: a logger that writes under the video_player tag and repeats
 * long messages in chunks, a bit-mask test, and a step that fixes match-parent widgets to their
 * parent's edges in a constraint solver. VideoProgressController calls the logger for its
 * player-event trace.
 */
package video.ui;

import android.util.Log;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;
import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public final class PlayerLog {
        /**
         * Three flags, all false by default; none of the helpers here reads them.
         */
        public static final boolean[] enabledFlags = new boolean[3];

        /**
         * Logs the whole message, then once more in 3000-character chunks when it is longer than that.
         */
        public static final void logLong(String msg) {

            String text;
            if (msg == null) {
                text = "null";
            } else {
                text = msg.toString();
            }

            if (text == null) {
                text = "";
            } else {
                text = text.toString();
            }

            int size = 3000;
            String TAG = "video_player";
            if (TAG.length() == 0) {
            } else {
                Log.i(TAG, text);
            }

            // For a 7000-character message: logged once whole, then as chunks 0–3000, 3000–6000
            // and 6000–7000 under the tag video_player1. A message of exactly 3000 characters gets
            // no chunks.
            if (text.length() > size) {

                int start = 0;
                while (true) {

                    int next = start + size;
                    int end = Math.min(next, text.length());
                    String chunk = text.substring(start, end);
                    String chunkTag = TAG + "1";

                    if (chunkTag.length() == 0) {
                    } else {
                        Log.i(chunkTag, chunk);
                    }

                    // The break comes after logging, so the final short chunk is written before
                    // the loop ends; Math.min clamps end so substring never runs past the text.
                    if (next >= text.length()) {
                        break;
                    }

                    start = next;
                }
            }

        }
        /**
         * True only when every bit of flag is set in flags: flags 6 with flag 2 gives true, with
         * flag 3 gives false (6 & 3 = 2); a flag of 0 is always true.
         */
        public static final boolean hasFlag(int flags, int flag) {

            return (flags & flag) == flag;
        }

    /**
     * Pins a widget whose dimension behaviour is 4 between its parent's edges when the parent's
     * behaviour on that axis is not 2; visibility 8 also pins the baseline.
     */
    public static void applyChainConstraints(ConstraintWidgetContainer constraintWidgetContainer, LinearSystem system, ConstraintWidget widget) {
        // Both resolutions start at -1 and become 2 only on an axis pinned below, so an unpinned
        // axis reads -1 afterwards.
        widget.mHorizontalResolution = -1;
        widget.mVerticalResolution = -1;
        if ((constraintWidgetContainer.getDimensionBehaviour(0) != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)
                && (widget.getDimensionBehaviour(0) == ConstraintWidget.DimensionBehaviour.MATCH_PARENT)) {
            ConstraintAnchor anchor1 = widget.mLeft;
            ConstraintAnchor anchor2 = widget.mRight;
            int startPadding = anchor1.mMargin;
            // The right edge sits at parent width minus the right margin: width 1080 with margins
            // 16 and 24 pins left at 16 and right at 1056.
            int endPadding = constraintWidgetContainer.getWidth() - anchor2.mMargin;
            SolverVariable start = system.createObjectVariable(anchor1);
            SolverVariable end = system.createObjectVariable(anchor2);
            system.addEquality(start, startPadding);
            system.addEquality(end, endPadding);
            widget.mHorizontalResolution = 2;
            widget.setHorizontalDimension(startPadding, endPadding);
        }
        if ((constraintWidgetContainer.getDimensionBehaviour(1) != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)
                && (widget.getDimensionBehaviour(1) == ConstraintWidget.DimensionBehaviour.MATCH_PARENT)) {
            ConstraintAnchor anchor1 = widget.mTop;
            ConstraintAnchor anchor2 = widget.mBottom;
            int startPadding = anchor1.mMargin;
            int endPadding = constraintWidgetContainer.getHeight() - anchor2.mMargin;
            SolverVariable start = system.createObjectVariable(anchor1);
            SolverVariable end = system.createObjectVariable(anchor2);
            system.addEquality(start, startPadding);
            system.addEquality(end, endPadding);
            if (widget.getBaselineDistance() > 0 || widget.getVisibility() == 8) {
                ConstraintAnchor baseline = widget.mBaseline;
                // The baseline sits at top plus baseline distance, e.g. top 16 and distance 30
                // gives 46; a gone widget with distance 0 gets its baseline at the top.
                system.addEquality(system.createObjectVariable(baseline), startPadding + widget.getBaselineDistance());
            }
            widget.mVerticalResolution = 2;
            widget.setVerticalDimension(startPadding, endPadding);
        }
    }
}
