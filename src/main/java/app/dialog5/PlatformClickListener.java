/*
 * On a tap of a platform chip, sets both the holder's selected flag and the tapped view's selected
 * state to true. It then reports the holder's platformName to its SelectListener when
 * populateChildren has set one.
 */
package app.dialog5;

import android.view.View;

import app.click.ClickForwarder;
import ui.selector.SelectListener;

public final class PlatformClickListener extends ClickForwarder.ThrottledClickListener {

    public final LinkUploadDialog.PlatformItemHolder holder;

    public PlatformClickListener(LinkUploadDialog.PlatformItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onThrottledClick(View v) {
        LinkUploadDialog.PlatformItemHolder holder = this.holder;
        holder.selected = true;
        v.setSelected(true);
        SelectListener<String> listener = holder.listener;
        if (listener != null) {
            listener.onSelect(holder.platformName, holder.selected);
        }
    }
}
