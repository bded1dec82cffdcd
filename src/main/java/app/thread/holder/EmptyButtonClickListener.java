/*
 * Throttled click handler for an empty-list placeholder: a tap calls
 * PageNavigator.openMiniThreadPublish with the holder's activity, its page name and the option
 * button's label, read through StringUtils.toStringSafe.
 */
package app.thread.holder;

import android.view.View;

import app.click.ClickForwarder.ThrottledClickListener;
import app.text.StringUtils;

import com.cymerio.bbs.utils.PageNavigator;

public final class EmptyButtonClickListener extends ThrottledClickListener {

    public final EmptyItemsHolder holder;

    public EmptyButtonClickListener(EmptyItemsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onThrottledClick(View v) {
        PageNavigator.openMiniThreadPublish(holder.getActivity(), holder.getPageName(), StringUtils.toStringSafe(holder.optButton.getText()));
    }
}
