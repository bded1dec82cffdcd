/*
 * Re-fits the host header's name and group text whenever the header's width changes. On each
 * layout change it compares the new and old widths. When they differ, it calls updateNameWidth
 * with the current texts, which are made null-safe through StringUtils.toStringSafe.
 */
package app.thread;

import android.view.View;

import com.cymerio.bbs.thread.details.HostHeadView;

import app.text.StringUtils;

public final class HostHeadLayoutListener implements View.OnLayoutChangeListener {
    public final HostHeadView hostHead;

    public HostHeadLayoutListener(HostHeadView hostHead) {
        this.hostHead = hostHead;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = Math.abs(left - right), oldWidth = Math.abs(oldLeft - oldRight);
        // A zero width is skipped, and so is a change of height or position alone; for example, a
        // width going from 0 to 320 triggers the call, and 320 to 320 does not.
        if (width > 0 && width != oldWidth) {
            hostHead.updateNameWidth(StringUtils.toStringSafe(hostHead.userNameView.getText()), StringUtils.toStringSafe(hostHead.userGroupView.getText()));
        }
    }
}
