package video.ui;

import android.util.Log;

public final class PlayerLog {
        /**
         * Bit-flag helper: every bit of flag must be set in flags. A flag of 0 always matches.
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

            // Long messages are logged twice: once whole, then again in 3000-character pieces
            // under the tag with "1" appended.
            int size = 3000;
            String TAG = "video_player";
            if (TAG.length() == 0) {
            } else {
                Log.i(TAG, text);
            }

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

                    // The loop ends after the piece that reaches the end of the text. For example,
                    // 7000 characters give pieces of 3000, 3000 and 1000.
                    if (next >= text.length()) {
                        break;
                    }

                    start = next;
                }
            }

        }
        public static final boolean hasFlag(int flags, int flag) {

            return (flags & flag) == flag;
        }

    /**
     * Pins a widget whose dimension behaviour is 4 between its parent's edges when the parent's
     * behaviour on that axis is not 2; visibility 8 also pins the baseline.
     */
    public static void applyChainConstraints(r.f_2 constraintWidgetContainer, p.e_2 system, r.e_2 widget) {
        // Both axes start unresolved (-1) and are set to 2 only for an axis that gets pinned here.
        widget.p_3 = -1;
        widget.q = -1;
        if ((constraintWidgetContainer.V[0] != 2)
                && (widget.V[0] == 4)) {
            r.d_2 anchor1 = widget.K;
            r.d_2 anchor2 = widget.M;
            int startPadding = anchor1.g;
            // The end position is the parent width minus the end margin. The resulting size never
            // falls below the widget's minimum.
            int endPadding = constraintWidgetContainer.n() - anchor2.g;
            anchor1.i = system.l(anchor1);
            anchor2.i = system.l(anchor2);
            system.d(anchor1.i, startPadding);
            system.d(anchor2.i, endPadding);
            widget.p_3 = 2;
            widget.b0 = startPadding;
            int widgetDim = endPadding - startPadding;
            widget.X = widgetDim;
            int minDim = widget.e0;
            if (widgetDim < minDim) {
                widget.X = minDim;
            }
        }
        if ((constraintWidgetContainer.V[1] != 2)
                && (widget.V[1] == 4)) {
            r.d_2 anchor1 = widget.L;
            r.d_2 anchor2 = widget.N;
            int startPadding = anchor1.g;
            // The same rule applies vertically, using the parent's height.
            int endPadding = constraintWidgetContainer.i() - anchor2.g;
            anchor1.i = system.l(anchor1);
            anchor2.i = system.l(anchor2);
            system.d(anchor1.i, startPadding);
            system.d(anchor2.i, endPadding);
            // The baseline is fixed at the top position plus the baseline distance.
            if (widget.d0 > 0 || widget.j0 == 8) {
                r.d_2 baseline = widget.O;
                baseline.i = system.l(baseline);
                system.d(baseline.i, startPadding + widget.d0);
            }
            widget.q = 2;
            widget.c0 = startPadding;
            int heightDim = endPadding - startPadding;
            widget.Y = heightDim;
            int minDim = widget.f0;
            if (heightDim < minDim) {
                widget.Y = minDim;
            }
        }
    }
}
